/*
 * Reads the analytics' state from the "analytics" preferences file: one boolean flag per tracked
 * event, a remote config stored as a JSON object and an event whitelist stored as a JSON array.
 * The shared field is opened at class load if AppContextHolder has a context, otherwise by init
 * from the analytics config. Until then all three readers return false or null. Parse errors are
 * caught and never reach the caller.
 */
package app.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Preferences of the analytics: events already tracked, the remote config and the event whitelist.
 */
public class PrefsStore {

    // Opened on first use with the analytics' own file (the callers only open one when it is still null).
    public static SharedPreferences prefs = AppContextHolder.getContext() == null ? null
            : AppContextHolder.getContext().getSharedPreferences("analytics", 0);
    private static final String KEY_REMOTE_CONFIG = "remote_config";
    private static final String KEY_EVENT_WHITELIST = "event_whitelist";

    /**
     * Does nothing when the static initializer already opened the file, so repeated calls are
     * harmless.
     */
    public static void init() {
        if (prefs == null) {
            prefs = AnalyticsManager.config.getContext().getSharedPreferences("analytics", 0);
        }
    }

    public static boolean isTracked(String event) {
        // An event that was never written reads as not tracked.
        return prefs != null && prefs.getBoolean(event, false);
    }

    public static RemoteConfig getRemoteConfig() {
        String json = prefs == null ? null : prefs.getString(KEY_REMOTE_CONFIG, null);
        // A missing or empty string gives null, and so does malformed JSON in the catch below.
        // optString turns absent fields into empty strings, not null, so a parsed config never has
        // null fields.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            RemoteConfig config = new RemoteConfig();
            config.appKey = o.optString("appKey");
            config.umengInitEvent = o.optString("umengInitEvent");
            config.reportEvent = o.optString("reportEvent");
            config.extraReportEvent = o.optString("extraReportEvent");
            config.followUpEvent = o.optString("followUpEvent");
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    public static Set<String> getEventWhitelist() {
        String json = prefs == null ? null : prefs.getString(KEY_EVENT_WHITELIST, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Null comes back only when nothing is stored. Malformed JSON makes the JSONArray
        // constructor throw before any element is added, so the result is an empty set rather than
        // null.
        Set<String> events = new HashSet<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                events.add(array.optString(i));
            }
        } catch (Exception ignored) {
        }
        return events;
    }
}
