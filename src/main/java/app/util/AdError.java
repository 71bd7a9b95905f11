/*
 * Immutable wrapper around a failure message, which both getMessage and toString return unchanged.
 */
package app.util;

/**
 * 广告加载/展示失败的原因
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
