package com.app.booster.app;

import android.os.Handler;
import android.os.Looper;

import com.app.booster.Start;

import app.util.EventQueue;

/**
 * The application under tests (Robolectric picks it by name): the app as the start runner has it, its data
 * directory holding cache/ as on a device, with the analytics queue on the main looper, so that its inserts
 * run inside the test that makes them, not on a thread outliving the test.
 */
public class TestBoostApplication extends Start.DeviceApplication {
    @Override
    public void onCreate() {
        EventQueue.handler = new Handler(Looper.getMainLooper());
        super.onCreate();
    }
}
