package app.util;

import android.os.SystemClock;
import android.widget.ListView;

/** Scrolling of the result card list: remembers the user's last scroll and scrolls the list by itself once. */
public class ListScrollHelper {
    private static final int AUTO_SCROLL_MS = 600;
    private static long lastUserScroll;

    public interface ScrollCallback {
        void onScrollFinished();
    }

    public static void onListScroll() {
        lastUserScroll = SystemClock.elapsedRealtime();
    }

    public static long getLastUserScroll() {
        return lastUserScroll;
    }

    /** Scrolls past the header to the first card, then calls back. */
    public static void autoScroll(final ListView listView, final ScrollCallback callback) {
        int distance = listView.getChildCount() > 0 ? listView.getChildAt(0).getHeight() / 2 : 0;
        listView.smoothScrollBy(distance, AUTO_SCROLL_MS);
        listView.postDelayed(() -> {
            if (callback != null) {
                callback.onScrollFinished();
            }
        }, AUTO_SCROLL_MS);
    }
}
