/*
 * Wraps one native feed ad response from the ad SDK. The nested interface exposes its title,
 * description, icon, image and download flag.
 */
package app.util;

/**
 * 百度信息流广告：SDK 返回的一条广告素材
 */
public class BdFeedAd {
    public final NativeResponse nativeResponse;

    public BdFeedAd(NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    public interface NativeResponse {
        String getTitle();

        String getDesc();

        String getIconUrl();

        String getImageUrl();

        boolean isDownloadApp();
    }
}
