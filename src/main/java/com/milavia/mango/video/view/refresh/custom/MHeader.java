/*
 * Builds a pull-to-refresh header that shows a frame animation centered in a FrameLayout. The
 * animation is read from the loading ImageView's background when the view is built. It starts when
 * the user releases the pull in onReleased and stops in onFinish, so those two calls bracket one
 * visible loading cycle. The other callbacks are empty, and the header reports the Translate style
 * and returns itself as its view.
 */
package com.milavia.mango.video.view.refresh.custom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavia.mango.video.R;

import app.util.DisplayUtils;
import app.util.RefreshLayout;
import app.util.RefreshState;
import app.util.SpinnerStyle;
import app.util.RefreshHeader;
import app.util.RefreshKernel;

public class MHeader extends FrameLayout implements RefreshHeader {

    // 属性
    private ImageView loadingView;
    /**
     * initView sets this in every constructor, so onReleased and onFinish use it without a null
     * check.
     */
    private AnimationDrawable animation;

    public MHeader(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 加载View
     * 添加居中的加载动画View
     */
    private void initView(Context context) {
        loadingView = new ImageView(context);
        // -2 is WRAP_CONTENT, so the image takes the drawable's own size, plus 15dp margins above
        // and below.
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = layoutParams.bottomMargin = DisplayUtils.dpToPx(15);
        addView(loadingView, layoutParams);
        // The background must be set before it is read back. The cast requires video_loading to
        // resolve to an AnimationDrawable; otherwise a ClassCastException is thrown here during
        // construction.
        loadingView.setBackgroundResource(R.drawable.video_loading);
        animation = (AnimationDrawable) loadingView.getBackground();
    }

    /**
     * 释放后触发,动画执行
     */
    @Override
    public void onReleased(boolean success, float percent, int offset, int headHeight, int maxHeadHeight) {
        // Starting an AnimationDrawable that is already running has no further effect, so repeated
        // releases do not restart or stack the frames.
        animation.start();
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Stops the frames on the current one whether or not the refresh succeeded, then returns
        // 0.
        animation.stop();
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onMoving(float percent, int offset, int headHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headHeight, int maxHeadHeight) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onReleasing(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }
}
