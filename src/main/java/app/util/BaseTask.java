/*
 * Base for one scan step that runs as a Runnable and reports start, progress, result or reset to a
 * replaceable callback, tagged with its type. Every report is skipped while the callback is null.
 */
package app.util;

/**
 * One step of a scan; reports to its callback under its type
 */
public abstract class BaseTask implements Runnable {
    protected final int type;
    protected TaskCallback callback;
    /**
     * Volatile so that a cancel() from another thread is seen by the running task.
     */
    public volatile boolean cancelled;

    public BaseTask(int type, TaskCallback callback) {
        this.type = type;
        this.callback = callback;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void cancel() {
        cancelled = true;
    }

    protected void onStart() {
        if (callback != null) {
            callback.onStepStarted(type);
        }
    }

    protected void onProgress(ScanResult2 result) {
        if (callback != null) {
            callback.onStepUpdate(type, result);
        }
    }

    protected void onResult(ScanResult2 result) {
        if (callback != null) {
            callback.onStepResult(type, result);
        }
    }

    protected void onCancelled() {
        if (callback != null) {
            callback.onStepReset(type);
        }
    }

    /**
     * Sleep until at least ms have passed since start
     */
    protected void waitAtLeast(long start, long ms) {
        // For example, with start 1000 and ms 500 at time 1200, it sleeps 300 ms. If ms has
        // already passed, it returns at once, and an interrupt ends the wait early.
        long left = start + ms - System.currentTimeMillis();
        if (left > 0) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
