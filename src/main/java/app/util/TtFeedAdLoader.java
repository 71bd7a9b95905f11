/*
 * Loads feed ads through TTAdNative for the pid held by AdLoader2 and passes the outcome back to
 * the loader. loadAd builds the request from mPid and the global FunAdSdk config. The listener
 * turns SDK errors, and empty or null results, into onError, and passes non-empty lists to
 * onAdLoaded through the static notify helpers.
 */
package app.util;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.FunAdSlot;
import com.milavia.ad.sdk.internal.api.config.Ssp;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;
import com.milavia.ad.sdk.internal.api.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class TtFeedAdLoader extends AdLoader2 {

    public TtFeedAdLoader(Ssp.Pid pid) {
        super(pid);
    }

    /**
     * These static helpers let the anonymous listener reach the outer loader, because inside the
     * listener an unqualified onError resolves to the listener's own method.
     */
    public static void notifyError(TtFeedAdLoader loader, int code, String message) {
        loader.onError(code, message);
    }

    public static void notifyLoaded(TtFeedAdLoader loader, List list) {
        loader.onAdLoaded(list);
    }

    @Override
    public void loadAd(FunAdSlot adSlot) {

        // The code id and image size come from mPid, deep links are enabled, and the download type
        // comes from the global FunAdConfig.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(mPid.pid)
                .setSupportDeepLink(true)
                .setDownloadType(FunAdSdk.getFunAdConfig().downLoadType)
                .setImageAcceptedSize(mPid.width, mPid.height)
                .setAdCount(NumberUtils.adjustInt(adSlot.getAdCount(), 1, 3))
                .build();
        ttAdNative.loadFeedAd(slot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogPrinter.e("CSJNative onError code: " + code + ", message: " + message);
                notifyError(TtFeedAdLoader.this, code, message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> adList) {
                LogPrinter.d();
                if (adList == null || adList.isEmpty()) {
                    LogPrinter.e("onFeedAdLoad error: adList is null or empty");
                    // This calls the listener's own onError, so the NoFill case is logged and then
                    // passed to the loader as code 0.
                    onError(0, "NoFill");
                    return;
                }
                // Copies the ads into a new list, so the loader gets its own list and not the
                // SDK's.
                List<TTFeedAd> list = new ArrayList<>();
                for (TTFeedAd ad : adList) {
                    list.add(ad);
                }
                notifyLoaded(TtFeedAdLoader.this, list);
            }
        });
    }
}
