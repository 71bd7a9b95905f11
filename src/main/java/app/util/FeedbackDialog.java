/*
 * Shows a dialog that takes a typed remark. Cancel closes it. Submit trims the text, rejects an
 * empty remark with a toast, and otherwise writes it to the app log, thanks the user and closes.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.app.booster.R;

/**
 * Lets the user type a remark; it goes to the app log only, nothing is sent.
 */
public class FeedbackDialog extends Dialog {

    public FeedbackDialog(Context context) {
        super(context, R.style.dialog_wifi_connect);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback);
        EditText input = findViewById(R.id.feedback_input);
        findViewById(R.id.feedback_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.feedback_submit).setOnClickListener(v -> {
            // Trimmed first, so input that is only spaces counts as empty.
            String text = input.getText().toString().trim();
            // Returns without dismissing, so the dialog stays open for the user to type.
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(getContext(), R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // Tagged with the class's simple name; nothing leaves the device here.
            Logger2.log(FeedbackDialog.class.getSimpleName(), text);
            Toast.makeText(getContext(), R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
            dismiss();
        });
    }
}
