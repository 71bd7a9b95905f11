package app.util;

import java.util.concurrent.CountDownLatch;

public final class ErrorLatch extends CountDownLatch implements ErrorConsumer<Throwable>, ActionRunnable {
    public Throwable error;

    public ErrorLatch() {
        super(1);
    }

    @Override
    public void accept(Throwable p) {
        this.error = p;
        countDown();
    }

    @Override
    public void run() {
        countDown();
    }
}
