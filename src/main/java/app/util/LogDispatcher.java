package app.util;

import android.content.Context;

/**
 * Hands a log line of the analytics SDK front to the event tracker.
 */
public class LogDispatcher {

    public static void dispatch(Context context, String log) {
        AnalyticsManager.getInstance(context).track("log", 0, 1, 4, log);
    }
}
