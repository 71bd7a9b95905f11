package app.util;

import android.os.Build;

/**
 * Device checks for the app's notifications.
 */
public class NotificationSupport {

    /** The toolbar notification is built on every supported API level (21+). */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
