/*
 * Runs the speed test screen against the local Loopback setup and checks what its bound service
 * broadcasts, then checks that back with confirmation ends the screen. The averages and the ping
 * target all arrive as broadcasts under one extra key, and extras() pulls them out by type.
 * Loopback's counters are read before the run, so the checks use differences.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.app.booster.activity.KuaiYiWFWifiSpeedTestActivity;
import com.app.booster.ui.wifi.Loopback;
import com.app.booster.ui.wifi.speedtest.SpeedTestService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiSpeedTestActivityTest {

    @Test
    public void boundServiceMeasuresLatencyDownloadAndUploadThenBackStopsTheTest() throws Exception {
        Loopback.start();
        Loopback.wifiConnected();
        Loopback.bindSpeedTestService();
        // Reading the counters before the run makes the assertions below count only the traffic
        // this test causes.
        long uploaded = Loopback.uploaded.get();
        long downloads = Loopback.downloads.get();
        WifiSpeedTestActivity activity = Robolectric.buildActivity(KuaiYiWFWifiSpeedTestActivity.class).setup().get();

        // download then upload each end with a broadcast of the average speed in bits per second
        Loopback.runUntil(() -> extras(Long.class).size() == 2 && !extras(String.class).isEmpty());
        for (Object average : extras(Long.class)) {
            assertTrue((Long) average > 0);
        }
        assertEquals(1, Loopback.downloads.get() - downloads);
        // 8L << 20 is 8,388,608 bytes, so exactly 8 MiB must go up during this run.
        assertEquals(8L << 20, Loopback.uploaded.get() - uploaded);
        // the nearest ping target: a loopback address
        assertTrue(((String) extras(String.class).get(0)).startsWith("127.0.0."));

        // back asks first; "Stop" leaves
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static List<Object> extras(Class<?> type) {
        List<Object> found = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Broadcasts without extras give null, which isInstance rejects, so they are skipped
            // just like values of the other type.
            Object value = intent.getExtras() == null ? null : intent.getExtras().get(SpeedTestService.speedExtraKey);
            if (type.isInstance(value)) {
                found.add(value);
            }
        }
        return found;
    }
}
