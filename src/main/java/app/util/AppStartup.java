package app.util;

import android.content.Context;

/**
 * A start-up task run by the application (create on the main or on a background thread).
 */
public abstract class AppStartup<T> {

    public abstract T create(Context context);

    public boolean callCreateOnMainThread() {
        return true;
    }

    public boolean waitOnMainThread() {
        return false;
    }
}
