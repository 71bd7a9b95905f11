/*
 * Immutable pair of x and y offsets marked as absolute or relative. The private constructor means
 * instances come only from ofAbsolute and ofRelative.
 */
package app.util;

public class FlagPair {
    public final boolean absolute;
    public final int xOffset;
    public final int yOffset;

    private FlagPair(int xOffset, int yOffset, boolean absolute) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.absolute = absolute;
    }

    public static FlagPair ofAbsolute(int xOffset, int yOffset) {
        return new FlagPair(xOffset, yOffset, true);
    }

    public static FlagPair ofRelative(int xOffset, int yOffset) {
        return new FlagPair(xOffset, yOffset, false);
    }
}
