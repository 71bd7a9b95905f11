package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;

import com.app.booster.app.BoostApplication;

/**
 * Labels and icons of installed apps, and the intents of their settings pages.
 */
public class LabelUtil {

    public static String getLabel(Context context, String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }

    public static Drawable getAppIcon(String pkg) {
        try {
            return BoostApplication.getInstance().getPackageManager().getApplicationIcon(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The system's details page of an app. */
    public static Intent getAppDetailsIntent(String pkg) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkg, null));
    }

    /** Where the user grants an app's runtime permissions (its details page). */
    public static Intent getPermissionSettingsIntent(String pkg) {
        return getAppDetailsIntent(pkg);
    }

    /** The details page of this app, where the named permission can be granted. */
    public static Intent buildPermissionIntent(String permission) {
        return getAppDetailsIntent(BoostApplication.getInstance().getPackageName());
    }
}
