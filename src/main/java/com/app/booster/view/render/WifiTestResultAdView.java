/*
 * Supplies layout_wifi_test_result_ad to BaseNativeAdView, which inflates that layout and finds
 * the title, images, button and other asset views in it.
 */
package com.app.booster.view.render;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.view.BaseNativeAdView;
/**
 * WiFi 测速结果页的自渲染广告模板
 */
public class WifiTestResultAdView extends BaseNativeAdView {

    public WifiTestResultAdView(Context context) {
        this(context, null);
    }

    public WifiTestResultAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, R.layout.layout_wifi_test_result_ad);
    }
}
