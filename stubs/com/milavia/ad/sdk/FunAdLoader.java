/* Stand-in for the Fun ad SDK (com.milavia.ad.sdk, not available here): a channel's ad loader (type only). */
package com.milavia.ad.sdk;

public interface FunAdLoader {
}
