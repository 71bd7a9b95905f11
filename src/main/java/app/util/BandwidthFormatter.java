package app.util;

import java.util.Locale;

/**
 * Formats a bandwidth (bits per second) and the time a transfer takes at it
 */
public class BandwidthFormatter {

    public static String formatBandwidth(long bits) {
        if (bits >= 1000L * 1000 * 1000) {
            return String.format(Locale.US, "%.1f Gbps", bits / 1e9);
        } else if (bits >= 1000L * 1000) {
            return String.format(Locale.US, "%.1f Mbps", bits / 1e6);
        }
        return String.format(Locale.US, "%.1f Kbps", bits / 1e3);
    }

    /**
     * @param size amount in unit (GB, MB, KB, else bytes)
     * @param bandwidth bits per second
     * @return the time to move size at bandwidth, e.g. "1min 20s"
     */
    public static String formatTransfer(long size, long bandwidth, String unit) {
        if (bandwidth <= 0) {
            return "--";
        }
        long bytes = size;
        String u = unit == null ? "" : unit.toUpperCase(Locale.US);
        if (u.startsWith("G")) {
            bytes = size * 1024L * 1024 * 1024;
        } else if (u.startsWith("M")) {
            bytes = size * 1024L * 1024;
        } else if (u.startsWith("K")) {
            bytes = size * 1024L;
        }
        long seconds = (long) Math.ceil(bytes * 8.0 / bandwidth);
        if (seconds < 60) {
            return seconds + "s";
        } else if (seconds < 3600) {
            return seconds / 60 + "min " + seconds % 60 + "s";
        }
        return seconds / 3600 + "h " + seconds % 3600 / 60 + "min";
    }
}
