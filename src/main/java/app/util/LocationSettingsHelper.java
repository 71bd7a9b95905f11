/*
 * Checks whether runtime permissions are granted, requests them, sorts a permission name into
 * storage, location or phone groups, and opens this app's page in the system settings. The checks
 * stop at the first permission that is not granted.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.booster.app.BoostApplication;

/**
 * Runtime permission checks and requests, and the app's settings page.
 */
public class LocationSettingsHelper {
    /** The storage permissions the cleaner needs. */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * True only when every listed permission is granted. An empty array gives true, and a null
     * array throws NullPointerException.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gives the same result as hasPermissions, which it delegates to.
     */
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        return hasPermissions(context, permissions);
    }

    /** The first of permissions not granted, or null when all are. */
    public static String findDeniedPermission(Activity activity, String[] permissions) {
        // Walks the array in order, so with READ denied and WRITE granted this returns READ. An
        // empty array gives null.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return permission;
            }
        }
        return null;
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        // The result comes back through the activity's onRequestPermissionsResult with this
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean isStorage(String permission) {
        // Comparing from the constant's side means a null permission gives false instead of
        // throwing.
        return Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission);
    }

    public static boolean isLocation(String permission) {
        return Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission);
    }

    public static boolean isPhone(String permission) {
        return Manifest.permission.READ_PHONE_STATE.equals(permission);
    }

    /** Opens this app's page in the system settings. */
    public static void openSettings() {
        Context context = BoostApplication.getInstance();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from the application context rather than an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or the start fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
