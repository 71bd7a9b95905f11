/*
 * Runnable that calls onShow on the delegate's presenter listener, but only if the delegate has an
 * ad view and that listener is set; otherwise running it does nothing.
 */
package app.util;

/**
 * 延迟后把“广告视图已展示”交给监听者
 */
public class ShowAdRunnable implements Runnable {
    private final AdViewDelegate delegate;

    public ShowAdRunnable(AdViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        if (delegate.adView != null && delegate.presenter.listener != null) {
            delegate.presenter.listener.onShow();
        }
    }
}
