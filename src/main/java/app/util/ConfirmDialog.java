/*
 * A confirm dialog whose layout is inflated in the constructor, so its setters can fill the views
 * at any time before or after show. The title, message, optional check box and two buttons are
 * written straight into their views. The buttons only run the given listeners, so closing the
 * dialog is left to those listeners.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.booster.R;

/**
 * A dialog with a title, a message, an optional check box and cancel / confirm buttons.
 */
public class ConfirmDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final CheckBox checkBox;
    private final TextView cancelButton;
    private final TextView confirmButton;

    public ConfirmDialog(Context context) {
        // The content view is set here, not in onCreate, so every findViewById below and every
        // setter can run before the dialog is shown.
        super(context, R.style.dialog_wifi_connect);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.confirm_title);
        messageView = findViewById(R.id.confirm_message);
        checkBox = findViewById(R.id.confirm_check);
        cancelButton = findViewById(R.id.confirm_cancel);
        confirmButton = findViewById(R.id.confirm_ok);
    }

    @Override
    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    /**
     * Visibility is turned on only here, so the check box appears only when a caller sets an
     * option.
     */
    public void setCheckOption(int textRes, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setText(textRes);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(listener);
        checkBox.setVisibility(View.VISIBLE);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        cancelButton.setText(text);
        // The listener replaces any earlier one, and nothing here dismisses the dialog.
        cancelButton.setOnClickListener(listener);
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        confirmButton.setText(text);
        confirmButton.setOnClickListener(listener);
    }
}
