package app.util;

import android.animation.Animator;

/**
 * A reveal run by the platform's circular reveal animator.
 */
public class NativeRevealAnimation extends RevealAnimation {
    public NativeRevealAnimation(Animator animator, RevealContainer container) {
        super(animator, container);
    }
}
