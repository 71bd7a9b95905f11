/*
 * Eager singleton that turns each named call into an event name and forwards it to
 * AnalyticsManager.trackEvent with no properties.
 */
package app.util;

/**
 * Front of the once-only analytics events (AnalyticsManager) used by the screens.
 */
public class AnalyticsManager2 {

    private static final AnalyticsManager2 INSTANCE = new AnalyticsManager2();

    public static AnalyticsManager2 getInstance() {
        return INSTANCE;
    }

    public void init() {
        logEvent("app_start");
    }

    public void logEvent(String event) {
        // Events are skipped, not queued, while AnalyticsManager.config is null, so anything
        // logged before that config is set, including the app_start event from init, is not
        // recorded.
        if (AnalyticsManager.config != null) {
            AnalyticsManager.trackEvent(event, null);
        }
    }

    public void record(String event) {
        logEvent(event);
    }

    public void trackPage(String page) {
        logEvent(page);
    }

    public void onStoragePermissionGranted() {
        logEvent("storage_permission_granted");
    }

    public void onContactsPermissionGranted() {
        logEvent("contacts_permission_granted");
    }
}
