package com.app.booster.module.locker;

import android.app.Activity;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import app.util.HomeKeyPressEvent;

/**
 * A see-through screen opened when the home key is pressed while an app is being locked;
 * it tells the lock screen to go away, brings the app's task forward and closes at once.
 */
public class LockerTransActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post(new HomeKeyPressEvent());
        finish();
        overridePendingTransition(0, 0);
    }
}
