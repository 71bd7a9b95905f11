/* Stand-in for the Fun ad SDK (com.milavia.ad.sdk, not available here): the channel's own native ad object
   behind a Fun native ad; exactly one field is set. */
package com.milavia.ad.sdk;

public class ChannelNativeAds {
    public Object csjNative;
    public Object ksNative;
    public Object gdtNative;
    public Object baiduNative;

    public static ChannelNativeAds createBdFeed(Object bdFeedAd) {
        ChannelNativeAds ads = new ChannelNativeAds();
        ads.baiduNative = bdFeedAd;
        return ads;
    }
}
