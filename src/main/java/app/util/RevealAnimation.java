/*
 * Wraps the Animator of a circular reveal and forwards start, cancel and isRunning to it. The
 * RevealContainer is held only weakly, so the animation does not keep the layout alive.
 */
package app.util;

import android.animation.Animator;

import java.lang.ref.WeakReference;

/**
 * A circular reveal started by CircularReveal.startReveal.
 */
public abstract class RevealAnimation {
    protected final Animator animator;
    /**
     * Subclasses must expect get() to return null once the container has been collected.
     */
    protected final WeakReference<RevealContainer> container;

    protected RevealAnimation(Animator animator, RevealContainer container) {
        this.animator = animator;
        this.container = new WeakReference<>(container);
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }

    public boolean isRunning() {
        return animator.isRunning();
    }
}
