package app.util;

/**
 * Kotlin's UInt.constructor-impl, which Java cannot call: an unsigned int is its bits unchanged.
 */
public final class Progressions {

    public static int checkStep(int value) {
        return value;
    }
}
