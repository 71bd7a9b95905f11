/*
 * Builds the exit dialog from its layout, lets callers attach a click handler to each of its three
 * actions, and lets them read the checkbox state.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.app.booster.R;

/** Asked on leaving the app list with no security question: set one now, leave, or close. */
public class LockExitDialog extends Dialog {
    private final CheckBox checkBox;

    public LockExitDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_lock_exit);
        // Looked up after setContentView, because the views exist only once the layout is set.
        checkBox = findViewById(R.id.cb_no_more_tip);
    }

    public void setOnSetQuestionClick(View.OnClickListener listener) {
        // Each call replaces this view's click listener.
        findViewById(R.id.tv_set_question).setOnClickListener(listener);
    }

    public void setOnExitClick(View.OnClickListener listener) {
        findViewById(R.id.tv_exit).setOnClickListener(listener);
    }

    public void setOnCloseClick(View.OnClickListener listener) {
        findViewById(R.id.iv_close).setOnClickListener(listener);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }
}
