/*
 * Waits out a single Rx completion or error: either callback releases the one count, after which
 * error is null on completion or holds the failure.
 */
package app.util;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import java.util.concurrent.CountDownLatch;

public final class ErrorLatch extends CountDownLatch implements Consumer<Throwable>, Action {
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
