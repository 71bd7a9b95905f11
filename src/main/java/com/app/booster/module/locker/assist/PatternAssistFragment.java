/*
 * Builds a pattern entry screen in code: a hint above a 280dp square LockPatternView. Each
 * finished pattern goes to the host activity's LockViewModel to be checked. A right pattern clears
 * the pad. A wrong one stays on the pad in red until the next touch, the wrong-pattern hint is
 * shown, and an AppLockPasswordActivity host is asked to animate the hint.
 */
package com.app.booster.module.locker.assist;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.app.booster.R;

import app.util.LockConfig;
import app.util.LockViewModel;

/** Pattern input of the lock screens; each pattern is checked by the host's {@link LockViewModel}. */
public class PatternAssistFragment extends Fragment {
    private LockPatternView patternView;
    private TextView hintView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        hintView = new TextView(inflater.getContext());
        hintView.setTextColor(0xFFFFFFFF);
        hintView.setText(R.string.lock_draw_pattern);
        root.addView(hintView);
        patternView = new LockPatternView(inflater.getContext());
        int size = (int) (280 * getResources().getDisplayMetrics().density);
        root.addView(patternView, new LinearLayout.LayoutParams(size, size));
        patternView.setOnPatternListener(this::onPattern);
        // Called once the pad exists, so the pad starts with the visibility setting stored in
        // LockConfig.
        updatePatternVisibility();
        return root;
    }

    private void onPattern(String pattern) {
        LockViewModel viewModel = new ViewModelProvider(requireActivity()).get(LockViewModel.class);
        if (viewModel.verify(pattern)) {
            patternView.clear();
            return;
        }
        patternView.showError();
        hintView.setText(R.string.lock_wrong_pattern);
        if (getActivity() instanceof AppLockPasswordActivity) {
            ((AppLockPasswordActivity) getActivity()).startWrongAnimation(hintView);
        }
    }

    /**
     * Public so a host can re-read LockConfig after the setting changes; before onCreateView the
     * pad is null and the call does nothing.
     */
    public void updatePatternVisibility() {
        if (patternView != null) {
            patternView.setPatternVisible(LockConfig.getInstance().isPatternVisible());
        }
    }
}
