/*
 * Asks about auto-start in a non-cancelable AlertDialog and forwards the Yes or No tap to an
 * optional PromptCallback. Since back and outside taps cannot dismiss it, the user leaves only
 * through one of the two buttons.
 */
package app.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.app.booster.R;

/**
 * Asks whether the user turned on auto-start in the system settings.
 */
public class PromptDialog {

    public interface PromptCallback {
        void onConfirm();

        void onCancel();
    }

    private final Context context;
    private PromptCallback callback;

    public PromptDialog(Context context) {
        this.context = context;
    }

    /**
     * Both button handlers read the field when tapped, so a callback set after show still takes
     * effect.
     */
    public void setCallback(PromptCallback callback) {
        this.callback = callback;
    }

    public void show() {
        // Each call builds and shows a new dialog, so two calls stack two dialogs.
        new AlertDialog.Builder(context)
                .setTitle(R.string.prompt_auto_start_title)
                .setMessage(R.string.prompt_auto_start_message)
                .setCancelable(false)
                .setPositiveButton(R.string.prompt_auto_start_yes, (dialog, which) -> {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(R.string.prompt_auto_start_no, (dialog, which) -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .show();
    }
}
