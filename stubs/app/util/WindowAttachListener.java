// Stands in for the olsspace ad SDK window attach listener (not on Maven) that app.util.VisibilityTracker registers: it tracks nothing.
package app.util;

import android.view.ViewTreeObserver;

public class WindowAttachListener implements ViewTreeObserver.OnWindowAttachListener {

    public WindowAttachListener(VisibilityTracker tracker) {
    }

    @Override
    public void onWindowAttached() {
    }

    @Override
    public void onWindowDetached() {
    }
}
