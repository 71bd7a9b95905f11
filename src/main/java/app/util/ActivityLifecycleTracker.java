/*
 * Application-wide lifecycle callbacks that write the current wall-clock time into the
 * SessionStore singleton whenever any activity resumes or pauses; every other callback is empty.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Records when the user was last active in the app (SessionStore).
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * Writing on both resume and pause means the stored value marks the latest moment any activity
     * entered or left the foreground, in milliseconds since the epoch.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        SessionStore.getInstance().setLastActiveTime(System.currentTimeMillis());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SessionStore.getInstance().setLastActiveTime(System.currentTimeMillis());
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
