// Stands in for the olsspace ad SDK window focus listener (not on Maven) that app.util.VisibilityTracker registers: it tracks nothing.
package app.util;

import android.view.ViewTreeObserver;

public class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {

    public WindowFocusListener(VisibilityTracker tracker) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
