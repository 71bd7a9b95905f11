/* Stand-in for the Fun ad SDK (com.milavia.ad.sdk, not available here): the frame a self-render ad is drawn in. */
package com.milavia.ad.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FunNativeView extends FrameLayout {
    public FunNativeView(Context context) {
        super(context);
    }

    public FunNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Wraps the given ad layout in a new FunNativeView. */
    public static FunNativeView inflate(Context context, View content) {
        FunNativeView view = new FunNativeView(context);
        view.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
