package app.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the user let this app read notifications (the notification cleaner needs it).
 */
public class NotificationAccessUtils {
    public static boolean isListenerEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}
