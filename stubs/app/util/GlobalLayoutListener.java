// Stands in for the olsspace ad SDK layout listener (not on Maven) that app.util.VisibilityTracker registers: it tracks nothing.
package app.util;

import android.view.ViewTreeObserver;

public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public GlobalLayoutListener(VisibilityTracker tracker, ViewTreeObserver observer) {
    }

    @Override
    public void onGlobalLayout() {
    }
}
