/* Stand-in for the Fun ad SDK (com.milavia.ad.sdk, not available here): show/click/close callbacks of a shown ad. */
package com.milavia.ad.sdk;

public interface FunAdInteractionListener {
    void onAdShow(String sid, String channel, String type);

    void onAdClicked(String sid, String channel, String type);

    void onAdClose(String sid);

    void onAdError(String sid);

    void onRewardedVideo(String sid);
}
