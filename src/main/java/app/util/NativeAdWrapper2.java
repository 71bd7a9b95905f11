/*
 * Holds one loaded feed ad of either type. The constructor used decides which getter returns the
 * ad and which returns null, so callers check both getters.
 */
package app.util;

import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.ad.sdk.FunNativeAd2;

/**
 * 信息流里一个已加载的广告：FunNativeAd2 或 FunNativeAd 之一
 */
public class NativeAdWrapper2 {
    private final FunNativeAd2 nativeAd2;
    private final FunNativeAd nativeAd;

    public NativeAdWrapper2(FunNativeAd2 nativeAd2) {
        this.nativeAd2 = nativeAd2;
        this.nativeAd = null;
    }

    public NativeAdWrapper2(FunNativeAd nativeAd) {
        this.nativeAd2 = null;
        this.nativeAd = nativeAd;
    }

    public FunNativeAd2 getNativeAd2() {
        return nativeAd2;
    }

    public FunNativeAd getNativeAd() {
        return nativeAd;
    }
}
