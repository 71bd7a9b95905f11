/*
 * Static hooks that take an AdListener, plus a message for errors; each body ignores its
 * arguments, including a null listener, and has no effect.
 */
package app.util;

/**
 * AdListener 默认回调的静态入口（默认实现均为空）
 */
public class AdCallbackHelper {

    public static void handleClick(AdListener listener) {
    }

    public static void onAdClick(AdListener listener) {
    }

    public static void notifyAdClick(AdListener listener) {
    }

    public static void onAdError(AdListener listener, String error) {
    }
}
