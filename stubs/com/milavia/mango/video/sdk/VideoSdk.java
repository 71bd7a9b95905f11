/* Stand-in for the mango video SDK (not available here): keeps the ad settings the app hands it; no video
   or ad is ever played. */
package com.milavia.mango.video.sdk;

public final class VideoSdk {
    private static final VideoSdk INSTANCE = new VideoSdk();

    private boolean adEnable;
    private float videoStartAdConfig;

    private VideoSdk() {
    }

    public static VideoSdk getInstance() {
        return INSTANCE;
    }

    public void setAdEnable(Boolean adEnable) {
        this.adEnable = adEnable != null && adEnable;
    }

    public void setVideoStartAdConfig(float videoStartAdConfig) {
        this.videoStartAdConfig = videoStartAdConfig;
    }
}
