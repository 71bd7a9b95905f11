/*
 * Gates each scene broadcast before it reaches the subclass. Nothing runs until start is called.
 * After that, handle compares the current time with the time last stored under key in
 * ReceiverConfig, and when allowed it saves the new time and then calls onHandle.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

/**
 * Handles one scene broadcast; acts at most once per interval (a negative interval: every time)
 */
public abstract class ReceiverHandler {
    protected final String key;
    protected final long intervalMs;
    private boolean started;

    public ReceiverHandler(String key, long intervalMs) {
        this.key = key;
        this.intervalMs = intervalMs;
    }

    public void start() {
        started = true;
    }

    public void handle(Context context, String action, Intent intent) {
        if (!started) {
            return;
        }
        long now = System.currentTimeMillis();
        // With a 60000 ms interval and a last run 30000 ms ago, 30000 < 60000 skips the call. A
        // negative interval bypasses the check. A clock set backwards gives a negative difference
        // and skips until the interval has passed again.
        if (intervalMs >= 0 && now - ReceiverConfig.getInstance().getLastTime(key) < intervalMs) {
            return;
        }
        // Saved before onHandle, so a subclass that throws still counts as having run for this
        // interval.
        ReceiverConfig.getInstance().setLastTime(key, now);
        onHandle(context, intent);
    }

    protected abstract void onHandle(Context context, Intent intent);
}
