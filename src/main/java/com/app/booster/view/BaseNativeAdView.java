/*
 * Inflates a subclass's layout into this vertical LinearLayout and hands out the views found in it
 * through the NativeAdTemplate getters. Each subclass passes only its layout resource, and the
 * constructor looks up every asset slot by one fixed set of ids. A layout that lacks one of those
 * ids leaves the matching getter returning null, because findViewById finds nothing. getClickViews
 * gathers the video container, image flipper, title and call-to-action view into one list for the
 * caller.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.app.booster.R;

import java.util.Arrays;
import java.util.List;

import app.util.NativeAdTemplate;

/**
 * 自渲染广告模板视图的公共部分：加载子类的布局（大图/视频、图标、标题、描述、按钮、广告标识），
 * 把各素材位置提供给 NativeAdWrapper。
 */
public abstract class BaseNativeAdView extends LinearLayout implements NativeAdTemplate {
    private final int layoutId;
    private TextView titleView;
    private TextView descView;
    private TextView callToActionView;
    private ImageView iconView;
    private ImageView sdkLogoView;
    private ViewGroup videoContainer;
    private ViewFlipper imagesLayout;

    public BaseNativeAdView(Context context, @Nullable AttributeSet attrs, @LayoutRes int layoutId) {
        super(context, attrs);
        this.layoutId = layoutId;
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's root becomes a child of this view. The
        // findViewById calls below search that child tree, so they must run after this line.
        LayoutInflater.from(context).inflate(layoutId, this, true);
        titleView = findViewById(R.id.title);
        descView = findViewById(R.id.desc);
        callToActionView = findViewById(R.id.interaction);
        iconView = findViewById(R.id.icon);
        sdkLogoView = findViewById(R.id.ad_logo);
        videoContainer = findViewById(R.id.video_container);
        imagesLayout = findViewById(R.id.images);
    }

    @Override
    public int getAdLayoutId() {
        return layoutId;
    }

    @Override
    public ViewGroup getAdRootView() {
        // The template view itself is the root, since the constructor attached the layout to it.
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
        return imagesLayout;
    }

    @Override
    public List<View> getClickViews() {
        // Arrays.asList gives a fixed-size list. An entry is null when the layout has no view with
        // that id.
        return Arrays.asList(videoContainer, imagesLayout, titleView, callToActionView);
    }
}
