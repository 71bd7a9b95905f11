/*
 * Maps each of the five AdListener callbacks to a hook with a similar name (onAdShow to onAdShown,
 * onAdClose to onAdClosed, onAdClick to onAdClicked, onAdError to onAdFailed), so subclasses
 * override only the hooks they need; every hook does nothing by default. The weak reference lets
 * the wrapped object be collected while the ad still holds this listener.
 */
package app.util;

import java.lang.ref.WeakReference;

/**
 * 持有弱引用的 AdListener，回调时把引用对象（可能已回收为 null）交给子类
 */
public abstract class WeakAdCallback<T> implements AdListener {
    private final WeakReference<T> ref;

    public WeakAdCallback(T ref) {
        this.ref = new WeakReference<>(ref);
    }

    @Override
    public void onAdLoaded() {
        onAdLoaded(ref.get());
    }

    @Override
    public void onAdShow() {
        onAdShown(ref.get());
    }

    @Override
    public void onAdClose() {
        onAdClosed(ref.get());
    }

    @Override
    public void onAdClick() {
        onAdClicked(ref.get());
    }

    @Override
    public void onAdError(String error) {
        onAdFailed(ref.get(), error);
    }

    public void onAdLoaded(T ref) {
    }

    public void onAdShown(T ref) {
    }

    public void onAdClosed(T ref) {
    }

    public void onAdClicked(T ref) {
    }

    public void onAdFailed(T ref, String error) {
    }
}
