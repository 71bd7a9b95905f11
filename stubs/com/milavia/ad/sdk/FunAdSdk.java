/* Stand-in for the Fun ad SDK (com.milavia.ad.sdk, not available here): entry point; serves no ads. */
package com.milavia.ad.sdk;

public final class FunAdSdk {
    private static final FunAdFactory FACTORY = new FunAdFactory();
    private static final FunAdConfig CONFIG = new FunAdConfig();

    private FunAdSdk() {
    }

    public static FunAdFactory getAdFactory() {
        return FACTORY;
    }

    public static FunAdConfig getFunAdConfig() {
        return CONFIG;
    }

    /** No ad platform is registered here, so no platform has an id. */
    public static String getPlatformId(String platform) {
        return "";
    }
}
