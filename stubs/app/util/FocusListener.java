// Stands in for the olsspace ad SDK focus listener (not on Maven) that app.util.VisibilityTracker registers: it tracks nothing.
package app.util;

import android.view.View;
import android.view.ViewTreeObserver;

public class FocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {

    public FocusListener(VisibilityTracker tracker, AdViewListener listener) {
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
    }
}
