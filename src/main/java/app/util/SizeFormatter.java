/*
 * Thin wrappers over AppManager for whole size text, plus toPair, which returns number and unit as
 * two separate strings.
 */
package app.util;

import android.util.Pair;

/**
 * Formats byte sizes (same text as AppManager.formatBytes), also split into number and unit.
 */
public class SizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String format(long bytes) {
        return AppManager.formatBytes(bytes);
    }

    public static String formatSize(long bytes) {
        return format(bytes);
    }

    public static Pair<String, String> toPair(long bytes) {
        double value = bytes;
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit is TB: 1536 gives 1.5 and KB,
        // sizes past 1024 TB stay in TB, and negatives stay in B.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new Pair<>(AppManager.formatDecimal(value), UNITS[unit]);
    }

    public static Pair<String, String> formatTrashSize(long bytes) {
        // Same result as toPair.
        return toPair(bytes);
    }
}
