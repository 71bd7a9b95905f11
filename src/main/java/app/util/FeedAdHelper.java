/*
 * Forwards ad show and click callbacks to an optional listener, tagged with this helper's sid and
 * the "csj" channel. Whether an event was already forwarded is tracked by the caller and passed in
 * as a flag. Nothing is forwarded when that flag is true or the listener is null.
 */
package app.util;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.milavia.ad.sdk.FunAdInteractionListener;

/**
 * 穿山甲信息流广告的展示/点击回调转发（每个广告只转发第一次展示和第一次点击）
 */
public class FeedAdHelper {
    private static final String CHANNEL = "csj";

    private final String sid;
    private final FunAdInteractionListener listener;

    public FeedAdHelper(String sid, FunAdInteractionListener listener) {
        this.sid = sid;
        this.listener = listener;
    }

    /**
     * The ad argument is not consulted; only alreadyShown and the listener decide.
     */
    public static void recordShow(FeedAdHelper owner, TTNativeAd ad, boolean alreadyShown) {
        if (!alreadyShown && owner.listener != null) {
            owner.listener.onAdShow(owner.sid, CHANNEL, "");
        }
    }

    public static void recordClick(FeedAdHelper owner, boolean alreadyClicked) {
        if (!alreadyClicked && owner.listener != null) {
            owner.listener.onAdClicked(owner.sid, CHANNEL, "");
        }
    }

    /**
     * A creative click is reported the same way as an ordinary click.
     */
    public static void recordCreativeClick(FeedAdHelper owner, boolean alreadyClicked) {
        recordClick(owner, alreadyClicked);
    }
}
