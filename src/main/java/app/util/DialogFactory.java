/*
 * Builds an AlertDialog from a DialogConfig. Each button's click listener first dismisses the
 * dialog and then runs the matching action.
 */
package app.util;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.functions.Action;

/**
 * Builds the confirm dialog described by a DialogConfig (also named DialogHelper by callers).
 */
public class DialogFactory {

    public static AlertDialog create(DialogConfig config) {
        AlertDialog.Builder builder = new AlertDialog.Builder(config.context)
                .setTitle(config.title)
                .setMessage(config.message);
        // A button is added only when its text is set; its action alone does not add it.
        if (config.positiveText != null) {
            builder.setPositiveButton(config.positiveText, listener(config.positiveAction));
        }
        if (config.negativeText != null) {
            builder.setNegativeButton(config.negativeText, listener(config.negativeAction));
        }
        return builder.create();
    }

    /**
     * The dialog is closed before the action runs. An action that throws has its stack trace
     * printed and the exception is not passed on.
     */
    private static DialogInterface.OnClickListener listener(final Action action) {
        return (dialog, which) -> {
            dialog.dismiss();
            if (action != null) {
                try {
                    action.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
