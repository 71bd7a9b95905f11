/* Stand-in for the Fun OpenID (OAID) SDK (not available here): no device id is read; the OAID is always "". */
package com.milavia.openid.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class FunOpenIDSdk {
    private FunOpenIDSdk() {
    }

    public static void getOaid(Context context, final OnGetOaidListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetOaid("");
            }
        });
    }

    public interface OnGetOaidListener {
        void onGetOaid(String oaid);
    }
}
