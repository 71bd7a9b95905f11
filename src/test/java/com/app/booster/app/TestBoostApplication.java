package com.app.booster.app;

import android.os.Handler;
import android.os.Looper;

import app.util.EventQueue;

/**
 * The application under tests (Robolectric picks it by name): the analytics queue works on the main
 * looper, so its inserts run inside the test that makes them, not on a thread outliving the test. As on a
 * device, the data directory holds cache/ from the start (see {@link com.app.booster.Start.DeviceApplication}).
 */
public class TestBoostApplication extends BoostApplication {
    @Override
    public void onCreate() {
        EventQueue.handler = new Handler(Looper.getMainLooper());
        getCacheDir();
        super.onCreate();
    }
}
