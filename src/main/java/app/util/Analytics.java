/*
 * Lazily created singleton whose static call and tracker both forward only the event name to
 * AnalyticsManager2. The key, value and JSON properties are not passed on.
 */
package app.util;

import android.app.Application;

import org.json.JSONObject;

/** The analytics facade: events go to the app's own reporter, nothing leaves the device. */
public class Analytics {
    private static Analytics instance;
    private final Tracker tracker = new Tracker();

    /**
     * Synchronized, so two first callers cannot create two instances; the application argument is
     * not used.
     */
    public static synchronized Analytics getInstance(Application application) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public static void logEvent(String event, String key, String value) {
        AnalyticsManager2.getInstance().logEvent(event);
    }

    public Tracker getTracker() {
        return tracker;
    }

    public static class Tracker {
        public void track(String event, JSONObject properties) {
            AnalyticsManager2.getInstance().logEvent(event);
        }
    }
}
