/* Stand-in for the Fun ad SDK (com.milavia.ad.sdk, not available here): listener with empty callbacks. */
package com.milavia.ad.sdk;

public class FunSimpleAdInteractionListener implements FunAdInteractionListener {
    @Override
    public void onAdShow(String sid, String channel, String type) {
    }

    @Override
    public void onAdClicked(String sid, String channel, String type) {
    }

    @Override
    public void onAdClose(String sid) {
    }

    @Override
    public void onAdError(String sid) {
    }

    @Override
    public void onRewardedVideo(String sid) {
    }
}
