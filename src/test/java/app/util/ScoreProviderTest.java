/*
 * Checks that a score item turns a measured value into a percentage string, bounded between 0.0%
 * and 99.0%. The download item takes bits per second; for latency, smaller values score higher.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreProviderTest {

    @Test
    public void scoreIsTheShareOfReferenceSpeedsBeaten() {
        ScoreProvider.ScoreItem download = ScoreProvider.getInstance().getScoreItem(ScoreProvider.TYPE_DOWNLOAD);
        assertEquals("0.0%", download.getScore(0));
        assertEquals("66.0%", download.getScore(50_000_000));
        // halfway between the 50 and 100 Mbps references
        assertEquals("74.3%", download.getScore(75_000_000));
        // Far beyond every reference speed the score stops at 99.0% rather than reaching 100%.
        assertEquals("99.0%", download.getScore(2_000_000_000));
        // latency: lower is better
        ScoreProvider.ScoreItem latency = ScoreProvider.getInstance().getScoreItem(ScoreProvider.TYPE_LATENCY);
        // A latency of 35 lands on the same 74.3% as 75 Mbps, with the scale running the other
        // way.
        assertEquals("74.3%", latency.getScore(35));
        assertEquals("0.0%", latency.getScore(1000));
        assertEquals("99.0%", latency.getScore(1));
    }
}
