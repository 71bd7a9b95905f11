/*
 * Shows the dialog_privacy layout in a dialog that the back key and outside touches cannot close,
 * so only its two buttons end it. Each button dismisses the dialog first and then reports to its
 * optional listener with BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.app.booster.R;

/**
 * The privacy terms dialog of the first launch: Agree / Disagree, not cancelable.
 */
public class PrivacyDialog extends Dialog {

    private DialogInterface.OnClickListener agreeListener;
    private DialogInterface.OnClickListener disagreeListener;

    public PrivacyDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, because the window rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.privacy_agree).setOnClickListener(this::onAgree);
        findViewById(R.id.privacy_disagree).setOnClickListener(this::onDisagree);
    }

    /**
     * The listener is read at click time, so it can be set after construction. A click with no
     * listener only dismisses the dialog.
     */
    public void setOnAgreeListener(DialogInterface.OnClickListener listener) {
        agreeListener = listener;
    }

    public void setOnDisagreeListener(DialogInterface.OnClickListener listener) {
        disagreeListener = listener;
    }

    private void onAgree(View v) {
        dismiss();
        if (agreeListener != null) {
            agreeListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
    }

    private void onDisagree(View v) {
        dismiss();
        if (disagreeListener != null) {
            disagreeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
