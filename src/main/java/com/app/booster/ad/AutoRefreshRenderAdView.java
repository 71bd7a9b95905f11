/*
 * Hosts an ad and calls its RefreshListener once when attached to a window, then again on a
 * repeating timer run by a main-looper Handler that queues one message id per view. Visibility,
 * window-focus and attach events pause the timer by removing the queued message, and resume it
 * with whatever remains of the current interval. On each tick, RefreshHandler checks the view, its
 * Activity and the network. Passing ticks reschedule and notify, temporarily blocked ticks only
 * reschedule, and hard failures end the chain until the next resume. configure must run before
 * ticks can notify, since a null activity reference ends the chain.
 */
package com.app.booster.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.RiskConfig;
import app.util.NetworkUtils2;
import app.util.StringDecoder;

/**
 * 自动刷新广告布局
 * 1. 支持以时间动态控制刷新
 * 2. 支持指定广告位是否启用自动刷新
 */
public class AutoRefreshRenderAdView extends FrameLayout {

    private final static String TAG = StringDecoder.decode("") + AutoRefreshRenderAdView.class.getSimpleName();
    /**
     * When false, ticks stop once the view has a height and the first refresh has happened.
     */
    private boolean refreshEnabled = false;
    /**
     * Default of 3000 ms until configure replaces it.
     */
    private long refreshIntervalMillis = 3 * 1000;
    private int refreshCount = 0;
    /**
     * Time the latest tick was queued, not when the listener last ran; resumeRefresh measures the
     * remaining delay from it.
     */
    private long lastRefreshTime = 0;
    /**
     * Latched true the first time the view gets a nonzero height and never reset.
     */
    private AtomicBoolean sizeReady = new AtomicBoolean(false);

    private WeakReference<Activity> activityRef;

    private final Handler refreshHandler;
    /**
     * Derived from the creation time in seconds, cast to int, and used as the Message what on this
     * view's own handler.
     */
    private final int refreshMessageId = ((int) (System.currentTimeMillis() / 1000));

    private void notifyRefresh() {
        long now = System.currentTimeMillis();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        // onAttachedToWindow resets this to 1, and several tick checks only apply once it is above
        // zero.
        refreshCount += 1;
    }

    private RefreshListener refreshListener;

    public AutoRefreshRenderAdView(@NonNull Context context) {
        this(context, null);
    }

    public AutoRefreshRenderAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoRefreshRenderAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // RefreshHandler holds the view weakly, so a queued delayed message does not keep a
        // detached view reachable.
        refreshHandler = new RefreshHandler(this);
    }

    /**
     * 获取可见百分比，范围 0-100
     */
    public int getVisiblePercent() {
        Rect rect = new Rect();
        getLocalVisibleRect(rect);

        int heightVisible = rect.height();
        int heightTotal = getHeight();
        // Avoids dividing by zero before layout.
        if (heightTotal == 0){
            heightTotal = 1;
        }

        // Integer division truncates: 50 visible rows out of 200 gives 25.
        return heightVisible * 100 / heightTotal;
    }

    /**
     * 是否当前可见（有可见内容）
     */
    public boolean isVisibleOnScreen() {
        Rect rect = new Rect();
        getLocalVisibleRect(rect);

        // A positive bottom edge of the visible rectangle, together with a laid-out height, counts
        // as on screen.
        return rect.bottom > 0 && getHeight() > 0;
    }

    public void configure(Activity activity, RiskConfig.RiskLevelConfig riskLevelConfig) {
        activityRef = new WeakReference<>(activity);
        refreshEnabled = riskLevelConfig.skipOnce;
        // Seconds become milliseconds in long arithmetic, so 5 becomes 5000.
        refreshIntervalMillis = riskLevelConfig.minCount * 1000L;
    }

    public void resumeRefresh() {
        // Skipping when a message is already queued keeps a single timer chain per view.
        if (refreshHandler != null && !refreshHandler.hasMessages(refreshMessageId)) {
            long now = System.currentTimeMillis();
            // Remaining part of the interval: with 3000 ms and the last queue 1000 ms ago the
            // delay is 2000. Handler treats a negative delay as zero, so an overdue tick runs at
            // once.
            long nextRefreshTime = refreshIntervalMillis - (now - lastRefreshTime);

            scheduleRefresh(nextRefreshTime);
        }
    }

    private void scheduleRefresh(long delayMillis) {
        refreshHandler.sendEmptyMessageDelayed(refreshMessageId, delayMillis);
        // Stamped at queue time, so a later pause and resume counts elapsed time from here.
        lastRefreshTime = System.currentTimeMillis();
    }

    public void pauseRefresh() {
        if (refreshHandler != null) {
            refreshHandler.removeMessages(refreshMessageId);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first refresh runs directly rather than through the handler; the count and timestamp
        // are reset so the next tick comes one full interval later.
        refreshListener.onRefresh();//第一次
        lastRefreshTime = System.currentTimeMillis();
        refreshCount = 1;

        resumeRefresh();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removing the queued message ends the chain, so no tick fires while detached.
        pauseRefresh();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!sizeReady.get() && getHeight() > 0) {
            sizeReady.set(true);
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // visibility belongs to changedView, which may be an ancestor, so resuming also requires
        // this view itself to be VISIBLE.
        if (visibility != VISIBLE) {
            if (refreshHandler != null) {
                pauseRefresh();
            }
        } else {
            if (getVisibility() == VISIBLE && refreshHandler != null) {
                resumeRefresh();
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            resumeRefresh();
        } else {
            pauseRefresh();
        }
    }

    public static class RefreshHandler extends Handler {

        private final WeakReference<AutoRefreshRenderAdView> viewRef;

        public RefreshHandler(AutoRefreshRenderAdView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AutoRefreshRenderAdView refreshView = viewRef.get();
            if (refreshView == null){
                return;
            }
            // With refresh disabled, the chain ends here once the view has a height and has
            // refreshed; before the view is sized, ticks can still notify.
            if (!refreshView.refreshEnabled && refreshView.sizeReady.get() && refreshView.refreshCount > 0) {
                return;
            }
            // A missing, collected, finishing or destroyed activity ends the chain without
            // rescheduling; a later resumeRefresh starts it again.
            if (refreshView.activityRef == null) {
                return;
            }
            Activity activity = refreshView.activityRef.get();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // A hidden view or no network defers the tick. After the first refresh, an off-screen
            // view (once sized) or an unfocused window also defers it. Each case waits one full
            // interval without notifying.
            if (refreshView.getVisibility() != VISIBLE
                    || !NetworkUtils2.isNetworkAvailable(refreshView.getContext())
                    || refreshView.sizeReady.get() && refreshView.refreshCount > 0 && !refreshView.isVisibleOnScreen()
                    || refreshView.refreshCount > 0 && !refreshView.hasWindowFocus()
            ) {
                refreshView.scheduleRefresh(refreshView.refreshIntervalMillis);
                return;
            }
            // The next tick is queued before calling the listener, so the interval is measured
            // from the start of this refresh.
            if (msg.what == refreshView.refreshMessageId) {
                refreshView.scheduleRefresh(refreshView.refreshIntervalMillis);
                refreshView.notifyRefresh();
            }
        }
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public interface RefreshListener{
        void onRefresh();
    }
}
