/*
 * Holds what is needed to show a self-rendered FunNativeAd2: the ad, the views that take clicks,
 * the creative views, and the FunNativeView that hosts it.
 */
package app.util;

import android.view.View;

import com.milavia.ad.sdk.FunNativeAd2;
import com.milavia.ad.sdk.FunNativeView;

import java.util.List;

/**
 * 自渲染 FunNativeAd2 的展示配置：可点击的视图、创意视图，以及承载广告的 FunNativeView
 */
public class NativeAdBinder {
    public final FunNativeAd2 nativeAd;
    public final List<View> clickViews;
    public final List<View> creativeViews;
    /**
     * Null until setFunNativeView is called; the other fields are fixed at construction.
     */
    private FunNativeView funNativeView;

    public NativeAdBinder(FunNativeAd2 nativeAd, List<View> clickViews, List<View> creativeViews) {
        this.nativeAd = nativeAd;
        this.clickViews = clickViews;
        this.creativeViews = creativeViews;
    }

    public void setFunNativeView(FunNativeView funNativeView) {
        this.funNativeView = funNativeView;
    }

    public FunNativeView getFunNativeView() {
        return funNativeView;
    }
}
