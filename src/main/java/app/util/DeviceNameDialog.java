/*
 * Asks for a device's new name. setTitle and setIcon only store resource ids, so they must be
 * called before initView, which inflates the layout and applies them. The button setters and
 * getInputText find views in that layout, so they work only after initView.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;

/**
 * Asks for a new name of a device on the network
 */
public class DeviceNameDialog extends Dialog {
    private int titleRes;
    private int iconRes;
    private EditText input;

    public DeviceNameDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void setTitle(int titleId) {
        // Stores the id without calling the Dialog method; it is applied in initView.
        this.titleRes = titleId;
    }

    public void setIcon(int iconId) {
        this.iconRes = iconId;
    }

    public void initView() {
        setContentView(R.layout.dialog_device_name);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(titleRes);
        ((ImageView) findViewById(R.id.iv_dialog_icon)).setImageResource(iconRes);
        // Kept for getInputText, which fails with a null field if initView has not run.
        input = findViewById(R.id.et_device_name);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        // The button only runs the listener; the dialog is not closed here.
        TextView button = findViewById(R.id.tv_dialog_cancel);
        button.setText(text);
        button.setOnClickListener(listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        TextView button = findViewById(R.id.tv_dialog_ok);
        button.setText(text);
        button.setOnClickListener(listener);
    }

    public String getInputText() {
        return input.getText().toString();
    }
}
