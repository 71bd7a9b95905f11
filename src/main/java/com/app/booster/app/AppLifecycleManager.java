/*
 * Keeps the ad helper's background flag in step with process start and stop events and logs every
 * lifecycle event it receives; one shared instance serves all callers.
 */
package com.app.booster.app;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.util.AdHelper;
import app.util.Logger2;
import app.util.StringDecoder;

public class AppLifecycleManager implements LifecycleObserver {

    private static final AppLifecycleManager instance = new AppLifecycleManager();

    public static AppLifecycleManager getInstance() {
        return instance;
    }

    public boolean isAppInForeground() {
        // Foreground means the process lifecycle is at least STARTED, matching the ON_START and
        // ON_STOP points used in onAny.
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    @Keep
    public void onAny(LifecycleOwner source, Lifecycle.Event event) {
        if (BoostApplication.getInstance() != null) {
            AdHelper adManager = AdHelper.getInstance(BoostApplication.getInstance());
            // Only ON_STOP and ON_START change the flag, and only once the application instance
            // exists; every other event is just logged.
            if (event == Lifecycle.Event.ON_STOP) {
                adManager.setAppInBackground(true);
            } else if (event == Lifecycle.Event.ON_START) {
                adManager.setAppInBackground(false);
            }
        }
        Logger2.getInstance().log(StringDecoder.decode(""), StringDecoder.decode("") + event.name());
    }
}
