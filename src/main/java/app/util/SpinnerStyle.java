package app.util;

/**
 * How a header or footer moves while the content is pulled: with the content, fixed behind or in
 * front of it, or stretched.
 */
public enum SpinnerStyle {
    Translate(false),
    FixedBehind(true),
    FixedFront(true),
    MatchLayout(true),
    Scale(false);

    public static final SpinnerStyle[] ALL = values();

    public final boolean isFixed;

    SpinnerStyle(boolean isFixed) {
        this.isFixed = isFixed;
    }
}
