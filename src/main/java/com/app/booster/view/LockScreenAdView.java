/*
 * Gives BaseNativeAdView the layout_lock_screen_ad layout, which the base class inflates and
 * searches for its asset views.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.app.booster.R;

/**
 * 锁屏场景的自渲染广告模板
 */
public class LockScreenAdView extends BaseNativeAdView {

    public LockScreenAdView(Context context) {
        this(context, null);
    }

    public LockScreenAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, R.layout.layout_lock_screen_ad);
    }
}
