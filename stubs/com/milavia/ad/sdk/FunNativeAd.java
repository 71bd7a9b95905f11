/* Stand-in for the Fun ad SDK (com.milavia.ad.sdk, not available here): a loaded self-render native ad. */
package com.milavia.ad.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface FunNativeAd {
    String getTitle();

    String getDescription();

    String getIconUrl();

    List<String> getImageUrls();

    View getVideoView();

    InteractionType getInteractionType();

    ChannelNativeAds getChannelNativeAds();

    void show(Activity activity, ViewGroup adView, List<View> clickViews, List<View> creativeViews,
              FunAdInteractionListener listener);

    enum InteractionType {
        TYPE_BROWSE,
        TYPE_DOWNLOAD,
        TYPE_DIAL
    }
}
