/*
 * Runs a bandwidth measurement on a new thread: start spawns runTest, which records the start time
 * and calls the subclass's transfer. Transfer must call onBytes as data moves, and onBytes samples
 * the speed, posts progress and tells transfer when to stop. When transfer returns, the average
 * rate and a copy of the samples go to onComplete; an IOException goes to onError instead. Both
 * are posted to the main thread. Cancel only sets a flag that onBytes and the final step read.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A bandwidth test run on a background thread; reports speed samples to its listener
 */
public abstract class SpeedTestTask {
    protected final SpeedTestConfig config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Long> samples = new ArrayList<>();
    private SpeedTestListener listener;
    protected volatile boolean cancelled;
    private long startTime;
    private long lastReport;

    public SpeedTestTask(SpeedTestConfig config) {
        this.config = config;
    }

    public void setListener(SpeedTestListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(this::runTest).start();
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Move the data; call {@link #onBytes(long, long, long)} as it goes
     */
    protected abstract long transfer() throws IOException;

    private void runTest() {
        startTime = System.currentTimeMillis();
        lastReport = startTime;
        try {
            long bytes = transfer();
            long elapsed = Math.max(1, System.currentTimeMillis() - startTime);
            // Bytes become bits per second: 1,250,000 bytes in 1000 ms gives 10,000,000 bits/s.
            // Elapsed is clamped to 1 ms so an instant transfer does not divide by zero.
            final long average = bytes * 8 * 1000 / elapsed;
            if (!cancelled) {
                // Copied so the listener gets its own list rather than the task's internal one.
                final List<Long> result = new ArrayList<>(samples);
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onComplete(average, result);
                    }
                });
            }
        } catch (final IOException e) {
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onError(e);
                }
            });
        }
    }

    /**
     * @return false once the test should stop (cancelled or out of time)
     */
    protected boolean onBytes(long done, long total, long now) {
        long elapsed = now - startTime;
        if (now - lastReport >= config.reportIntervalMs && elapsed > 0) {
            lastReport = now;
            final long speed = done * 8 * 1000 / elapsed;
            float byTime = (float) elapsed / config.maxDurationMs;
            float bySize = total > 0 ? (float) done / total : 0f;
            // Progress is whichever is further, time used or bytes done: 3 s of a 10 s limit with
            // half the data sent shows 0.5. A total of zero or less falls back to time alone.
            final float percent = Math.min(1f, Math.max(byTime, bySize));
            samples.add(speed);
            mainHandler.post(() -> {
                if (listener != null && !cancelled) {
                    listener.onProgress(percent, speed);
                }
            });
        }
        // Checked on every call, not only at report intervals, so transfer stops promptly on
        // cancel or once maxDurationMs has passed.
        return !cancelled && elapsed < config.maxDurationMs;
    }
}
