/* Stand-in for the SmartSwipe library (not available here): the layout that wraps a swipeable view (type only). */
package com.billy.android.swipe;

import android.content.Context;
import android.widget.FrameLayout;

public class SmartSwipeWrapper extends FrameLayout {
    public SmartSwipeWrapper(Context context) {
        super(context);
    }
}
