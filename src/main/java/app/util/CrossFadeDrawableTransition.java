/*
 * Glide transition that fades from whatever drawable the target shows now to the newly loaded one,
 * using a two-layer TransitionDrawable with a set duration and cross-fade mode.
 */
package app.util;

import com.bumptech.glide.request.transition.Transition;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class CrossFadeDrawableTransition implements Transition<Drawable> {
    private final int duration;
    private final boolean crossFade;

    public CrossFadeDrawableTransition(int duration, boolean crossFade) {
        this.duration = duration;
        this.crossFade = crossFade;
    }

    @Override
    public boolean transition(Drawable current, Transition.ViewAdapter target) {
        Drawable previous = target.getCurrentDrawable();
        // With nothing shown yet, a transparent layer takes the first slot so the new image still
        // fades in.
        if (previous == null) {
            previous = new ColorDrawable(Color.TRANSPARENT);
        }

        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{previous, current});
        // With cross-fade on, the first layer fades out as the second fades in; with it off, the
        // first stays opaque beneath.
        transitionDrawable.setCrossFadeEnabled(crossFade);
        transitionDrawable.startTransition(duration);
        target.setDrawable(transitionDrawable);

        // True tells Glide the drawable was already set here.
        return true;
    }
}
