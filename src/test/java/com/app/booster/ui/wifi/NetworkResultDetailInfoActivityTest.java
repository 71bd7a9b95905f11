/*
 * Robolectric test of the network result detail screen. Given a measured download speed in the
 * intent, it must show a score percentage and the bandwidth at once. It must also load the
 * external IP from the local test server and set a fixed result code when backed out.
 */
package com.app.booster.ui.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFNetworkResultDetailInfoActivity;
import com.app.booster.ui.wifi.security.SecurityResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkResultDetailInfoActivityTest {

    @Test
    public void showsTheScoreBandwidthAndTheExternalIpFromTheServer() throws Exception {
        Loopback.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KuaiYiWFNetworkResultDetailInfoActivity.class)
                .putExtra(SecurityResultActivity.DOWNLOAD_SPEED_BIT, 50_000_000L);
        NetworkResultDetailInfoActivity activity = Robolectric.buildActivity(KuaiYiWFNetworkResultDetailInfoActivity.class, intent).setup().get();

        // 50 Mbps beats 66% (ScoreProvider), shown scaled by 1.3
        assertEquals(activity.getString(R.string.percent_unit, 85), text(activity.findViewById(R.id.tv_top_percent)));
        assertEquals("50.0 Mbps", text(activity.findViewById(R.id.layout_bandwidth).findViewById(R.id.tv_value)));
        TextView externalIp = activity.findViewById(R.id.layout_external_ip).findViewById(R.id.tv_value);
        // The IP arrives later than setup, from the test server, so the looper runs until the
        // label reads the server's answer.
        Loopback.runUntil(() -> text(externalIp).equals("127.0.0.1"));

        activity.onBackPressed();
        // Backing out must leave this exact result code.
        assertEquals(39321, shadowOf(activity).getResultCode());
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
