/*
 * Forwards one native ad's show and click callbacks to static FeedAdHelper recorders, passing
 * along whether that kind of event had already happened before setting its flag.
 */
package app.util;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;

public class TtAdInteractionListener implements TTNativeAd.AdInteractionListener {

    public final FeedAdHelper owner;
    public final TTNativeAd ad;

    public boolean shown;
    public boolean clicked;

    public TtAdInteractionListener(FeedAdHelper owner, TTNativeAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        LogPrinter.d();
        // clicked is passed before it is set, so the recorder sees false only for the first click
        // of either kind, since both click callbacks share one flag.
        FeedAdHelper.recordClick(owner, clicked);
        clicked = true;
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        LogPrinter.d();
        FeedAdHelper.recordCreativeClick(owner, clicked);
        clicked = true;
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        LogPrinter.d();
        // Passes the ad captured at construction rather than the callback parameter, together with
        // the earlier shown state.
        FeedAdHelper.recordShow(owner, this.ad, shown);
        shown = true;
    }
}
