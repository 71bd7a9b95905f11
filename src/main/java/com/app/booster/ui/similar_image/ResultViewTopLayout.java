package com.app.booster.ui.similar_image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The header of the result card list ({@code result_view_top_layout}). */
public class ResultViewTopLayout extends FrameLayout {
    public ResultViewTopLayout(Context context) {
        super(context);
    }

    public ResultViewTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops the header's own animations once the list scrolls it away. */
    public void recycle() {
        clearAnimation();
    }

    public void release() {
        clearAnimation();
        removeAllViews();
    }
}
