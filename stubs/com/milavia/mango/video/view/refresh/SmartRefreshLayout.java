/* Stand-in for the mango video SDK's pull-to-refresh layout (not available here): only its LayoutParams,
   which carry a refresh part's spinner style and background colour, are used by the project. */
package com.milavia.mango.video.view.refresh;

import android.content.Context;
import android.widget.FrameLayout;

import app.util.SpinnerStyle;

public class SmartRefreshLayout extends FrameLayout {
    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public int backgroundColor = 0;
        public SpinnerStyle spinnerStyle = null;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
