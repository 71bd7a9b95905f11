/*
 * Inflates the lock-screen native ad layout into this ConstraintLayout and hands its child views
 * to ad-rendering code through the NativeAdTemplate getters. All three constructors go through
 * initViews, which inflates with an AppCompat light theme, caches each child view in a field, and
 * after the first layout pass resizes the media frame to a 16:9 height. The getters only return
 * those cached views, so they are null if the layout lacks a matching id.
 */
package com.app.booster.module.locker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.booster.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.util.NativeAdTemplate;

public class LockAppAdView extends ConstraintLayout implements NativeAdTemplate {

    /**
     * 摘要
     */
    private TextView descView;

    /**
     * 安装按钮或打开
     */
    private TextView callToActionView;
    private ImageView sdkLogoView, iconView;

    /**
     * 广告名字
     */
    private TextView titleView;

    /**
     * media 媒体视频
     */
    private FrameLayout videoContainer;

    /**
     * Returned as the images layout for ad creatives made of several pictures.
     */
    private ViewFlipper imagesFlipper;

    /**
     * 在代码中初始化view
     */
    public LockAppAdView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 在xml中初始化view
     */
    public LockAppAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    public LockAppAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 初始化view
     *
     */
    private void initViews(Context context) {
        // Attaching to this view makes the inflated root a child of this ConstraintLayout. The
        // theme wrapper lets AppCompat attributes in the layout resolve whatever theme the passed
        // context has.
        LayoutInflater.from(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Light))
                .inflate(R.layout.layout_lock_app_ad, this, true);
        final FrameLayout mediaLayout = findViewById(R.id.ad_media_layout);
        // Width is still 0 before layout, so the resize is posted to run after the frame has been
        // measured.
        mediaLayout.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mediaLayout.getLayoutParams();
                // Integer 16:9 height; for example, a width of 320 gives 320 * 9 / 16 = 180.
                layoutParams.height = mediaLayout.getWidth() * 9 / 16;
                mediaLayout.setLayoutParams(layoutParams);
            }
        });
        titleView = findViewById(R.id.title);
        descView = findViewById(R.id.desc);
        imagesFlipper = findViewById(R.id.images);
        iconView = findViewById(R.id.icon);
        videoContainer = findViewById(R.id.video_container);
        callToActionView = findViewById(R.id.interaction);
        sdkLogoView = findViewById(R.id.ad_logo);
    }

    @Override
    public int getAdLayoutId() {
        // Same layout id that initViews inflates.
        return R.layout.layout_lock_app_ad;
    }

    @Override
    public ViewGroup getAdRootView() {
        return this;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public TextView getDescriptionView() {
        return descView;
    }

    @Override
    public TextView getCallToActionView() {
        return callToActionView;
    }

    @Override
    public ImageView getIconView() {
        return iconView;
    }

    @Override
    public ViewGroup getVideoContainer() {
        return videoContainer;
    }

    @Override
    public ImageView getSdkLogoView() {
        return sdkLogoView;
    }

    @Override
    public ViewFlipper getImagesLayout() {
        return imagesFlipper;
    }

    @Override
    public List<View> getClickViews() {
        // Fixed-size list: both the video area and the call-to-action button are offered as click
        // targets.
        return Arrays.asList(videoContainer, callToActionView);
    }

    /**
     * Not an interface override; only the call-to-action button is listed.
     */
    public List<View> getCreativeViews() {
        return Collections.singletonList(callToActionView);
    }

    public TextView getDescView() {
        return descView;
    }
}
