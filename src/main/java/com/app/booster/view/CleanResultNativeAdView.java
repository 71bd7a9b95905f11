/*
 * Supplies layout_clean_result_native_ad to BaseNativeAdView, which inflates it and exposes its
 * title, images, button and other asset views.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.app.booster.R;

/**
 * 清理/扫描结果页的自渲染广告模板
 */
public class CleanResultNativeAdView extends BaseNativeAdView {

    public CleanResultNativeAdView(Context context) {
        this(context, null);
    }

    public CleanResultNativeAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, R.layout.layout_clean_result_native_ad);
    }
}
