/*
 * Lazily created singleton whose only check compares ContextCompat's self-permission result with
 * PERMISSION_GRANTED.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Tells whether a runtime permission is granted. */
public class PermissionHelper {
    private static PermissionHelper instance;

    /**
     * The context is not used; synchronized so concurrent first calls still get one instance.
     */
    public static synchronized PermissionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
