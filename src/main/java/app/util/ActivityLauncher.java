/*
 * Launches an activity through one shared instance; when no intent is passed it builds an explicit
 * Intent for activityClass, and when an intent is given activityClass is not consulted.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

/** Starts an activity from any context (adds NEW_TASK outside an activity). */
public class ActivityLauncher {
    private static final ActivityLauncher INSTANCE = new ActivityLauncher();

    public static ActivityLauncher getInstance() {
        return INSTANCE;
    }

    public void startActivity(Context context, Class<?> activityClass, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, activityClass);
        }
        // A non-activity context such as an Application or Service has no task for the new
        // activity to join, so Android requires FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
