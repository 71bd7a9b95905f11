/*
 * Callbacks an ad loader invokes on load success, load failure and click.
 */
package app.util;

public interface AdCallback {
   void onAdLoaded(NativeAdWrapper2 loadedAd);

   void onAdFailed(AdError adError);

   void onAdClick();
}
