/*
 * Hosts an ad in an inner container and, once recycle marks it shown, requests the bound slot
 * again through AdLoader every 30 seconds while the view stays on screen. The single refreshTask
 * is cancelled before recycle or a visibility change posts it again, so at most one refresh waits;
 * pause and detach cancel it, and reset clears the content, the count and the flags for a fresh
 * load. bindSlot must come first, since nothing is scheduled without a slot.
 */
package com.app.booster.ad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.IBasicCPUData;

import app.util.AdLoader;
import app.util.NetworkUtils2;
import app.util.ViewState;

/**
 * AdLoader 展示广告的容器：绑定广告位与场景，广告展示后（recycle）在可见时按间隔重新请求同一广告位。
 */
public class AutoRefreshAdView extends FrameLayout {
    private static final long REFRESH_INTERVAL_MS = 30 * 1000L;

    /** 在信息流中所处的位置 */
    public int adPosition;

    private final FrameLayout adContainer;
    /**
     * One Runnable instance is kept so removeCallbacks can find the posted one; a new lambda each
     * time would never match.
     */
    private final Runnable refreshTask = this::refresh;
    private String slotId;
    private String scene;
    private String adType;
    /**
     * Counts requests actually sent by refresh; skipped attempts are not counted, and reset sets
     * it back to 0.
     */
    private int refreshCounts;
    private boolean shown;
    private boolean paused;
    private IBasicCPUData cpuData;

    public AutoRefreshAdView(@NonNull Context context) {
        this(context, null);
    }

    public AutoRefreshAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        adContainer = new FrameLayout(context);
        addView(adContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bindSlot(String slotId, String scene) {
        this.slotId = slotId;
        this.scene = scene;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getRefreshCounts() {
        return refreshCounts;
    }

    /** 清空已展示的内容和计数，准备重新加载 */
    public void reset() {
        removeCallbacks(refreshTask);
        adContainer.removeAllViews();
        refreshCounts = 0;
        shown = false;
        paused = false;
    }

    /** 广告已展示：安排下一次刷新 */
    public void recycle() {
        shown = true;
        removeCallbacks(refreshTask);
        if (!paused && slotId != null) {
            postDelayed(refreshTask, REFRESH_INTERVAL_MS);
        }
    }

    public void pause() {
        paused = true;
        removeCallbacks(refreshTask);
    }

    @ViewState
    public int getViewState() {
        if (slotId == null) {
            return ViewState.NONE;
        }
        if (paused) {
            return ViewState.STATE_SECOND;
        }
        return shown ? ViewState.STATE_FIRST : ViewState.STATE_DEFAULT;
    }

    public void setIBasicCPUData(IBasicCPUData data) {
        this.cpuData = data;
    }

    /** 信息流里的广告条目展示：上报曝光 */
    public void updateAdView() {
        if (cpuData != null) {
            cpuData.onImpression(this);
        }
    }

    public int getFirstItemPosition() {
        LinearLayoutManager manager = findListLayoutManager();
        return manager == null ? RecyclerView.NO_POSITION : manager.findFirstVisibleItemPosition();
    }

    public int getLastItemPosition() {
        LinearLayoutManager manager = findListLayoutManager();
        return manager == null ? RecyclerView.NO_POSITION : manager.findLastVisibleItemPosition();
    }

    private LinearLayoutManager findListLayoutManager() {
        ViewParent parent = getParent();
        // Climbs past any wrapper views to the nearest RecyclerView ancestor. If there is none, or
        // its layout manager is not linear, the callers return NO_POSITION.
        while (parent != null && !(parent instanceof RecyclerView)) {
            parent = parent.getParent();
        }
        if (parent != null && ((RecyclerView) parent).getLayoutManager() instanceof LinearLayoutManager) {
            return (LinearLayoutManager) ((RecyclerView) parent).getLayoutManager();
        }
        return null;
    }

    private void refresh() {
        Context context = getContext();
        // isShown needs this view and each ancestor to be visible and in a window. A non-Activity
        // context, a finishing Activity or no network also skips the request.
        if (paused || slotId == null || !isShown() || !(context instanceof Activity)
                || ((Activity) context).isFinishing() || !NetworkUtils2.isNetworkAvailable(context)) {
            // A skipped attempt retries after another full interval instead of stopping.
            if (!paused && slotId != null) {
                postDelayed(refreshTask, REFRESH_INTERVAL_MS);
            }
            return;
        }
        refreshCounts++;
        // No follow-up is posted here; the next cycle starts only when recycle is called again.
        AdLoader.getInstance().requestAdNoCallback(context, slotId, this, scene, false);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible restarts the full wait instead of refreshing at once; this also fires
        // when an ancestor's visibility changes.
        if (visibility == VISIBLE && shown && !paused && slotId != null) {
            removeCallbacks(refreshTask);
            postDelayed(refreshTask, REFRESH_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending refresh, so none runs for a view that has left its window.
        removeCallbacks(refreshTask);
    }
}
