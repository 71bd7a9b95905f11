/*
 * A native ad view that hands layout_similar_img_render_ad to BaseNativeAdView; the one-argument
 * constructor delegates with null attributes.
 */
package com.app.booster.module.locker.similar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.view.BaseNativeAdView;
/**
 * 相似图片页的自渲染广告模板
 */
public class SimilarImgRenderAdView extends BaseNativeAdView {

    public SimilarImgRenderAdView(Context context) {
        this(context, null);
    }

    public SimilarImgRenderAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, R.layout.layout_similar_img_render_ad);
    }
}
