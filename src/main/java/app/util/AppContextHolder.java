/*
 * Eager singleton whose context is fetched from BoostApplication on each call.
 */
package app.util;

import android.content.Context;

import com.app.booster.app.BoostApplication;

/**
 * Holds the application context and the shared services.
 */
public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return BoostApplication.getInstance();
    }

    public <T> T getService(Class<T> cls) {
        // Matches the exact class only, so any class other than TaskExecutor, including a
        // supertype, gets null.
        if (cls == TaskExecutor.class) {
            return cls.cast(TaskExecutor.getInstance());
        }
        return null;
    }
}
