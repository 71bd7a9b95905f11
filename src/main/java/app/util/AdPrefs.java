/*
 * Stores one timestamp in a private preferences file through a lazily created, double-checked
 * singleton. The saver, lock and medium getters all read the same key, so saving a show time for
 * any scene moves the interval start for all three.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 锁屏/充电屏保类广告页的上次展示时间。
 * 屏保页（HotNewsFragment 时钟模式）是这几种场景共同的展示页，只记一个时间，三种场景按同一时间计算间隔。
 */
public class AdPrefs {
    private static final String PREFS_NAME = "ad_prefs";
    private static final String KEY_LAST_SHOW_TIME = "last_show_time";
    private static volatile AdPrefs instance;

    private final SharedPreferences prefs;

    private AdPrefs(Context context) {
        // Uses the application context, so the singleton does not hold the caller's context; the
        // context passed to later getInstance calls is ignored.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AdPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (AdPrefs.class) {
                if (instance == null) {
                    instance = new AdPrefs(context);
                }
            }
        }
        return instance;
    }

    public static AdPrefs get(Context context) {
        return getInstance(context);
    }

    public void saveLastShowTime(long time) {
        prefs.edit().putLong(KEY_LAST_SHOW_TIME, time).apply();
    }

    /**
     * Returns 0 until saveLastShowTime has run once.
     */
    public long getLastSaverTime() {
        return prefs.getLong(KEY_LAST_SHOW_TIME, 0L);
    }

    public long getLastLockTime() {
        return prefs.getLong(KEY_LAST_SHOW_TIME, 0L);
    }

    public long getLastMediumTime() {
        return prefs.getLong(KEY_LAST_SHOW_TIME, 0L);
    }
}
