package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

/** App-wide times kept in preferences: when the user first went through the guide. */
public class AppConfig {
    private static final String KEY_FIRST_GUIDE_TIME = "first_guide_time";
    private static AppConfig instance;
    private final SharedPreferences prefs;

    private AppConfig(Context context) {
        prefs = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig(BoostApplication.getInstance());
        }
        return instance;
    }

    /** The time of the first guide; the first call records now. */
    public long getFirstGuideTime() {
        long time = prefs.getLong(KEY_FIRST_GUIDE_TIME, 0);
        if (time == 0) {
            time = System.currentTimeMillis();
            prefs.edit().putLong(KEY_FIRST_GUIDE_TIME, time).apply();
        }
        return time;
    }
}
