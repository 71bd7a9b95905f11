/*
 * Flags a click as too fast when it hits the same view id as the previous click within 500 ms.
 */
package app.util;

import android.view.View;

/**
 * Guards against fast repeated clicks.
 */
public class ClickGuard {

    private static final long MIN_INTERVAL = 500L;
    private static long lastClickTime;
    private static int lastViewId = View.NO_ID;

    public static boolean isFastClick(View v) {
        long now = System.currentTimeMillis();
        int id = v == null ? View.NO_ID : v.getId();
        // A different view is never fast, and two null views share NO_ID, so they count as the
        // same view.
        boolean fast = id == lastViewId && now - lastClickTime < MIN_INTERVAL;
        // The time is updated even for rejected clicks, so clicks every 400 ms on one view all
        // keep counting as fast.
        lastClickTime = now;
        lastViewId = id;
        return fast;
    }

    public static boolean isRepeatedClick(View v) {
        return isFastClick(v);
    }

    public static void reset() {
        lastClickTime = 0L;
        lastViewId = View.NO_ID;
    }
}
