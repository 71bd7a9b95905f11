/*
 * View animation helpers. Three deprecated methods slide a view from an offset back to its resting
 * place using ViewCompat. startReveal draws a circular reveal on a view whose parent is a
 * RevealContainer. It first hands the centre and radii to the container. Then, on API 21 and
 * above, it wraps the platform circular reveal animator; below that, it animates the container's
 * reveal property from the start radius to the end radius, with a listener chosen by API level.
 */
package app.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;

public class CircularReveal {
    public static final int ANIMATION_DURATION = 500;
    /**
     * True on API 21 and above, where ViewAnimationUtils.createCircularReveal exists. It is
     * computed once when the class loads.
     */
    private static final boolean SUPPORTS_CIRCULAR;

    static {
        boolean supported;
        if (Build.VERSION.SDK_INT >= 21) {
            supported = true;
        } else {
            supported = false;
        }

        SUPPORTS_CIRCULAR = supported;
    }

    /**
     * Shifts the view by translationX and by a third of its height downward, then animates both
     * back to zero. The third uses integer division, so a 100-pixel-tall view starts 33 pixels
     * lower. A view that has not been laid out yet has height 0 and gets no vertical offset.
     */
    @Deprecated
    public static void animateIn(View view, float translationX, int duration) {
        ViewCompat.setTranslationX(view, translationX);
        ViewCompat.setTranslationY(view, view.getHeight() / 3);
        ViewCompat.animate(view).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(duration).translationX(0.0F).translationY(0.0F).start();
    }

    /**
     * Same as animateIn, but the animation starts after delay milliseconds.
     */
    @Deprecated
    public static void animateInDelayed(View view, float translationX, int duration, int delay) {
        ViewCompat.setTranslationX(view, translationX);
        ViewCompat.setTranslationY(view, view.getHeight() / 3);
        ViewCompat.animate(view).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(duration).setStartDelay(delay).translationX(0.0F).translationY(0.0F).start();
    }

    /**
     * Jumps the view to the given x and y offsets, then after delay animates it back to zero
     * translation.
     */
    @Deprecated
    public static void animateOut(View view, float translationX, float translationY, int duration, int delay) {
        ViewCompat.setTranslationX(view, translationX);
        ViewCompat.setTranslationY(view, translationY);
        ViewCompat.animate(view).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(duration).setStartDelay(delay).translationX(0.0F).translationY(0.0F).start();
    }

    /**
     * Chooses a listener variant by API level: one for 18 and up, one for 14 to 17, and one for
     * older levels.
     */
    private static Animator.AnimatorListener createListener(RevealContainer container) {
        return Build.VERSION.SDK_INT >= 18 ? new RevealContainer.Api18Listener(container) : (Build.VERSION.SDK_INT >= 14 ? new RevealContainer.Api14Listener(container) : new RevealContainer.LegacyListener(container));
    }

    @TargetApi(21)
    public static RevealAnimation startReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        // Any other parent throws IllegalArgumentException, because the reveal geometry is stored
        // on the container before either animator is created.
        if (view.getParent() instanceof RevealContainer) {
            RevealContainer container = (RevealContainer) view.getParent();
            container.prepareReveal(new RevealContainer.RevealInfo(centerX, centerY, startRadius, endRadius, new WeakReference(view)));
            if (SUPPORTS_CIRCULAR) {
                return new NativeRevealAnimation(ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius), container);
            } else {
                // Older platforms animate the container's reveal property instead
                Animator animator = ObjectAnimator.ofFloat(container, RevealContainer.REVEAL_PROPERTY, new float[]{startRadius, endRadius});
                animator.addListener(createListener(container));
                return new CompatRevealAnimation(animator, container);
            }
        } else {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
    }

    /**
     * No-op listener, so a subclass overrides only the callbacks it needs.
     */
    public static class EmptyAnimatorListener implements Animator.AnimatorListener {
        public void onAnimationStart(Animator animator) {
        }

        public void onAnimationEnd(Animator animator) {
        }

        public void onAnimationCancel(Animator animator) {
        }

        public void onAnimationRepeat(Animator animator) {
        }
    }
}
