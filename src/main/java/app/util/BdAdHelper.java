/*
 * Returns false for a null ad or missing response, otherwise the response's download flag.
 */
package app.util;

/**
 * 百度广告素材的判断
 */
public class BdAdHelper {

    public static boolean isDownloadAd(BdFeedAd ad) {
        return ad != null && ad.nativeResponse != null && ad.nativeResponse.isDownloadApp();
    }
}
