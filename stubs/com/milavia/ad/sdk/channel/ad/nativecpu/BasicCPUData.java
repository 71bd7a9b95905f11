/* Stand-in for the Fun ad SDK (com.milavia.ad.sdk, not available here): Baidu content-feed ad data (type only). */
package com.milavia.ad.sdk.channel.ad.nativecpu;

public abstract class BasicCPUData {
    public abstract String getAdLogoUrl();
}
