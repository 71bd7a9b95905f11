/*
 * Builds a PIN entry screen in code: a hint, a masked numeric field 200dp wide and an OK button.
 * Each submitted PIN is checked against the LockViewModel held by the host activity. On a wrong
 * PIN the fragment empties the field and shows the wrong-PIN hint, and when the host is an
 * AppLockPasswordActivity it has the host animate the hint. A right PIN leaves the screen as it
 * is.
 */
package com.app.booster.module.locker.assist;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.app.booster.R;

import app.util.LockViewModel;

/** PIN input of the lock screens; each PIN is checked by the host's {@link LockViewModel}. */
public class PasswordAssistFragment extends Fragment {
    private EditText input;
    private TextView hintView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        hintView = new TextView(inflater.getContext());
        hintView.setTextColor(0xFFFFFFFF);
        hintView.setText(R.string.lock_enter_pin);
        root.addView(hintView);
        input = new EditText(inflater.getContext());
        input.setId(R.id.et_pin);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setTextColor(0xFFFFFFFF);
        input.setGravity(Gravity.CENTER);
        root.addView(input, new LinearLayout.LayoutParams((int) (200 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT));
        Button ok = new Button(inflater.getContext());
        ok.setId(R.id.btn_confirm);
        ok.setText(R.string.ok);
        ok.setOnClickListener(v -> onConfirm());
        root.addView(ok);
        return root;
    }

    private void onConfirm() {
        // A provider scoped to the activity returns the same LockViewModel instance that the host
        // gets through its own ViewModelProvider, so the host sees the outcome of this check.
        LockViewModel viewModel = new ViewModelProvider(requireActivity()).get(LockViewModel.class);
        if (viewModel.verify(input.getText().toString())) {
            return;
        }
        // The field is emptied so that each retry starts from nothing.
        input.setText("");
        hintView.setText(R.string.lock_wrong_pin);
        if (getActivity() instanceof AppLockPasswordActivity) {
            ((AppLockPasswordActivity) getActivity()).startWrongAnimation(hintView);
        }
    }
}
