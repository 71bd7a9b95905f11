/*
 * Lazily created singleton that passes a list of permissions to ActivityCompat under one fixed
 * request code.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

/** Asks the system for runtime permissions; the result comes to the activity's onRequestPermissionsResult. */
public class PermissionRequester {
    /**
     * Every request uses this code, so the activity's result handler matches on it and cannot tell
     * requests apart by code.
     */
    public static final int REQUEST_CODE = 1001;
    private static PermissionRequester instance;

    public static synchronized PermissionRequester getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionRequester();
        }
        return instance;
    }

    public void request(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }
}
