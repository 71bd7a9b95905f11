/*
 * Every callback has an empty default, so an implementer overrides only the events it needs; an
 * error arrives as a plain string.
 */
package app.util;

/**
 * 广告加载/展示回调（AdLoader）
 */
public interface AdListener {
    default void onAdLoaded() {
    }

    default void onAdShow() {
    }

    default void onAdClose() {
    }

    default void onAdClick() {
    }

    default void onAdError(String error) {
    }

    default void onAdComplete() {
    }
}
