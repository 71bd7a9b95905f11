/*
 * Builds and shows an alert with OK and Cancel buttons; OK runs the callback given to
 * setOnConfirm, and Cancel only closes the dialog. Call create, chain setOnConfirm, then call
 * show.
 */
package app.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.app.booster.R;

/**
 * Explains why the app needs storage access before asking for it.
 */
public class PermissionDialogBuilder {
    private final Activity activity;
    private Runnable onConfirm;

    private PermissionDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public static PermissionDialogBuilder create(Activity activity) {
        return new PermissionDialogBuilder(activity);
    }

    public PermissionDialogBuilder setOnConfirm(Runnable onConfirm) {
        this.onConfirm = onConfirm;
        return this;
    }

    public void show() {
        // A finishing activity can no longer show a window, so show does nothing then.
        if (activity.isFinishing()) {
            return;
        }
        // Not cancelable, so back or an outside tap cannot close it; the user must choose a
        // button.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.access_storage_title)
                .setMessage(R.string.access_storage_go_setting_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // With no callback set, OK only closes the dialog.
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
