package app.util;

/**
 * Reports that the user granted the usage-access permission.
 */
public class UsageAccessTracker {

    public static void onGranted() {
        AnalyticsManager2.getInstance().logEvent("usage_access_granted");
    }
}
