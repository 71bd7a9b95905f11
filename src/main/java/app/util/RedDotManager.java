package app.util;

/**
 * Counts the red-dot badge of the main tab: the other tabs the user can still explore.
 */
public class RedDotManager {
    public static final int TYPE_MAIN = 0;
    private static int totalCount;

    public static void setTotalCount(int count) {
        totalCount = count;
    }

    public static int getCount() {
        return Math.max(0, totalCount - 1);
    }
}
