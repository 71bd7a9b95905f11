/*
 * Holds the settings of a confirm dialog. The fields are package-private, and DialogFactory reads
 * them directly. Anything not set stays null.
 */
package app.util;

import android.content.Context;

import io.reactivex.functions.Action;

/**
 * Title, message and the two buttons of a confirm dialog that DialogFactory builds
 * (also named ExitHintDialogBuilder / ConfirmDialogBuilder by callers).
 */
public class DialogConfig {
    Context context;
    CharSequence title;
    CharSequence message;
    /**
     * A null text leaves its button out of the built dialog.
     */
    CharSequence positiveText;
    CharSequence negativeText;
    /**
     * Run after the dialog closes; it may be null.
     */
    Action positiveAction;
    Action negativeAction;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setPositiveText(CharSequence positiveText) {
        this.positiveText = positiveText;
    }

    public void setNegativeText(CharSequence negativeText) {
        this.negativeText = negativeText;
    }

    public void setPositiveAction(Action positiveAction) {
        this.positiveAction = positiveAction;
    }

    public void setNegativeAction(Action negativeAction) {
        this.negativeAction = negativeAction;
    }
}
