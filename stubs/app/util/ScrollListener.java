// Stands in for the olsspace ad SDK scroll listener (not on Maven) that app.util.VisibilityTracker registers: it tracks nothing.
package app.util;

import android.view.ViewTreeObserver;

public class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    public ScrollListener(VisibilityTracker tracker, AdViewListener listener) {
    }

    @Override
    public void onScrollChanged() {
    }
}
