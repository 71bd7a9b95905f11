/*
 * Forwards ad-view show, hide and state callbacks to the shared ClickTrackState listener, but only
 * when a view was supplied; a show is not forwarded directly but posted to the main looper as a
 * ShowAdRunnable after a configured delay.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdViewDelegate implements AdViewListener {
    public final ClickTrackState presenter;
    public final View adView;

    public AdViewDelegate(ClickTrackState presenter, View view) {
        this.presenter = presenter;
        this.adView = view;
    }

    @Override
    public void onShow() {
        if (adView != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            // postDelayed reads the delay from presenter.config.getSpet() in milliseconds.
            handler.postDelayed(new ShowAdRunnable(this), presenter.config.getSpet());
        }
    }

    @Override
    public void onHide() {
        if (adView != null) presenter.listener.onHide();
    }

    @Override
    public void onStateChanged(boolean b) {
        if (adView != null) presenter.listener.onStateChanged(b);
    }
}
