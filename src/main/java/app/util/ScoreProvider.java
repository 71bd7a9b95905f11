/*
 * Scores a latency or speed figure against six fixed reference steps and formats the share of
 * users beaten as a percent string.
 */
package app.util;

import java.util.Locale;

/**
 * Ranks a measured figure against reference figures: "how many users you beat", as "NN%"
 */
public class ScoreProvider {
    public static final int TYPE_LATENCY = 0;
    public static final int TYPE_UPLOAD = 2;
    public static final int TYPE_DOWNLOAD = 3;
    private static final ScoreProvider INSTANCE = new ScoreProvider();

    public static ScoreProvider getInstance() {
        return INSTANCE;
    }

    public ScoreItem getScoreItem(int type) {
        // Any type other than TYPE_LATENCY, including upload and download, gets the speed steps.
        if (type == TYPE_LATENCY) {
            // milliseconds, lower is better
            return new ScoreItem(new long[]{500, 200, 100, 50, 20, 5}, false);
        }
        // bits per second: 1, 5, 20, 50, 100, 500 Mbps
        return new ScoreItem(new long[]{1000000L, 5000000L, 20000000L, 50000000L, 100000000L, 500000000L}, true);
    }

    public static class ScoreItem {
        private final long[] steps;
        private final boolean higherBetter;

        ScoreItem(long[] steps, boolean higherBetter) {
            this.steps = steps;
            this.higherBetter = higherBetter;
        }

        /**
         * @return the share of users beaten, 0-99, followed by "%"
         */
        public String getScore(long value) {
            float score = 0;
            // Each step cleared adds 99/6 = 16.5; the first step not cleared adds a share scaled
            // by how far the value has moved from the previous step, and then the loop stops.
            float share = 99f / steps.length;
            for (int i = 0; i < steps.length; i++) {
                // For latency the base below the first step is 1000 ms; e.g. 150 ms clears 500 and
                // 200, then adds (150-200)/(100-200) = 0.5 of a share, for 41.25, shown as
                // "41.3%".
                long low = i == 0 ? (higherBetter ? 0 : steps[0] * 2) : steps[i - 1];
                boolean passed = higherBetter ? value >= steps[i] : value <= steps[i];
                if (passed) {
                    score += share;
                } else {
                    float part = (float) (value - low) / (steps[i] - low);
                    score += share * Math.max(0f, Math.min(1f, part));
                    break;
                }
            }
            // Clearing all six steps gives "99.0%"; the cap keeps float rounding from going past
            // 99.
            return String.format(Locale.US, "%.1f%%", Math.min(99f, score));
        }
    }
}
