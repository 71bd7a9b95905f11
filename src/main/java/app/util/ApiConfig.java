/*
 * Static holder for the analytics settings. The setters and initialize only store values, and
 * getUrlProvider returns null until setUrlProvider has run.
 */
package app.util;

import android.content.Context;

/**
 * Addresses and settings of the analytics SDK front (SdkEntry.init).
 */
public class ApiConfig {

    /**
     * Supplies the endpoint addresses that the analytics front reads.
     */
    public interface UrlProvider {
        String getDataUrl();

        String getTokenUrl();

        String getFeedbackUrl();

        String getSecondaryTokenUrl();
    }

    private static UrlProvider urlProvider;
    private static String appId;
    private static Context context;
    private static boolean autoTrack;
    private static boolean sendLocation;

    public static void setUrlProvider(UrlProvider provider) {
        urlProvider = provider;
    }

    public static UrlProvider getUrlProvider() {
        return urlProvider;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    /**
     * Keeps the given context in a static field and records whether automatic tracking is on.
     */
    public static void initialize(Context ctx, boolean track) {
        context = ctx;
        autoTrack = track;
    }

    public static void setSendLocation(boolean send) {
        sendLocation = send;
    }
}
