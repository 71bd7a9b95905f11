/*
 * Hands layout_express_native_ad to BaseNativeAdView, which inflates it and exposes its ad asset
 * views through the template getters.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.app.booster.R;

/**
 * 病毒扫描结果页的自渲染广告模板
 */
public class ExpressNativeAdView extends BaseNativeAdView {

    public ExpressNativeAdView(Context context) {
        this(context, null);
    }

    public ExpressNativeAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, R.layout.layout_express_native_ad);
    }
}
