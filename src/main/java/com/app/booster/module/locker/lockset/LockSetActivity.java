/*
 * Has the user enter a new lock password twice, either as a pattern drawn on a LockPatternView or
 * as a PIN typed into et_pin. Once both entries match, the password is stored in LockConfig along
 * with its mode. firstInput holds the first entry between the two steps, and switching mode or a
 * mismatch clears it so entry starts over. Saving re-enables locking through Companion and posts
 * an AppLockSetPasswordEvent. If no password was stored before, it also opens the locked-app list
 * before closing.
 */
package com.app.booster.module.locker.lockset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFLockAppListActivity;
import com.app.booster.base.BaseActivity;
import com.app.booster.module.locker.assist.LockPatternView;

import org.greenrobot.eventbus.EventBus;

import app.util.AppLockSetPasswordEvent;
import app.util.LockConfig;

/** Sets the lock's password: a pattern (4+ dots) or a PIN (4+ digits), entered twice, stored with its type. */
public class LockSetActivity extends BaseActivity {
    public static final Companion Companion = new Companion();
    /**
     * These values are stored through LockConfig.setLockMode; LockSettingActivity reads 1 as the
     * PIN mode.
     */
    private static final int MODE_PATTERN = 0;
    private static final int MODE_PIN = 1;
    private int mode = MODE_PATTERN;
    private String firstInput;
    private TextView tipView;
    private TextView switchView;
    private LockPatternView patternView;
    private View pinLayout;
    private EditText pinInput;

    /** Whether locked apps get locked at all (off while a forgotten password is being reset). */
    public static final class Companion {
        /**
         * Static and volatile, so every reader on any thread sees the last value set, whichever
         * activity instance set it.
         */
        private static volatile boolean lockEnabled = true;

        public void setLockEnabled(boolean enabled) {
            lockEnabled = enabled;
        }

        public boolean isLockEnabled() {
            return lockEnabled;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_set);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_text)).setText(R.string.lock_set_password);
        tipView = findViewById(R.id.tv_tip);
        switchView = findViewById(R.id.tv_switch_mode);
        patternView = findViewById(R.id.pattern_view);
        pinLayout = findViewById(R.id.pin_layout);
        pinInput = findViewById(R.id.et_pin);
        patternView.setOnPatternListener(this::onInput);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> onInput(pinInput.getText().toString()));
        switchView.setOnClickListener(v -> setMode(mode == MODE_PATTERN ? MODE_PIN : MODE_PATTERN));
        // Starts in the stored mode; setMode also resets the pad, the field and the first entry.
        setMode(LockConfig.getInstance().getLockMode());
    }

    private void setMode(int newMode) {
        mode = newMode;
        firstInput = null;
        patternView.clear();
        pinInput.setText("");
        patternView.setVisibility(mode == MODE_PATTERN ? View.VISIBLE : View.GONE);
        pinLayout.setVisibility(mode == MODE_PIN ? View.VISIBLE : View.GONE);
        switchView.setText(mode == MODE_PATTERN ? R.string.lock_use_pin : R.string.lock_use_pattern);
        tipView.setText(mode == MODE_PATTERN ? R.string.lock_draw_pattern : R.string.lock_enter_pin);
    }

    private void onInput(String input) {
        // The field is emptied on every submit, so the PIN is typed afresh for each step.
        pinInput.setText("");
        // A pattern is a string of dot digits, so four characters means four dots or four PIN
        // digits: "012" is rejected and "0125" is accepted. In PIN mode showError has no visible
        // effect because the pad is hidden.
        if (input.length() < 4) {
            patternView.showError();
            tipView.setText(mode == MODE_PATTERN ? R.string.lock_pattern_too_short : R.string.lock_pin_too_short);
            return;
        }
        if (firstInput == null) {
            firstInput = input;
            patternView.clear();
            tipView.setText(mode == MODE_PATTERN ? R.string.lock_draw_pattern_again : R.string.lock_enter_pin_again);
            return;
        }
        if (!firstInput.equals(input)) {
            firstInput = null;
            patternView.showError();
            tipView.setText(R.string.lock_not_match);
            return;
        }
        // Checked before saving: an empty stored password marks the first setup, which then leads
        // on to the app list.
        boolean firstSetup = LockConfig.getInstance().getPassword().isEmpty();
        LockConfig.getInstance().setPassword(input);
        LockConfig.getInstance().setLockMode(mode);
        Companion.setLockEnabled(true);
        EventBus.getDefault().post(new AppLockSetPasswordEvent(true));
        if (firstSetup) {
            startActivity(new Intent(this, KuaiYiWFLockAppListActivity.class));
        }
        finish();
    }
}
