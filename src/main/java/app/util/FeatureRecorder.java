/*
 * Records, in private shared preferences, the time each numbered feature was last used, and reads
 * it back.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

/**
 * Remembers when each feature (by number) was last used.
 */
public class FeatureRecorder {
    private static FeatureRecorder instance;
    private final SharedPreferences prefs;

    private FeatureRecorder() {
        // Needs the application instance to exist, because the singleton is built on the first
        // getInstance call.
        prefs = BoostApplication.getInstance().getSharedPreferences("feature_records", Context.MODE_PRIVATE);
    }

    public static synchronized FeatureRecorder getInstance() {
        if (instance == null) {
            instance = new FeatureRecorder();
        }
        return instance;
    }

    public void record(int feature) {
        // apply writes in the background; the key is "feature_" plus the number, for example
        // "feature_3".
        prefs.edit().putLong("feature_" + feature, System.currentTimeMillis()).apply();
    }

    public long getLastTime(int feature) {
        // Returns 0 when the feature has never been recorded.
        return prefs.getLong("feature_" + feature, 0L);
    }
}
