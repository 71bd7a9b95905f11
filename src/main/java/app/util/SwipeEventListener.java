package app.util;

import com.billy.android.swipe.SmartSwipeWrapper;

public interface SwipeEventListener {
    void onSwipeScroll(SmartSwipeWrapper wrapper, SwipeHandler handler, int direction, boolean settling, float progress);

    void onSwipeReset(SmartSwipeWrapper wrapper, SwipeHandler handler);

    void onSwipeMove(SmartSwipeWrapper wrapper, SwipeHandler handler, int state, int direction, float progress);

    void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeHandler handler, int direction);

    void onSwipeClosed(SmartSwipeWrapper wrapper, SwipeHandler handler, int direction);

    void onSwipeCancel(SmartSwipeWrapper wrapper, SwipeHandler handler);

    void onSwipeLocked(SmartSwipeWrapper wrapper, SwipeHandler handler, int direction);

    void onSwipeAnimate(SmartSwipeWrapper wrapper, SwipeHandler handler, int direction, float progress, float xVelocity, float yVelocity);
}
