/* Stand-in for the Fun ad SDK (com.milavia.ad.sdk, not available here): the material of a self-render native ad. */
package com.milavia.ad.sdk;

import android.view.View;

import java.util.List;

public interface FunNativeInfo {
    String getTitle();

    String getDescription();

    String getIconUrl();

    List<String> getImageUrls();

    View getVideoView();

    FunNativeAd.InteractionType getInteractionType();

    ChannelNativeAds getChannelNativeAds();
}
