/*
 * Declares how a layout takes part in a circular reveal. REVEAL_PROPERTY lets an animator drive
 * the radius through getRevealRadius and setRevealRadius. RevealInfo carries the centre, the start
 * and end radius and a weak reference to the revealed view. The listeners call beginReveal,
 * finishReveal or cancelReveal as the animator starts, ends or is cancelled. LegacyListener leaves
 * the layer alone, Api14Listener switches the container to a software layer during the reveal and
 * Api18Listener to a hardware layer.
 */
package app.util;

import android.animation.Animator;
import android.util.Property;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A layout that clips one child to a growing circle while CircularReveal animates it.
 */
public interface RevealContainer {
    /**
     * ObjectAnimator uses this property to animate the radius. Values arrive boxed, so set unboxes
     * them and a null value would throw.
     */
    Property<RevealContainer, Float> REVEAL_PROPERTY = new Property<RevealContainer, Float>(Float.class, "revealRadius") {
        @Override
        public Float get(RevealContainer container) {
            return container.getRevealRadius();
        }

        @Override
        public void set(RevealContainer container, Float value) {
            container.setRevealRadius(value);
        }
    };

    void prepareReveal(RevealInfo info);

    RevealAnimation createAnimator();

    void beginReveal();

    void finishReveal();

    void cancelReveal();

    float getRevealRadius();

    void setRevealRadius(float radius);

    class RevealInfo {
        public final int centerX;
        public final int centerY;
        public final float startRadius;
        public final float endRadius;
        public final WeakReference<View> target;

        public RevealInfo(int centerX, int centerY, float startRadius, float endRadius, WeakReference<View> target) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.startRadius = startRadius;
            this.endRadius = endRadius;
            this.target = target;
        }

        public View getView() {
            return target.get();
        }

        /**
         * Turns false once the view has been garbage-collected, because target holds it weakly.
         */
        public boolean isReady() {
            return getView() != null;
        }
    }

    /** Starts and ends the clipping of the container. */
    class LegacyListener extends CircularReveal.EmptyAnimatorListener {
        /**
         * Weak so that a listener still attached to an animator does not keep the container alive.
         * Each callback does nothing once the container is gone.
         */
        final WeakReference<RevealContainer> container;

        public LegacyListener(RevealContainer container) {
            this.container = new WeakReference<>(container);
        }

        @Override
        public void onAnimationStart(Animator animator) {
            RevealContainer target = container.get();
            if (target != null) {
                target.beginReveal();
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            RevealContainer target = container.get();
            if (target != null) {
                target.finishReveal();
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            RevealContainer target = container.get();
            if (target != null) {
                target.cancelReveal();
            }
        }
    }

    /** Draws the container in a software layer while clipping. */
    class Api14Listener extends LegacyListener {
        /**
         * Layer type applied while the reveal runs; Api18Listener replaces it with a hardware
         * layer.
         */
        int revealLayerType = View.LAYER_TYPE_SOFTWARE;
        /**
         * The layer type the view had before the reveal, put back when the animation ends.
         */
        private int layerType;

        public Api14Listener(RevealContainer container) {
            super(container);
        }

        @Override
        public void onAnimationStart(Animator animator) {
            RevealContainer target = container.get();
            if (target instanceof View) {
                // The old type is saved before switching, and the switch happens before
                // beginReveal runs. A container that is not a View skips the layer change but
                // still gets beginReveal.
                layerType = ((View) target).getLayerType();
                ((View) target).setLayerType(revealLayerType, null);
            }
            super.onAnimationStart(animator);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            RevealContainer target = container.get();
            // A cancelled animator calls onAnimationEnd after onAnimationCancel, so the saved
            // layer type is restored on cancel as well.
            if (target instanceof View) {
                ((View) target).setLayerType(layerType, null);
            }
            super.onAnimationEnd(animator);
        }
    }

    /** Draws the container in a hardware layer while clipping. */
    class Api18Listener extends Api14Listener {
        public Api18Listener(RevealContainer container) {
            super(container);
            // Set in the constructor, before any callback can fire, so onAnimationStart already
            // switches to a hardware layer.
            revealLayerType = View.LAYER_TYPE_HARDWARE;
        }
    }
}
