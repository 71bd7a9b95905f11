/* Stand-in for the Fun ad SDK (com.milavia.ad.sdk, not available here): base of the channel native ads. */
package com.milavia.ad.sdk.internal.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.ad.sdk.FunAdInteractionListener;
import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.ad.sdk.internal.api.config.Ssp;

import java.util.List;

public abstract class BaseFunNativeAd implements FunNativeAd {
    public final String mSid;
    public final Ssp.Pid mPid;

    public BaseFunNativeAd(String sid, Ssp.Pid pid) {
        this.mSid = sid;
        this.mPid = pid;
    }

    @Override
    public void show(Activity activity, ViewGroup adView, List<View> clickViews, List<View> creativeViews,
                     FunAdInteractionListener listener) {
        showInternal(activity, adView, clickViews, creativeViews, listener);
    }

    public abstract void showInternal(Context context, ViewGroup adContainer, List<View> clickViews,
                                      List<View> creativeViews, FunAdInteractionListener listener);
}
