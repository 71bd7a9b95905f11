/*
 * Sends each named event with optional string values to both MobclickAgent and the app's
 * EventReporter, through the application singleton. Every other method forwards to trackClick.
 */
package app.util;

import com.app.booster.app.BoostApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports clicks and switches of the screens as analytics events (Umeng and the app's own reporter).
 */
public class ClickTracker {

    private static final ClickTracker INSTANCE = new ClickTracker();

    public static ClickTracker getInstance() {
        return INSTANCE;
    }

    /** Event with optional values (label, action, page...). */
    public void trackClick(String event, String... values) {
        Map<String, String> map = new HashMap<>();
        StringBuilder label = new StringBuilder();
        // For example, values "a" and "b" give the map {value0=a, value1=b} and the label "a|b".
        // With no values, both the map and the label are empty, and a null value shows up as
        // "null" in the label.
        for (int i = 0; i < values.length; i++) {
            map.put("value" + i, values[i]);
            if (i > 0) label.append('|');
            label.append(values[i]);
        }
        BoostApplication app = BoostApplication.getInstance();
        MobclickAgent.onEvent(app, event, map);
        EventReporter.getInstance(app).recordValue(event, label.toString());
    }

    /**
     * record, track and recordClick each send the event with no values.
     */
    public void record(String event) {
        trackClick(event);
    }

    public void track(String event) {
        trackClick(event);
    }

    public void recordClick(String event) {
        trackClick(event);
    }

    public void trackEvent(String event, String... values) {
        trackClick(event, values);
    }

    public void trackWithLabel(String event, String... values) {
        trackClick(event, values);
    }

    public void trackToggle(String event, String label, boolean on) {
        // Sends the label first and then "true" or "false", so they arrive as value0 and value1.
        trackClick(event, label, String.valueOf(on));
    }
}
