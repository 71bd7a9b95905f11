package app.util;

/**
 * Work for NativeMgr's executors: execute, then onFinished.
 */
public abstract class NativeTask implements Runnable {
    public abstract void execute();

    public abstract void onFinished();

    @Override
    public void run() {
        try {
            execute();
        } finally {
            onFinished();
        }
    }
}
