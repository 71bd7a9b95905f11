/*
 * Provides a custom view that serves as a native ad template for the network result layout. Each
 * constructor inflates the ad layout into this view under a light AppCompat theme and caches its
 * child views. The NativeAdTemplate getters then hand those cached views to whatever code fills in
 * and registers the ad. onLayout keeps the media area at a 16:9 ratio of its current width.
 */
package com.app.booster.ui.wifi;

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

public class NetworkDetectResultView extends ConstraintLayout implements NativeAdTemplate {

    private TextView titleText;
    private TextView descText;
    private ImageView iconImage;
    private ViewFlipper imageFlipper;
    private ImageView sdkLogoImage;
    private FrameLayout videoFrame;
    private TextView ctaText;
    private FrameLayout mediaFrame;

    public NetworkDetectResultView(Context context) {
        super(context);
        initViews(context);
    }

    public NetworkDetectResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NetworkDetectResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Wrapping the context forces the AppCompat light theme during inflation, so the layout's
        // widgets get those theme attributes whatever theme the host uses.
        Context contextThemeWrapper = new ContextThemeWrapper(context, R.style.Theme_AppCompat_Light);
        // attachToRoot is true, so the inflated children become children of this view, and the
        // findViewById calls below search them.
        LayoutInflater.from(contextThemeWrapper)
                .inflate(R.layout.layout_network_result_ad, this, true);
        titleText = findViewById(R.id.title);
        descText = findViewById(R.id.desc);
        iconImage = findViewById(R.id.icon);
        imageFlipper = findViewById(R.id.images);
        sdkLogoImage = findViewById(R.id.ad_logo);
        videoFrame = findViewById(R.id.video_container);
        ctaText = findViewById(R.id.interaction);
        mediaFrame = findViewById(R.id.ad_media_layout);
    }


    @Override
    public int getAdLayoutId() {
        return R.layout.layout_network_result_ad;
    }

    @Override
    public TextView getCallToActionView() {
        return ctaText;
    }

    @Override
    public ViewGroup getAdRootView() {
        return this;
    }

    @Override
    public List<View> getClickViews() {
        // The icon, video container and call-to-action are reported as clickable; Arrays.asList
        // gives a fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(iconImage, videoFrame, ctaText);
    }

    /**
     * Only the call-to-action view is reported here, as an immutable single-element list.
     */
    public List<View> getCreativeViews() {
        return Collections.singletonList(ctaText);
    }

    @Override
    public TextView getDescriptionView() {
        return descText;
    }

    @Override
    public ImageView getIconView() {
        return iconImage;
    }

    @Override
    public ImageView getSdkLogoView() {
        return sdkLogoImage;
    }

    @Override
    public TextView getTitleView() {
        return titleText;
    }

    @Override
    public ViewGroup getVideoContainer() {
        return videoFrame;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Skipped until the media frame has a measured width, so a zero width never sets a zero
        // height. The height is width*9/16 with integer division, so a width of 320 px gives 180
        // px; setting new layout params requests another layout pass.
        if (mediaFrame.getMeasuredWidth() > 0) {
            ViewGroup.LayoutParams params = mediaFrame.getLayoutParams();
            params.height = (mediaFrame.getWidth()*9)/16;
            mediaFrame.setLayoutParams(params);
        }
    }

    @Override
    public ViewFlipper getImagesLayout() {
        return imageFlipper;
    }
}
