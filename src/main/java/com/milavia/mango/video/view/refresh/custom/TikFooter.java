/*
 * Builds a load-more footer around a full-width HorizontalProgress strip. onReleasing shows the
 * strip and tells it to start loading; onFinish stops it and removes it from layout with GONE, so
 * those two callbacks bracket each load. Before the first onFinish the strip keeps its default
 * visibility. The other callbacks are empty, setNoMoreData is refused, and the footer reports the
 * Translate style.
 */
package com.milavia.mango.video.view.refresh.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavia.mango.video.view.HorizontalProgress;

import app.util.RefreshLayout;
import app.util.RefreshState;
import app.util.SpinnerStyle;
import app.util.RefreshFooter;
import app.util.RefreshKernel;

public class TikFooter extends FrameLayout implements RefreshFooter {

    // 属性
    private HorizontalProgress progressBar;

    public TikFooter(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TikFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TikFooter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // 添加横向进度条
        progressBar = new HorizontalProgress(context);
        // -1 is MATCH_PARENT. The height of 4 and the margins of 10 are raw pixels, not converted
        // from dp, so the strip looks thinner on denser screens.
        LayoutParams layoutParams = new LayoutParams(-1, 4);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = layoutParams.bottomMargin = 10;
        addView(progressBar, layoutParams);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onMoving(float percent, int offset, int height) {

    }

    @Override
    public void onReleased(boolean isDragging, float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onReleasing(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        // Visibility is restored first because the previous onFinish left the strip GONE.
        progressBar.setVisibility(VISIBLE);
        progressBar.startLoading();
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The strip is hidden after it stops. GONE also drops its height and margins from the
        // footer's layout until the next onReleasing.
        progressBar.stopLoading();
        progressBar.setVisibility(GONE);
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returns false and ignores the flag.
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }
}
