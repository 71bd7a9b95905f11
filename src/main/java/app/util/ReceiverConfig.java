/*
 * Stores one timestamp per key in the "scene_receivers" preferences file. The singleton is created
 * eagerly but opens the file lazily. Each read and write calls init first, so callers never need
 * to.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

/**
 * Remembers when each scene handler last acted
 */
public class ReceiverConfig {
    private static final String PREFS = "scene_receivers";
    private static final ReceiverConfig INSTANCE = new ReceiverConfig();
    private SharedPreferences prefs;

    public static ReceiverConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (prefs == null) {
            prefs = BoostApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }

    public long getLastTime(String key) {
        init();
        // A key that was never written reads as 0, so the first throttle check in ReceiverHandler
        // sees a very large elapsed time.
        return prefs.getLong(key, 0);
    }

    public void setLastTime(String key, long time) {
        init();
        prefs.edit().putLong(key, time).apply();
    }
}
