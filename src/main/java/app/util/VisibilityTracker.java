/*
 * Tracks whether an ad view is on screen enough to count. startTracking stores the view, listener
 * and TTInfo, posts message 1101 to a main-looper handler unless tracking is already done, and
 * attaches several ViewTreeObserver listeners. Those listeners and the handler share this
 * instance's public fields and use isViewVisible and setTracked.
 */
package app.util;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.olsspace.core.TTInfo;

public class VisibilityTracker {
    public View view;
    public AdViewListener listener;
    public Handler handler = new VisibilityHandler(this, Looper.getMainLooper());
    public boolean tracked;
    public TTInfo info;

    /**
     * The flag is inverted, so the method returns true only when all of these hold: the view is
     * shown, it has a global visible rect, info is set, and both visible sides reach sper times
     * the measured sides. For example, with sper 0.5 a 200x100 view showing 120x60 gives true and
     * showing 90x100 gives false.
     */
    public boolean isViewVisible(View view) {
        boolean result = true;
        if (view == null) {
            return false;
        } else {
            if (view.isShown()) {
                Rect rect = new Rect();
                boolean getLocalVisRect = view.getGlobalVisibleRect(rect);
                if (getLocalVisRect && this.info != null && (
                        (double) rect.width() >= this.info.getSper() * (double) view.getMeasuredWidth() &&
                                (double) rect.height() >= this.info.getSper() * (double) view.getMeasuredHeight())) {
                    result = false;
                }
            }
            return !result;
        }
    }

    /**
     * Each call adds new listeners to the observer. Window focus and attach listeners need API 18
     * and the draw listener needs API 16. Any exception is printed and leaves the listeners
     * registered up to that point.
     */
    public void startTracking(View view, TTInfo ioInfo, AdViewListener listener) {
        this.view = view;
        this.listener = listener;
        this.info = ioInfo;
        try {
            Log.e("register", "b111:" + this.tracked);
            if (!this.tracked) {
                this.handler.sendEmptyMessage(1101);
            }
            Log.e("register", "b2222");
            ViewTreeObserver treeObserver = this.view.getViewTreeObserver();
            ScrollListener scrollListener = new ScrollListener(this, listener);
            treeObserver.addOnScrollChangedListener(scrollListener);
            FocusListener focusListener = new FocusListener(this, listener);
            treeObserver.addOnGlobalFocusChangeListener(focusListener);
            if (Build.VERSION.SDK_INT >= 18) {
                WindowFocusListener windowFocusListener = new WindowFocusListener(this);
                treeObserver.addOnWindowFocusChangeListener(windowFocusListener);
            }

            if (Build.VERSION.SDK_INT >= 18) {
                WindowAttachListener attachListener = new WindowAttachListener(this);
                treeObserver.addOnWindowAttachListener(attachListener);
            }

            TouchModeListener touchListener = new TouchModeListener(this);
            treeObserver.addOnTouchModeChangeListener(touchListener);
            if (Build.VERSION.SDK_INT >= 16) {
                DrawListener drawListener = new DrawListener(this, treeObserver);
                treeObserver.addOnDrawListener(drawListener);
            }

            GlobalLayoutListener layoutListener = new GlobalLayoutListener(this, treeObserver);
            treeObserver.addOnGlobalLayoutListener(layoutListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the value assigned, so a caller can set and test the flag in one expression.
     */
    public static boolean setTracked(VisibilityTracker tracker, boolean value) {
        return tracker.tracked = value;
    }
}
