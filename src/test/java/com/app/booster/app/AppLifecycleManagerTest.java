/*
 * Checks that AppLifecycleManager follows the process lifecycle and tells AdHelper when the app
 * goes to the background. A dynamic proxy is installed as AdHelper.Delegate; it records the first
 * argument of each onAppBackground call and returns null for every method. One activity is set up
 * and then paused and stopped. The test expects the foreground flag to flip and exactly one
 * background call, and it resets the delegate to null at the end.
 */
package com.app.booster.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.AdHelper;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleManagerTest {

    // When the app's last screen stops, the process observer tells the ad layer it went to the background.
    @Test
    public void leavingTheAppReportsBackgroundToAdLayer() {
        // Installing this provider sets up androidx ProcessLifecycleOwner, whose process events
        // the manager is expected to follow.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class); // as the process start does
        List<Object> calls = new ArrayList<>();
        AdHelper.getInstance(RuntimeEnvironment.getApplication()).setDelegate((AdHelper.Delegate) Proxy.newProxyInstance(
                AdHelper.Delegate.class.getClassLoader(), new Class<?>[]{AdHelper.Delegate.class}, (p, m, a) -> {
                    if (m.getName().equals("onAppBackground")) {
                        calls.add(a[0]);
                    }
                    // Returning null suits void methods only; a delegate method returning a
                    // primitive would throw NullPointerException through the proxy.
                    return null;
                }));
        ActivityController<EptActivity> screen = Robolectric.buildActivity(EptActivity.class).setup();
        assertTrue(AppLifecycleManager.getInstance().isAppInForeground());
        assertEquals(0, calls.size());

        screen.pause().stop();
        // ProcessLifecycleOwner posts its stop with a delay, so the looper clock moves one second
        // forward before the background state is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(AppLifecycleManager.getInstance().isAppInForeground());
        assertEquals(1, calls.size());
        AdHelper.getInstance(RuntimeEnvironment.getApplication()).setDelegate(null);
    }
}
