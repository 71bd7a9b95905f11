/* Stand-in for the Fun ad SDK (com.milavia.ad.sdk, not available here): no ad is ever filled. Every load
   answers "no fill" through the caller's listener, posted on the main looper; nothing is ever ready. */
package com.milavia.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class FunAdFactory {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void loadAd(Context context, FunAdSlot slot, final FunAdLoadListener listener) {
        final String sid = slot == null ? "" : slot.getSid();
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(sid);
                }
            });
        }
    }

    public boolean isAdReady(String sid) {
        return false;
    }

    public void showAd(Activity activity, ViewGroup container, String sid, FunAdInteractionListener listener) {
        notShown(sid, listener);
    }

    /** {@code inflater} is the caller's own render config for native ads. */
    public void showAd(Activity activity, String sid, FunAdInteractionListener listener, Object inflater) {
        notShown(sid, listener);
    }

    public FunNativeAd getNativeAd(Context context, String sid) {
        return null;
    }

    public FunNativeAd2 getNativeAd2(Context context, String sid) {
        return null;
    }

    public void destroyAd(String sid) {
    }

    private void notShown(final String sid, final FunAdInteractionListener listener) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdError(sid);
                }
            });
        }
    }
}
