/* Stand-in for the Fun ad SDK (com.milavia.ad.sdk, not available here): ad placement configuration. */
package com.milavia.ad.sdk.internal.api.config;

public class Ssp {
    public static class Pid {
        public String pid;
        public int width;
        public int height;
    }
}
