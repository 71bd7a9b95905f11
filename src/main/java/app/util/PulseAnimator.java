/*
 * Runs an endless scale pulse on one view, from 1 to 1.06 and back over 1200 ms per cycle, and
 * restores the view's scale when stopped. start calls stop first, so only one view pulses per
 * instance and the previous view is reset to its normal size.
 */
package app.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Makes a button gently grow and shrink to draw the eye.
 */
public class PulseAnimator {
    private ObjectAnimator animator;
    private View target;

    public void start(View view) {
        stop();
        target = view;
        animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.06f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.06f, 1f));
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            // Cancelled before the scale is reset, so no later animation frame can overwrite the
            // restored size.
            animator.cancel();
            animator = null;
        }
        if (target != null) {
            target.setScaleX(1f);
            target.setScaleY(1f);
            target = null;
        }
    }
}
