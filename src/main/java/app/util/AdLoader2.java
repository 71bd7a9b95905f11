/*
 * Base for the loader of one channel slot: a subclass implements loadAd and reports through
 * onAdLoaded or onError, which pass the slot's pid to the load listener if one is set.
 */
package app.util;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.milavia.ad.sdk.FunAdLoadListener;
import com.milavia.ad.sdk.FunAdLoader;
import com.milavia.ad.sdk.FunAdSlot;
import com.milavia.ad.sdk.internal.api.config.Ssp;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个渠道广告位（Ssp.Pid）的加载器：加载结果缓存在 loadedAds，并通知加载监听
 */
public abstract class AdLoader2 implements FunAdLoader {
    public final Ssp.Pid mPid;
    public TTAdNative ttAdNative;
    public FunAdLoadListener loadListener;
    public final List<Object> loadedAds = new ArrayList<>();

    public AdLoader2(Ssp.Pid pid) {
        this.mPid = pid;
    }

    public abstract void loadAd(FunAdSlot adSlot);

    /**
     * The listener learns only the slot's pid; with no listener the failure has no effect.
     */
    public void onError(int code, String message) {
        if (loadListener != null) {
            loadListener.onError(mPid.pid);
        }
    }

    /**
     * Results accumulate across loads because loadedAds is only appended to here; a null list
     * makes addAll throw a NullPointerException before the listener hears of it.
     */
    public void onAdLoaded(List list) {
        loadedAds.addAll(list);
        if (loadListener != null) {
            loadListener.onAdLoaded(mPid.pid);
        }
    }
}
