/*
 * Wraps a FunAdInteractionListener. The channel is resolved once at construction from whichever
 * native object in ChannelNativeAds is set. Show, click and error events are logged with the scene
 * and that channel. Every callback is then forwarded with its original arguments to the wrapped
 * listener when one was given.
 */
package app.util;

import android.content.Context;

import com.milavia.ad.sdk.ChannelNativeAds;
import com.milavia.ad.sdk.FunAdInteractionListener;

/**
 * 包装自渲染广告的交互回调：记下广告来自哪个渠道，再原样转给调用方的回调
 */
public class AdEventListener implements FunAdInteractionListener {
    private static final String TAG = AdEventListener.class.getSimpleName();

    private final String channel;
    private final String scene;
    private final FunAdInteractionListener listener;

    public AdEventListener(Context context, ChannelNativeAds nativeAds, String scene, FunAdInteractionListener listener) {
        this.channel = channelOf(nativeAds);
        this.scene = scene;
        this.listener = listener;
    }

    /**
     * Checks the channels in a fixed order, so the first non-null native object wins: csj, then
     * ks, gdt and baidu. Null ads, or ads with none of them set, give an empty string.
     */
    private static String channelOf(ChannelNativeAds ads) {
        if (ads == null) {
            return "";
        } else if (ads.csjNative != null) {
            return "csj";
        } else if (ads.ksNative != null) {
            return "ks";
        } else if (ads.gdtNative != null) {
            return "gdt";
        } else if (ads.baiduNative != null) {
            return "baidu";
        }
        return "";
    }

    /**
     * The log uses the channel field resolved at construction, while the listener receives the
     * SDK's own channel parameter.
     */
    @Override
    public void onAdShow(String sid, String channel, String type) {
        Logger2.debug(TAG, "show", sid, scene, this.channel);
        if (listener != null) {
            listener.onAdShow(sid, channel, type);
        }
    }

    @Override
    public void onAdClicked(String sid, String channel, String type) {
        Logger2.debug(TAG, "click", sid, scene, this.channel);
        if (listener != null) {
            listener.onAdClicked(sid, channel, type);
        }
    }

    /**
     * Close and reward events are forwarded without being logged.
     */
    @Override
    public void onAdClose(String sid) {
        if (listener != null) {
            listener.onAdClose(sid);
        }
    }

    @Override
    public void onAdError(String sid) {
        Logger2.debug(TAG, "error", sid, scene, this.channel);
        if (listener != null) {
            listener.onAdError(sid);
        }
    }

    @Override
    public void onRewardedVideo(String sid) {
        if (listener != null) {
            listener.onRewardedVideo(sid);
        }
    }
}
