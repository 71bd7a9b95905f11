/*
 * Wires up the app lock's settings screen. Two rows open the password screen and the security
 * question screen. Two switches take their starting state from LockConfig and write each change
 * back at once. The lock-type label is filled in onResume, so after returning it shows a mode
 * changed on the password screen.
 */
package com.app.booster.module.locker.locksetting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFLockSetActivity;
import com.app.booster.activity.KuaiYiWFLockerAnswerSetActivity;
import com.app.booster.base.BaseActivity;

import app.util.LockConfig;
import app.util.StringDecoder;

/** The app lock's settings: change the password (pattern or PIN), show the pattern, vibrate on a wrong try, security question. */
public class LockSettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setting);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_text)).setText(R.string.menu_setting);
        findViewById(R.id.tv_change_password).setOnClickListener(v -> startActivity(new Intent(this, KuaiYiWFLockSetActivity.class)));
        findViewById(R.id.tv_security_question).setOnClickListener(v -> startActivity(new Intent(this, KuaiYiWFLockerAnswerSetActivity.class)));
        CompoundButton patternVisible = findViewById(R.id.sw_pattern_visible);
        patternVisible.setChecked(LockConfig.getInstance().isPatternVisible());
        patternVisible.setOnCheckedChangeListener((b, checked) -> LockConfig.getInstance().setPatternVisible(checked));
        CompoundButton vibrate = findViewById(R.id.sw_vibrate);
        // The vibrate switch is stored as a boolean under a key from StringDecoder, and is off
        // when nothing is stored yet.
        vibrate.setChecked(LockConfig.getInstance().getBoolean(StringDecoder.decode(""), false));
        vibrate.setOnCheckedChangeListener((b, checked) -> LockConfig.getInstance().putBoolean(StringDecoder.decode(""), checked));
    }

    @Override
    public void onResume() {
        // Mode 1 is the PIN mode saved by LockSetActivity; any other value is labelled as pattern.
        super.onResume();
        ((TextView) findViewById(R.id.tv_lock_type)).setText(LockConfig.getInstance().getLockMode() == 1 ? R.string.lock_use_pin : R.string.lock_use_pattern);
    }
}
