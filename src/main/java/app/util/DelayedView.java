/*
 * Shows a view with a delay: show posts a ViewUpdater for this object on the main thread after the
 * delay from presenter.config.getSpet(). A null view makes show do nothing, and hide does nothing.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class DelayedView implements ViewLifecycle {

    public final ClickTrackState presenter;
    public final View view;

    public DelayedView(final ClickTrackState splashPresenter, final View view) {
        this.presenter = splashPresenter;
        this.view = view;
    }

    @Override public void show() {
        if (view != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new ViewUpdater(this), presenter.config.getSpet());
        }
    }

    @Override public void hide() {

    }

    @Override public void onVisibilityChanged(final boolean visible) {

    }

}
