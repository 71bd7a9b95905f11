/*
 * Checks that each Wi-Fi tile on the home page starts its tool screen, and that the page goes
 * through a full leave-and-return lifecycle without failing. The fragment is hosted in a plain
 * `FragmentActivity`. Each click's intent is read from that host's started-activity queue.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFCpuCoolActivity;
import com.app.booster.activity.KuaiYiWFPingFuncActivity;
import com.app.booster.activity.KuaiYiWFWifiDetectActivity;
import com.app.booster.activity.KuaiYiWFWifiTestActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.util.ClickGuard;
import app.util.FreshPrefs;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public final FreshPrefs freshPrefs = new FreshPrefs();

    @Test
    public void wifiHomeTilesStartTheirToolsAndThePageSurvivesLeaving() {
        // `ClickGuard` is reset before the four tile clicks, which come in immediate succession.
        ClickGuard.reset();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        HomeFragment home = new HomeFragment();
        // `commitNow` attaches the fragment at once, and idling the looper runs any work it
        // posted, so `requireView` below has a view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // Each row pairs a tile view id with the activity class its click must start.
        Object[][] tiles = {
                {R.id.self_wifi, KuaiYiWFWifiDetectActivity.class},
                {R.id.ping_wifi, KuaiYiWFPingFuncActivity.class},
                {R.id.wifi_test, KuaiYiWFWifiTestActivity.class},
                {R.id.cpu_cool, KuaiYiWFCpuCoolActivity.class},
        };
        for (Object[] tile : tiles) {
            home.requireView().findViewById((Integer) tile[0]).performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), next.getComponent().getClassName());
        }
        // This line has no assertion. The test fails only if pausing, stopping, restarting and
        // resuming the host makes the page throw.
        controller.pause().stop().restart().start().resume();
    }
}
