/* Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, not available here): a feed ad (type only). */
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
