package app.util;

import android.text.TextUtils;

import java.util.Random;

/**
 * Parses ratio strings such as "60,30,10" and picks an index by those weights.
 */
public class StringUtils {

    private static final Random RANDOM = new Random();

    /** Splits a comma-separated list of weights into {@code defaults}' size; keeps the defaults when it does not parse. */
    public static int[] parseRatios(String text, int[] defaults) {
        if (TextUtils.isEmpty(text)) {
            return defaults;
        }
        String[] parts = text.split(",");
        int[] result = new int[defaults.length];
        try {
            for (int i = 0; i < result.length && i < parts.length; i++) {
                result[i] = Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return defaults;
        }
        return result;
    }

    /** A random index, each index weighted by its value. */
    public static int pickIndex(int[] weights) {
        int total = 0;
        for (int w : weights) {
            total += Math.max(w, 0);
        }
        if (total <= 0) {
            return 0;
        }
        int r = RANDOM.nextInt(total);
        for (int i = 0; i < weights.length; i++) {
            r -= Math.max(weights[i], 0);
            if (r < 0) {
                return i;
            }
        }
        return weights.length - 1;
    }

    public static int[] parseAdPositions(String text, int[] defaults) {
        return parseRatios(text, defaults);
    }

    public static int pickAdPosition(int[] weights) {
        return pickIndex(weights);
    }
}
