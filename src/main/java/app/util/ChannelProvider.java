/*
 * Reads string values from the app's manifest meta-data. getChannel looks up the "UMENG_CHANNEL"
 * entry through the shared app context.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Install channel and other values from the manifest's meta-data; the OAID once known.
 */
public class ChannelProvider {

    /**
     * Null until some code assigns it.
     */
    public static String oaid;

    public static String getChannel() {
        Context context = AppContextHolder.getContext();
        // Returns null while there is no app context, as well as when the entry is missing.
        return context == null ? null : get(context, "UMENG_CHANNEL");
    }

    public static String get(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf turns non-string meta-data, such as an Integer, into text; a
                // missing key, a null value or an unknown package all lead to null.
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }
}
