/*
 * Checks the ping screen end to end against loopback targets, and checks its verdict rule on its
 * own. The first test points the screen at its targets through a system property, waits for the
 * verdict label to leave its running text, and reads each row. The second test calls the static
 * getVerdict with a list of latencies and a count of targets.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFPingFuncActivity;
import com.app.booster.ui.wifi.Loopback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PingFuncActivityTest {

    @Test
    public void pingsEachTargetAndShowsEachResultAndTheVerdict() {
        // two loopback targets and one that can't be reached (an interface that doesn't exist)
        System.setProperty(PingFuncActivity.TARGETS_PROPERTY, "127.0.0.1,127.0.0.2,fe80::1%999");
        // The property is global to the JVM, so finally clears it to keep later tests on the
        // default targets.
        try {
            PingFuncActivity activity = Robolectric.buildActivity(KuaiYiWFPingFuncActivity.class).setup().get();
            TextView verdict = activity.findViewById(R.id.tv_ping_verdict);
            Loopback.runUntil(() -> !verdict.getText().toString().equals(activity.getString(R.string.ping_running)));

            assertEquals(activity.getString(R.string.ping_verdict_poor), verdict.getText().toString());
            assertTrue(latency(activity, R.id.ping_item_1).matches("\\d+ ms"));
            assertTrue(latency(activity, R.id.ping_item_2).matches("\\d+ ms"));
            assertEquals(activity.getString(R.string.ping_timeout), latency(activity, R.id.ping_item_3));
            // Only three targets were given, so the fourth row stays hidden.
            assertEquals(View.GONE, activity.findViewById(R.id.ping_item_4).getVisibility());
        } finally {
            System.clearProperty(PingFuncActivity.TARGETS_PROPERTY);
        }
    }

    @Test
    public void verdictWeighsLossAndAverageLatency() {
        assertEquals(R.string.ping_verdict_none, PingFuncActivity.getVerdict(Collections.emptyList(), 3));
        // Two fast answers out of three still rate poor: one lost reply outweighs low latency.
        assertEquals(R.string.ping_verdict_poor, PingFuncActivity.getVerdict(Arrays.asList(5, 5), 3));
        // 5+194 = 199 and 5+195 = 200, which puts the average just under and then at 100 ms; that
        // one millisecond moves the rating from good to fair.
        assertEquals(R.string.ping_verdict_good, PingFuncActivity.getVerdict(Arrays.asList(5, 194), 2));
        assertEquals(R.string.ping_verdict_fair, PingFuncActivity.getVerdict(Arrays.asList(5, 195), 2));
        // No reply is lost, but an average of 200 ms rates poor.
        assertEquals(R.string.ping_verdict_poor, PingFuncActivity.getVerdict(Arrays.asList(150, 250), 2));
    }

    private static String latency(PingFuncActivity activity, int row) {
        return ((TextView) activity.findViewById(row).findViewById(R.id.tv_ping_latency)).getText().toString();
    }
}
