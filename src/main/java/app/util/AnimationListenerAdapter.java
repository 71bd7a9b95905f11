package app.util;

import android.view.animation.Animation;

/** An {@link Animation.AnimationListener} with empty methods, to override only the ones needed. */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
