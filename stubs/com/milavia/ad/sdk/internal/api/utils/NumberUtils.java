/* Stand-in for the Fun ad SDK (com.milavia.ad.sdk, not available here): number helpers. */
package com.milavia.ad.sdk.internal.api.utils;

public final class NumberUtils {
    private NumberUtils() {
    }

    /** Clamps value into [min, max]. */
    public static int adjustInt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
