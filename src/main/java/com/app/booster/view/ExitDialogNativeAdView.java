/*
 * Passes layout_exit_dialog_native_ad to BaseNativeAdView. The base class inflates that layout and
 * finds every ad asset view by id.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.app.booster.R;

/**
 * 退出对话框里的自渲染广告模板
 */
public class ExitDialogNativeAdView extends BaseNativeAdView {

    public ExitDialogNativeAdView(Context context) {
        this(context, null);
    }

    public ExitDialogNativeAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, R.layout.layout_exit_dialog_native_ad);
    }
}
