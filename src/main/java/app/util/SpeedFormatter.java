/*
 * Converts a bit rate into a display value and unit, returned as a two-entry map keyed by
 * KEY_VALUE and KEY_UNIT. Callers reach the single Formatter through the shared instance.
 */
package app.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Turns a speed in bits per second into a shown value and unit (KB/s, MB/s)
 */
public class SpeedFormatter {
    public static final String KEY_VALUE = "value";
    public static final String KEY_UNIT = "unit";
    private static final SpeedFormatter INSTANCE = new SpeedFormatter();
    private final Formatter formatter = new Formatter();

    public static SpeedFormatter getInstance() {
        return INSTANCE;
    }

    public Formatter getFormatter() {
        return formatter;
    }

    public static class Formatter {
        public Map<String, String> format(long bits) {
            double bytes = bits / 8.0;
            String unit = "KB/s";
            double value = bytes / 1024;
            // Example: 8,388,608 bits is 1,048,576 bytes, or 1024 KB/s, so it becomes 1.0 MB/s.
            // Anything under 1024 stays in KB/s, and zero shows as 0.0 KB/s.
            if (value >= 1024) {
                value /= 1024;
                unit = "MB/s";
            }
            Map<String, String> result = new HashMap<>();
            // Values of 100 or more drop the decimal, so 150.4 shows as "150". Locale.US keeps a
            // dot separator whatever the device locale.
            result.put(KEY_VALUE, String.format(Locale.US, value >= 100 ? "%.0f" : "%.1f", value));
            result.put(KEY_UNIT, unit);
            return result;
        }
    }
}
