/*
 * Intro screen of the app lock; its start button opens the password setup screen.
 */
package com.app.booster.module.locker.locksplash;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFLockSetActivity;
import com.app.booster.base.BaseActivity;

/** First visit to the app lock: what it does, and a button to set the password. */
public class LockSplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_splash);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_text)).setText(R.string.applock);
        // Finishing after starting setup means that backing out of setup does not return to this
        // intro.
        findViewById(R.id.btn_start).setOnClickListener(v -> {
            startActivity(new Intent(this, KuaiYiWFLockSetActivity.class));
            finish();
        });
    }
}
