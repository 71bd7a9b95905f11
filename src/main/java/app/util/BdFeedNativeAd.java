/*
 * Wraps a BdFeedAd as a BaseFunNativeAd. Title, description, icon and the single image are read
 * from the ad's nativeResponse, and drawing is handed to a BdFeedRenderer. The constructor passes
 * sid and pid to the base class. showInternal later forwards the base field mSid to the renderer
 * together with the ad, the container, the creative views and the listener; the close views are
 * not passed on. Interaction type comes from BdAdHelper.isDownloadAd, and no video view is
 * offered.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.ad.sdk.ChannelNativeAds;
import com.milavia.ad.sdk.FunAdInteractionListener;
import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.ad.sdk.internal.api.BaseFunNativeAd;
import com.milavia.ad.sdk.internal.api.config.Ssp;

import java.util.ArrayList;
import java.util.List;

public class BdFeedNativeAd extends BaseFunNativeAd {

    public final BdFeedAd bdFeedAd;
    public final BdFeedRenderer renderer;

    @Override
    public String getDescription() {
        return bdFeedAd.nativeResponse.getDesc();
    }

    @Override
    public String getIconUrl() {
        return bdFeedAd.nativeResponse.getIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        // Always a one-element list holding whatever getImageUrl returns, even when that is null.
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add(bdFeedAd.nativeResponse.getImageUrl());
        return imageUrls;
    }

    @Override
    public String getTitle() {
        return bdFeedAd.nativeResponse.getTitle();
    }

    public BdFeedNativeAd(BdFeedAd ad, String sid, Ssp.Pid pid, BdFeedRenderer renderer) {
        super(sid, pid);
        this.bdFeedAd = ad;
        this.renderer = renderer;
    }

    @Override
    public ChannelNativeAds getChannelNativeAds() {
        return ChannelNativeAds.createBdFeed(bdFeedAd);
    }

    @Override
    public FunNativeAd.InteractionType getInteractionType() {
        if (BdAdHelper.isDownloadAd(bdFeedAd)) {
            return FunNativeAd.InteractionType.TYPE_DOWNLOAD;
        } else {
            return FunNativeAd.InteractionType.TYPE_BROWSE;
        }
    }

    @Override
    public View getVideoView() {
        return null;
    }

    @Override
    public void showInternal(Context context, ViewGroup adContainer, List<View> creativeViews, List<View> closeViews,
            FunAdInteractionListener interactionListener) {
        renderer.show(bdFeedAd, mSid, adContainer, creativeViews, interactionListener);
    }
}
