package app.util;

import android.view.View;

/**
 * View helpers.
 */
public class ViewUtils {
    /** Runs action once view is laid out (on the UI thread). */
    public static void post(View view, Runnable action) {
        view.post(action);
    }
}
