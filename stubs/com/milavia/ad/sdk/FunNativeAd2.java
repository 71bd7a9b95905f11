/* Stand-in for the Fun ad SDK (com.milavia.ad.sdk, not available here): a loaded native ad, express or self-render. */
package com.milavia.ad.sdk;

import android.app.Activity;

public interface FunNativeAd2 {
    /** Null for an express ad. */
    FunNativeInfo getNativeInfo();

    NativeType getNativeType();

    /** {@code inflater} is the caller's render config (express container or self-render binder). */
    void show(Activity activity, Object inflater, String sid, FunAdInteractionListener listener);

    enum NativeType {
        EXPRESS,
        NATIVE
    }
}
