/*
 * A ViewPager whose swipe paging can be switched off at runtime through setScrollable. When the
 * flag is false, both touch hooks return false, so the pager neither takes gestures from its
 * children nor consumes them itself. When the flag is true, both hooks defer to ViewPager.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.util.Logger2;
import app.util.StringDecoder;

public class NoScrollViewPager extends ViewPager {
    private static final String TAG = StringDecoder.decode("");
    /**
     * Starts true, so the pager behaves like a plain ViewPager until setScrollable(false) is
     * called.
     */
    private boolean scrollable = true;

    public NoScrollViewPager(@NonNull Context context) {
        this(context, null);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Logger2.log(TAG, StringDecoder.decode("") + scrollable);
        // Returning false here leaves the gesture with the child views instead of letting the
        // pager claim it for a swipe.
        if (scrollable)
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Logger2.log(TAG, StringDecoder.decode("") + scrollable);
        // Returning false means the pager ignores the touch entirely, so it never turns a page.
        if (scrollable)
            return super.onTouchEvent(ev);
        else
            return false;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
