/*
 * Shows in a dialog whether usage access and storage are granted, and runs the caller's Kotlin
 * callback when confirm is pressed without closing itself. The setters can change either flag
 * while the dialog is up and redraw the state texts if the view exists. If it does not exist yet,
 * onCreateView draws the stored values later.
 */
package com.app.booster.module.locker.locksplash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.app.booster.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Lists the two grants the app lock needs (usage access, storage) with their state; confirm goes to grant them. */
public class PermissionTipDialog extends DialogFragment {
    private boolean usageAccessGranted;
    private boolean storageGranted;
    private Function0<Unit> onConfirm;

    /**
     * The FragmentManager recreates fragments through this constructor; a recreated dialog starts
     * with both flags false and no callback, since neither is saved.
     */
    public PermissionTipDialog() {
    }

    public PermissionTipDialog(boolean usageAccessGranted, boolean storageGranted) {
        this.usageAccessGranted = usageAccessGranted;
        this.storageGranted = storageGranted;
    }

    public void setOnConfirmListener(Function0<Unit> onConfirm) {
        this.onConfirm = onConfirm;
    }

    public void showDialog(FragmentManager manager) {
        // Skips a dialog that is already added, and a manager whose state is saved, where a commit
        // would throw.
        if (!isAdded() && !manager.isStateSaved()) {
            show(manager, "PermissionTipDialog");
        }
    }

    @Override
    public void dismiss() {
        // Does nothing when the dialog is not added; otherwise it allows state loss, so a dismiss
        // after onSaveInstanceState still goes through.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    public void setUsageAccessGranted(boolean granted) {
        usageAccessGranted = granted;
        refresh(getView());
    }

    public void setStorageGranted(boolean granted) {
        storageGranted = granted;
        refresh(getView());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_permission_tip, container, false);
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (onConfirm != null) {
                onConfirm.invoke();
            }
        });
        refresh(view);
        return view;
    }

    private void refresh(View view) {
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.tv_usage_state)).setText(usageAccessGranted ? R.string.permission_granted : R.string.permission_not_granted);
        ((TextView) view.findViewById(R.id.tv_storage_state)).setText(storageGranted ? R.string.permission_granted : R.string.permission_not_granted);
    }
}
