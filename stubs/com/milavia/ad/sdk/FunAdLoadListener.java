/* Stand-in for the Fun ad SDK (com.milavia.ad.sdk, not available here): load result callback (argument: slot id). */
package com.milavia.ad.sdk;

public interface FunAdLoadListener {
    void onAdLoaded(String sid);

    void onError(String sid);
}
