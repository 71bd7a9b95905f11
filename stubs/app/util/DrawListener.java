// Stands in for the olsspace ad SDK draw listener (not on Maven) that app.util.VisibilityTracker registers: it tracks nothing.
package app.util;

import android.view.ViewTreeObserver;

public class DrawListener implements ViewTreeObserver.OnDrawListener {

    public DrawListener(VisibilityTracker tracker, ViewTreeObserver observer) {
    }

    @Override
    public void onDraw() {
    }
}
