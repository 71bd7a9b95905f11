/* Stand-in for the Fun ad SDK (com.milavia.ad.sdk, not available here): SDK settings read by the channel loaders. */
package com.milavia.ad.sdk;

public class FunAdConfig {
    public int downLoadType;
}
