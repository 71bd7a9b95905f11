/*
 * Debug logging helpers. Each method joins its arguments with spaces and writes them to logcat at
 * a fixed level, but only while enabled is true. The flag starts as the build's DEBUG value and
 * can be changed at run time, because it is public and not final.
 */
package app.util;

import android.util.Log;

import com.app.booster.BuildConfig;

/**
 * The app's debug logger (also called through its other names: Logger, FLogger, AppLogger,
 * PageLogger, ErrorLogger). Writes to logcat only in debug builds.
 */
public class Logger2 {

    /**
     * Every call reads this flag, so a change takes effect at once for all methods.
     */
    public static boolean enabled = BuildConfig.DEBUG;

    private static final Logger2 INSTANCE = new Logger2();

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    /**
     * A null array gives "" and null elements become "null" through StringBuilder. A space goes in
     * only once the builder is non-empty, so join("", "x") gives "x" and join("a", 1, null) gives
     * "a 1 null".
     */
    private static String join(Object... msg) {
        StringBuilder sb = new StringBuilder();
        if (msg != null) {
            for (Object o : msg) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(o);
            }
        }
        return sb.toString();
    }

    public static void log(String tag, Object... msg) {
        if (enabled) Log.d(tag, join(msg));
    }

    public static void d(String tag, Object... msg) {
        if (enabled) Log.d(tag, join(msg));
    }

    public static void debug(String tag, Object... msg) {
        if (enabled) Log.d(tag, join(msg));
    }

    public static void trace(String tag, Object... msg) {
        if (enabled) Log.v(tag, join(msg));
    }

    public static void i(String tag, Object... msg) {
        if (enabled) Log.i(tag, join(msg));
    }

    public static void info(String tag, Object... msg) {
        if (enabled) Log.i(tag, join(msg));
    }

    public static void warn(String tag, Object... msg) {
        if (enabled) Log.w(tag, join(msg));
    }

    public static void error(String tag, Object... msg) {
        if (enabled) Log.e(tag, join(msg));
    }

    public static void report(Throwable e) {
        if (enabled) Log.e("Logger2", "error", e);
    }
}
