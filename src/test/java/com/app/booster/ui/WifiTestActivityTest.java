/*
 * Runs the Wi-Fi check screen against Loopback with Wi-Fi connected and waits for its tip to
 * appear. It then checks the step icons and that R.id.lav_wifi_detect is hidden.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFWifiTestActivity;
import com.app.booster.ui.wifi.Loopback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiTestActivityTest {

    @Test
    public void checkingListRunsEachStepThenShowsTheTip() throws Exception {
        Loopback.start();
        Loopback.wifiConnected();
        WifiTestActivity activity = Robolectric.buildActivity(KuaiYiWFWifiTestActivity.class).setup().get();
        View tip = activity.findViewById(R.id.fl_wifi_test_tip);
        assertEquals(View.GONE, tip.getVisibility());

        // The tip shows only when checking is done, so its visibility marks the end of the run.
        Loopback.runUntil(() -> tip.getVisibility() == View.VISIBLE);
        View list = activity.findViewById(R.id.checking_list);
        // No icon among the six steps read is 0, and the second of the two steps read shows the
        // pass icon.
        assertFalse(Loopback.stepIcons(list, 6).contains(0));
        assertEquals(R.drawable.ic_step_pass, (int) Loopback.stepIcons(list, 2).get(1));
        assertEquals(View.GONE, activity.findViewById(R.id.lav_wifi_detect).getVisibility());
    }
}
