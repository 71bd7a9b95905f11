/*
 * Callbacks for swipe gestures from the SmartSwipe library. Each method receives the wrapper and
 * the consumer handling the swipe. They report scroll and move progress, opening, closing, cancel,
 * lock and reset, plus an animation step that carries x and y velocities.
 */
package app.util;

import com.billy.android.swipe.SwipeConsumer;
import com.billy.android.swipe.SmartSwipeWrapper;

public interface SwipeEventListener {
    void onSwipeScroll(SmartSwipeWrapper wrapper, SwipeConsumer handler, int direction, boolean settling, float progress);

    void onSwipeReset(SmartSwipeWrapper wrapper, SwipeConsumer handler);

    void onSwipeMove(SmartSwipeWrapper wrapper, SwipeConsumer handler, int state, int direction, float progress);

    void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeConsumer handler, int direction);

    void onSwipeClosed(SmartSwipeWrapper wrapper, SwipeConsumer handler, int direction);

    void onSwipeCancel(SmartSwipeWrapper wrapper, SwipeConsumer handler);

    void onSwipeLocked(SmartSwipeWrapper wrapper, SwipeConsumer handler, int direction);

    void onSwipeAnimate(SmartSwipeWrapper wrapper, SwipeConsumer handler, int direction, float progress, float xVelocity, float yVelocity);
}
