// Stands in for the olsspace ad SDK message handler (not on Maven) that app.util.VisibilityTracker posts to: it tracks nothing.
package app.util;

import android.os.Handler;
import android.os.Looper;

public class VisibilityHandler extends Handler {

    public VisibilityHandler(VisibilityTracker tracker, Looper looper) {
        super(looper);
    }
}
