/*
 * Hosts a PIN or pattern input fragment, chosen by the LockViewModel's lock type, and waits on
 * that view model's unlock result. A failed try shakes the input container. A success opens the
 * lock settings, posts a NotOneSelfAppEvent, or clears CleanFragment.shouldVerifyLock and opens
 * the locked-app list, and then the activity closes. A forgot-password link opens the security
 * question screen with a boolean extra set; it is shown only when AnswerStore holds a question.
 */
package com.app.booster.module.locker.lockverify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFLockAppListActivity;
import com.app.booster.activity.KuaiYiWFLockSettingActivity;
import com.app.booster.activity.KuaiYiWFLockerAnswerSetActivity;
import com.app.booster.base.BaseActivity;
import com.app.booster.module.locker.assist.AppLockPasswordActivity;
import com.app.booster.module.locker.assist.PasswordAssistFragment;
import com.app.booster.module.locker.assist.PatternAssistFragment;
import com.app.booster.ui.CleanFragment;

import org.greenrobot.eventbus.EventBus;

import app.util.AnswerStore;
import app.util.LockViewModel;
import app.util.NotOneSelfAppEvent;
import app.util.StringDecoder;

/**
 * Asks for the lock's password before the app lock's own screens. After the right input it opens
 * the settings (settings mode), confirms to stop locking an app (that mode), or opens the app list.
 */
public class LockVerifyActivity extends BaseActivity {
    private boolean settingsMode;
    private boolean notLockOneselfMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_verify);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_text)).setText(R.string.applock);
        // Both modes come from boolean extras; if both are set, settings mode wins in onResult.
        settingsMode = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
        notLockOneselfMode = getIntent().getBooleanExtra(AppLockPasswordActivity.IS_NOT_LOCK_ONESELF_APP, false);
        View forget = findViewById(R.id.tv_forget_password);
        forget.setVisibility(AnswerStore.getQuestion() == null ? View.GONE : View.VISIBLE);
        forget.setOnClickListener(v -> {
            Intent intent = new Intent(this, KuaiYiWFLockerAnswerSetActivity.class);
            intent.putExtra(StringDecoder.decode(""), true);
            startActivity(intent);
        });
        // Scoped to this activity, this is the same instance the input fragments get through
        // requireActivity(), so their checks reach the observer below.
        LockViewModel viewModel = new ViewModelProvider(this).get(LockViewModel.class);
        // Lock type 1 selects the PIN fragment; any other value selects the pattern fragment.
        Fragment input = viewModel.getLockType() == 1 ? new PasswordAssistFragment() : new PatternAssistFragment();
        // Committed allowing state loss, so adding the fragment never throws if state is already
        // saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_lock_input, input).commitAllowingStateLoss();
        viewModel.getUnlockResult().observe(this, this::onResult);
    }

    private void onResult(Boolean unlocked) {
        if (!unlocked) {
            findViewById(R.id.fl_lock_input).startAnimation(AnimationUtils.loadAnimation(this, R.anim.trans_hori));
            return;
        }
        if (settingsMode) {
            startActivity(new Intent(this, KuaiYiWFLockSettingActivity.class));
        } else if (notLockOneselfMode) {
            EventBus.getDefault().post(new NotOneSelfAppEvent(true));
        } else {
            // Cleared just before the list opens, which happens only after a correct entry.
            CleanFragment.shouldVerifyLock.set(false);
            startActivity(new Intent(this, KuaiYiWFLockAppListActivity.class));
        }
        finish();
    }
}
