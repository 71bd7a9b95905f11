/*
 * Tracks live activities in one static list, with every list access made under the class lock, so
 * lookups by class and the finish-all sweep can be called from any thread.
 */
package app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities (registered by BaseActivity).
 */
public class ActivityUtils {

    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Membership uses the activity's equals, so registering the same instance twice leaves a
     * single entry.
     */
    public static synchronized void register(Activity activity, Class<?> cls) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized void finishAll() {
        // Iterating over a copy keeps the loop valid even if the list changes while activities
        // finish; the list is emptied afterwards whether or not each activity was already
        // finishing.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Returns the first registered activity, in registration order, that is an instance of cls or
     * of a subclass of it; null when there is none.
     */
    public static synchronized Activity getActivity(Class<?> cls) {
        for (Activity activity : activities) {
            if (cls.isInstance(activity)) {
                return activity;
            }
        }
        return null;
    }

    public static boolean hasActivity(Class<?> cls) {
        return getActivity(cls) != null;
    }

    /**
     * Alive means registered and neither finishing nor destroyed.
     */
    public static boolean isActivityAlive(Class<?> cls) {
        Activity activity = getActivity(cls);
        return activity != null && !isFinishingOrDestroyed(activity);
    }

    public static boolean isFinishingOrDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
