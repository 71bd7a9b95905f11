/*
 * Builds an alpha animation of the given duration and does not use the context.
 */
package app.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/** Ready-made view animations. */
public class AnimationFactory {
    public static Animation createAlpha(Context context, float from, float to, int durationMs) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(durationMs);
        // Keeps the view at the final alpha after the animation ends instead of snapping back.
        animation.setFillAfter(true);
        return animation;
    }
}
