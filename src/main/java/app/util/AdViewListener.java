/*
 * Callback contract for an ad view's show, hide and visibility changes.
 */
package app.util;

/**
 * 广告视图的可见性回调
 */
public interface AdViewListener {
    void onShow();

    void onHide();

    void onStateChanged(boolean visible);
}
