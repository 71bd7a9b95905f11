package app.util;

import com.app.booster.BuildConfig;

/**
 * App-wide constants and the application context.
 */
public class AppConstants {
    /** Package name of this app (SignatureChecker reads its signatures). */
    public static final String appContext = BuildConfig.APPLICATION_ID;
    public static final String PRIMARY_PACKAGE = BuildConfig.APPLICATION_ID;
    public static final String ACTION_PREFIX = BuildConfig.APPLICATION_ID + ".";
    public static final String ACTION_SERVICE = ACTION_PREFIX + "ACTION_SERVICE";
    public static final String ACTION_CLEAN_CACHE = ACTION_PREFIX + "ACTION_CLEAN_CACHE";
}
