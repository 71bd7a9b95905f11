/*
 * Checks two formatters. SpeedFormatter turns a bit count into a byte-based value and unit held in
 * a map. BandwidthFormatter prints bit rates in decimal units and estimates the time to move a
 * size at a given rate.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeedFormatterTest {

    @Test
    public void speedsShowInBytesPerSecondUnits() {
        // 8 * 1024 * 100 bits is 102400 bytes, shown as 100 KB/s: byte units step by 1024, while
        // the bandwidth strings below step by 1000.
        assertEquals("{unit=KB/s, value=100}", format(8L * 1024 * 100));
        assertEquals("{unit=MB/s, value=1.0}", format(8L * 1024 * 1024));
        assertEquals("{unit=MB/s, value=12.5}", format(8L * 1024 * 1024 * 25 / 2));
    }

    @Test
    public void bandwidthAndTransferTimes() {
        assertEquals("800.0 Kbps", BandwidthFormatter.formatBandwidth(800_000));
        assertEquals("50.0 Mbps", BandwidthFormatter.formatBandwidth(50_000_000));
        assertEquals("1.5 Gbps", BandwidthFormatter.formatBandwidth(1_500_000_000));
        // 1 GB = 8 * 2^30 bits
        assertEquals("2min 52s", BandwidthFormatter.formatTransfer(1, 50_000_000, "GB"));
        // 1 GB is 8589934592 bits; at 1 Mbps that takes about 8590 s, which prints as 2h 23min.
        assertEquals("2h 23min", BandwidthFormatter.formatTransfer(1, 1_000_000, "GB"));
        assertEquals("5s", BandwidthFormatter.formatTransfer(5, 10_000_000, "MB"));
        // A zero rate gives the placeholder instead of a division by zero.
        assertEquals("--", BandwidthFormatter.formatTransfer(5, 0, "MB"));
    }

    private static String format(long bits) {
        // Copying into a TreeMap sorts the keys, so the string always reads unit then value,
        // whatever order the returned map has.
        return new java.util.TreeMap<>(SpeedFormatter.getInstance().getFormatter().format(bits)).toString();
    }
}
