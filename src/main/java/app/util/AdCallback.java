package app.util;

public interface AdCallback {
   void onAdLoaded(LoadedAd loadedAd);

   void onAdFailed(AdError adError);

   void onAdClick();
}
