package com.app.booster.module.locker;

import android.app.Activity;
import android.os.Bundle;

/**
 * A see-through screen opened when the home key is pressed while an app is being locked;
 * it only brings the app's task forward and closes at once.
 */
public class LockerTransActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        overridePendingTransition(0, 0);
    }
}
