package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame of a result page that shows a single card
 */
public class SingleCardResultPageLayout extends FrameLayout {

    public SingleCardResultPageLayout(Context context) {
        super(context);
    }

    public SingleCardResultPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
