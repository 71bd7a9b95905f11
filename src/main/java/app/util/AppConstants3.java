/*
 * Shared static constants: ordered severity levels, intent action and extra keys, time spans in
 * milliseconds, SDK level numbers and ad source tags, plus one mutable counter.
 */
package app.util;

public class AppConstants3 {
    /**
     * Levels run 1 through 5 (LOW 1, MEDIUM 2, HIGH 3, CRITICAL 4, MAX 5) as ordered values, not
     * separate bits; HIGH equals LOW | MEDIUM.
     */
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_MEDIUM = 1 << 1;

    public static final int LEVEL_HIGH = 1 << 1 | 1;

    public static final int LEVEL_CRITICAL = 1 << 2;

    public static final int LEVEL_MAX = 1 << 2 | 1;

    public static final String EXIT_HOME_ACTION = ".action.EXIT_HOME";
    public static final String EXTRA_FROM = "extra.from";


    public static final int NONE = 0;
    public static final int MAX_PROGRESS = 100;

    /**
     * Not final: one process-wide counter that any caller can change, with no synchronization.
     */
    public static int sessionCounter = 0;

    public static final String PACKAGE_NAME = "com.daldato.optimizer.duplay";
    public static final String EMPTY = "";
    public static final long ONE_MINUTE_MILLIS = 60L * 1000L;
    /**
     * 30 × 60,000 = 1,800,000 ms.
     */
    public static final long THIRTY_MINUTES_MILLIS = 30L * ONE_MINUTE_MILLIS;

    public static final String SEPARATOR = "/";

    public static final int ANDROID_LOLLIPOP = 21;
    public static final int ANDROID_PIE = 9;
    public static final int ANDROID_Q = 10;


    public static final String AD_SOURCE_ADMOB = "admob";
    public static final String AD_SOURCE_MOPUB = "mopubb";
    public static final String AD_SOURCE_FACEBOOK = "facebook";

    public static final String SCREEN_SAVER_RUN_TIME_KEY = "SCREEN_SAVER_APP_RUN_TIME";

    public static final long NO_VALUE = -1L;
}
