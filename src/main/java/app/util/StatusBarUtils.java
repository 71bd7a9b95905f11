/*
 * Sets the status bar color of the given activity's window.
 */
package app.util;

import android.app.Activity;

public class StatusBarUtils {
    public static void setColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
