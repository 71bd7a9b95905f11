/*
 * Passes layout_result_native_ad to BaseNativeAdView, which inflates it and exposes its ad views
 * through the getters.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.app.booster.R;

/**
 * 结果页（含资讯页头部）的自渲染广告模板
 */
public class ResultNativeAdView extends BaseNativeAdView {

    public ResultNativeAdView(Context context) {
        this(context, null);
    }

    public ResultNativeAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, R.layout.layout_result_native_ad);
    }
}
