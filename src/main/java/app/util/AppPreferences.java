/*
 * Lazily created singleton over the clean_prefs preferences file, built from the application
 * instance. Each getter returns a fixed default when its key is absent. Each setter writes with
 * apply, which updates the in-memory values at once and saves to disk in the background. The total
 * cleaned size is the exception: both its methods go to PrefsStore2 and never touch this file.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

/**
 * Junk-clean settings and counters. The total cleaned size is the one PrefsStore2 keeps
 * for the drawer.
 */
public class AppPreferences {
    private static final String FILE = "clean_prefs";
    private static final String KEY_PERMISSION_DENIED = "permission_denied";
    private static final String KEY_CLEANED_SIZE_TEXT = "cleaned_size_text";
    private static final String KEY_CLEAN_COUNT = "clean_count";
    private static final String KEY_USE_COUNT = "use_count";
    private static final String KEY_LAST_CLEAN_TIME = "last_clean_time";
    private static final String KEY_LAST_JUNK_CLEAN_TIME = "last_junk_clean_time";
    private static final String KEY_HAS_CLEANED = "has_cleaned";
    private static final String KEY_JUNK_SIZE = "junk_size";
    private static AppPreferences instance;
    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two first callers cannot build two instances.
     */
    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences(BoostApplication.getInstance());
        }
        return instance;
    }

    public boolean isPermissionDenied() {
        return prefs.getBoolean(KEY_PERMISSION_DENIED, false);
    }

    public void setPermissionDenied(boolean value) {
        prefs.edit().putBoolean(KEY_PERMISSION_DENIED, value).apply();
    }

    public String getCleanedSizeText() {
        // Null until setCleanedSizeText is first called.
        return prefs.getString(KEY_CLEANED_SIZE_TEXT, null);
    }

    public void setCleanedSizeText(String value) {
        prefs.edit().putString(KEY_CLEANED_SIZE_TEXT, value).apply();
    }

    public int getCleanCount() {
        return prefs.getInt(KEY_CLEAN_COUNT, 0);
    }

    /**
     * Stores the value as given; a counting caller must read, add one and write it back.
     */
    public void setCleanCount(int value) {
        prefs.edit().putInt(KEY_CLEAN_COUNT, value).apply();
    }

    public int getUseCount() {
        return prefs.getInt(KEY_USE_COUNT, 0);
    }

    public void setUseCount(int value) {
        prefs.edit().putInt(KEY_USE_COUNT, value).apply();
    }

    /**
     * Reads the drawer's total in PrefsStore2, not a key of this file.
     */
    public long getTotalCleanedSize() {
        return PrefsStore2.getInstance().getTotalCleanedSize();
    }

    public void setTotalCleanedSize(long value) {
        PrefsStore2.getInstance().setTotalCleanedSize(value);
    }

    /**
     * 0 means no clean time was stored yet.
     */
    public long getLastCleanTime() {
        return prefs.getLong(KEY_LAST_CLEAN_TIME, 0L);
    }

    public void setLastCleanTime(long value) {
        prefs.edit().putLong(KEY_LAST_CLEAN_TIME, value).apply();
    }

    public void setLastJunkCleanTime(long value) {
        prefs.edit().putLong(KEY_LAST_JUNK_CLEAN_TIME, value).apply();
    }

    public boolean hasCleaned() {
        return prefs.getBoolean(KEY_HAS_CLEANED, false);
    }

    public void setHasCleaned(boolean value) {
        prefs.edit().putBoolean(KEY_HAS_CLEANED, value).apply();
    }

    /**
     * Returns 0 until a junk size is stored.
     */
    public long getJunkSize() {
        return prefs.getLong(KEY_JUNK_SIZE, 0L);
    }

    public void setJunkSize(long value) {
        prefs.edit().putLong(KEY_JUNK_SIZE, value).apply();
    }
}
