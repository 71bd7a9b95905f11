// Stands in for the olsspace ad SDK touch mode listener (not on Maven) that app.util.VisibilityTracker registers: it tracks nothing.
package app.util;

import android.view.ViewTreeObserver;

public class TouchModeListener implements ViewTreeObserver.OnTouchModeChangeListener {

    public TouchModeListener(VisibilityTracker tracker) {
    }

    @Override
    public void onTouchModeChanged(boolean isInTouchMode) {
    }
}
