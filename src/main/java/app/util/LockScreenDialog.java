/*
 * Shows an exit confirmation dialog over an activity and reports the chosen button to an optional
 * Callback and an optional Listener.
 */
package app.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.app.booster.R;

/**
 * 锁屏屏保页的退出确认对话框
 */
public class LockScreenDialog {

    public interface Callback {
        void close();

        void onCancel();
    }

    public interface Listener {
        void onAction();

        void close();
    }

    private final Activity activity;
    private Callback callback;
    private Listener listener;

    public LockScreenDialog(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        // Shows no dialog for a missing activity or a finishing one, whose window is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Each show builds a new dialog. The handlers read the callback and listener fields at
        // click time, so setting them after show still takes effect.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.lock_screen_exit_title)
                .setMessage(R.string.lock_screen_exit_message)
                .setPositiveButton(R.string.lock_screen_exit_ok, (dialog, which) -> {
                    // Confirm calls callback.close and then listener.close; either one may be
                    // unset.
                    if (callback != null) {
                        callback.close();
                    }
                    if (listener != null) {
                        listener.close();
                    }
                })
                .setNegativeButton(R.string.lock_screen_exit_cancel, (dialog, which) -> {
                    // Cancel maps to callback.onCancel but to listener.onAction.
                    if (callback != null) {
                        callback.onCancel();
                    }
                    if (listener != null) {
                        listener.onAction();
                    }
                })
                .show();
    }
}
