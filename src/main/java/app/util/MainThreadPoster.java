/*
 * Two shared executors: a Handler on the main looper posts or delays work onto the UI thread, and
 * a cached thread pool runs background work.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts work to the main thread or runs it on a background thread.
 */
public class MainThreadPoster {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * The pool creates threads as needed and reuses idle ones, so background tasks that run at the
     * same time do not wait on each other.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    public static void post(Runnable r) {
        HANDLER.post(r);
    }

    public static void post(Runnable r, long delayMs) {
        HANDLER.postDelayed(r, delayMs);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        HANDLER.postDelayed(r, delayMs);
    }

    public static void runOnMainThread(Runnable r) {
        // On the main thread the runnable runs before this method returns; on any other thread it
        // is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            HANDLER.post(r);
        }
    }

    public static void runInBackground(Runnable r) {
        BACKGROUND.execute(r);
    }
}
