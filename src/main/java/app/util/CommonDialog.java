/*
 * A message dialog whose three buttons run an optional listener and then always close the dialog.
 * The setters only store values. onCreate copies them into the inflated layout, so they must be
 * set before the dialog is first shown; later calls do not change views already built.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.booster.R;

/**
 * A message dialog with a close button and two buttons.
 */
public class CommonDialog extends Dialog {
    private CharSequence message;
    /**
     * String resource id for the button; 0 leaves the layout's own text.
     */
    private int negativeText;
    private int positiveText;
    private View.OnClickListener closeListener;
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    public CommonDialog(Context context) {
        super(context);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    /** The close (x) button; the text is not shown. */
    public void setCloseButton(CharSequence text, View.OnClickListener listener) {
        this.closeListener = listener;
    }

    public void setNegativeButton(int textRes, View.OnClickListener listener) {
        this.negativeText = textRes;
        this.negativeListener = listener;
    }

    public void setPositiveButton(int textRes, View.OnClickListener listener) {
        this.positiveText = textRes;
        this.positiveListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        // Passing 0 as the text keeps whatever the layout shows on the close button.
        bind(R.id.close_btn, 0, closeListener);
        bind(R.id.negative_button, negativeText, negativeListener);
        bind(R.id.positive_button, positiveText, positiveListener);
    }

    /**
     * Sets the text only when a resource id was given and the view can hold text. The click
     * handler runs the listener, which may be null, and then dismisses; the isShowing check skips
     * dismiss when the listener has already closed the dialog.
     */
    private void bind(int id, int textRes, final View.OnClickListener listener) {
        View view = findViewById(id);
        if (textRes != 0 && view instanceof TextView) {
            ((TextView) view).setText(textRes);
        }
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            if (isShowing()) {
                dismiss();
            }
        });
    }
}
