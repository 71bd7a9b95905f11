/*
 * Robolectric tests of the security scan screen against the shared loopback server, with WiFi
 * reported as connected and the speed test service bindable. When the server answers, every check
 * shows a mark and the scan goes on to a speed-test download. When the server address has no
 * listener, the internet check fails and the screen opens the result screen and finishes. Each
 * test waits on something it can observe: the server's download count, or the screen finishing.
 */
package com.app.booster.ui.wifi.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFSecurityResultActivity;
import com.app.booster.activity.KuaiYiWFSecurityScanActivity;
import com.app.booster.ui.wifi.Loopback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

import app.util.SpeedTestConfig;

@RunWith(RobolectricTestRunner.class)
public class SecurityScanActivityTest {

    @Test
    public void scanRunsEachCheckThenStartsTheSpeedTest() throws Exception {
        Loopback.start();
        Loopback.wifiConnected();
        Loopback.bindSpeedTestService();
        // Earlier tests already raised this JVM-wide counter, so the wait compares with a
        // baseline.
        long downloads = Loopback.downloads.get();
        SecurityScanActivity activity = Robolectric.buildActivity(KuaiYiWFSecurityScanActivity.class).setup().get();

        // A new /download request shows that the scan got through its checks and started the speed
        // test.
        Loopback.runUntil(() -> Loopback.downloads.get() > downloads);
        // every check shows its mark; the test server answered the internet check
        assertFalse(Loopback.stepIcons(activity.findViewById(R.id.checking_list), 6).contains(0));
        assertEquals(R.drawable.ic_step_pass, (int) Loopback.stepIcons(activity.findViewById(R.id.checking_list), 2).get(1));
        assertEquals(activity.getString(R.string.network_state_safe), ((TextView) activity.findViewById(R.id.tv_module_state)).getText().toString());
    }

    @Test
    public void noAnswerToTheInternetCheckOpensTheResultAsUnavailable() throws Exception {
        Loopback.start();
        Loopback.wifiConnected();
        Loopback.bindSpeedTestService();
        int closedPort;
        // Opening a socket on port 0 and closing it at once gives a port that was free and now has
        // no listener.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // Overrides the address that start just set, so the internet check goes to the closed
        // port.
        System.setProperty(SpeedTestConfig.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort + "/");
        SecurityScanActivity activity = Robolectric.buildActivity(KuaiYiWFSecurityScanActivity.class).setup().get();

        Loopback.runUntil(activity::isFinishing);
        // Row 1, the internet check, must show the fail mark.
        assertEquals(R.drawable.ic_step_fail, (int) Loopback.stepIcons(activity.findViewById(R.id.checking_list), 2).get(1));
        assertEquals(KuaiYiWFSecurityResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Calling start again points the property back at the live server, so later tests do not
        // inherit the closed port.
        Loopback.start();
    }
}
