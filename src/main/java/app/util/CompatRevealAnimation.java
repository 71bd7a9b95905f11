package app.util;

import android.animation.Animator;

/**
 * A reveal run by animating the container's clip radius.
 */
public class CompatRevealAnimation extends RevealAnimation {
    public CompatRevealAnimation(Animator animator, RevealContainer container) {
        super(animator, container);
    }
}
