/*
 * Builds a load-more footer that holds only a small indeterminate ProgressBar, tinted with the
 * video theme color and centered in a FrameLayout. All three constructors build the child the same
 * way, so the bar exists whether the footer is made in code or inflated from XML. The refresh
 * callbacks are empty, so this class never starts or stops the spinner; it simply shows whenever
 * the footer is on screen. The footer reports the Translate style and returns itself as its view.
 */
package com.milavia.mango.video.view.refresh.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavia.mango.video.R;

import app.util.DisplayUtils;
import app.util.RefreshLayout;
import app.util.RefreshState;
import app.util.SpinnerStyle;
import app.util.RefreshFooter;
import app.util.RefreshKernel;

public class MFooter extends FrameLayout implements RefreshFooter {

    // 属性
    private ProgressBar progressBar;

    /**
     * Each constructor calls initView after super, so the progress bar is added exactly once per
     * instance.
     */
    public MFooter(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MFooter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        progressBar = new ProgressBar(context);
        // This step is skipped when the bar has no indeterminate drawable. SRC_IN keeps the
        // drawable's shape and replaces its colors with the theme color.
        if (progressBar.getIndeterminateDrawable() != null)
            progressBar
                    .getIndeterminateDrawable()
                    .setColorFilter(getResources().getColor(R.color.videoThemeColor), PorterDuff.Mode.SRC_IN);
        // The bar is 20dp square, converted to pixels, with 10dp above and below, so the footer is
        // about 20 + 10 + 10 = 40dp tall.
        LayoutParams layoutParams = new LayoutParams(DisplayUtils.dpToPx(20), DisplayUtils.dpToPx(20));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = layoutParams.bottomMargin = DisplayUtils.dpToPx(10);
        addView(progressBar, layoutParams);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * Returns 0 whether or not loading succeeded, and does nothing else.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    /**
     * Returns false and leaves the view unchanged, whatever flag is passed.
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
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
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onReleasing(@NonNull RefreshLayout refreshLayout, int height, int offset) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }
}
