package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

/**
 * Settings of the rule database: the sync flag, the last sync time and the paging cursor.
 */
public class Preferences {
    private static SharedPreferences prefs;

    static synchronized SharedPreferences prefs() {
        if (prefs == null) {
            prefs = BoostApplication.getInstance().getSharedPreferences("rule_db", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void setFlag(boolean value) {
        prefs().edit().putBoolean("flag", value).apply();
    }

    public static long getLastTime() {
        return prefs().getLong("last_time", 0L);
    }

    public static void setLastCursor(long value) {
        prefs().edit().putLong("last_cursor", value).apply();
    }
}
