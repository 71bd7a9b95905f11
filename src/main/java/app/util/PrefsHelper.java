/*
 * Wraps the "trash_cache" preferences file as a singleton bound to the application context, with
 * put and get pairs for strings, longs and ints. Writes use apply, so they are queued
 * asynchronously. Reads look the key up in the full map from getAll and return the default
 * whenever the stored value has another type, where the typed SharedPreferences getters would
 * throw a ClassCastException.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

/** Key-value store of the scan results (antivirus risks, last scan time, risk count), in preferences. */
public class PrefsHelper {
    private static PrefsHelper instance;
    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("trash_cache", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper(BoostApplication.getInstance());
        }
        return instance;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof String ? (String) value : defValue;
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        Object value = prefs.getAll().get(key);
        // The stored type must match exactly. A key written with putInt holds an Integer, fails
        // the instanceof Long check here and yields defValue.
        return value instanceof Long ? (Long) value : defValue;
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof Integer ? (Integer) value : defValue;
    }
}
