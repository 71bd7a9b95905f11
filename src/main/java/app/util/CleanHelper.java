/*
 * Stores the boost-required flag, plus the item count and time of the last scan, in one private
 * SharedPreferences file. Every read and write goes through the application context.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Flags and figures shared between the scan and boost screens
 */
public class CleanHelper {
    private static final String PREFS = "clean_helper";
    private static final String KEY_BOOST_REQUIRED = "boost_required";
    private static final String KEY_SCAN_ITEMS = "last_scan_items";
    private static final String KEY_SCAN_TIME = "last_scan_time";

    private static SharedPreferences prefs(Context context) {
        // Using the application context means any caller's context reaches the same preferences
        // file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isBoostRequired(Context context) {
        // Returns false until setBoostRequired has stored a value.
        return prefs(context).getBoolean(KEY_BOOST_REQUIRED, false);
    }

    public static void setBoostRequired(Context context, boolean required) {
        prefs(context).edit().putBoolean(KEY_BOOST_REQUIRED, required).apply();
    }

    /**
     * Remember how many junk items the last full scan found, and when
     */
    public static void saveScanResult(List<?> items) {
        // Takes its context from the application singleton, so no caller context is needed. A null
        // list is saved as 0 items, and the time is stored in epoch milliseconds.
        prefs(com.app.booster.app.BoostApplication.getInstance()).edit()
                .putInt(KEY_SCAN_ITEMS, items == null ? 0 : items.size())
                .putLong(KEY_SCAN_TIME, System.currentTimeMillis())
                .apply();
    }
}
