/*
 * A vertical, centered layout built in code: a square DuProgressBar with a text view below it.
 * setLoadingText fills that text from a string resource.
 */
package com.app.booster.ui.similar_image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

/** A spinner ({@link DuProgressBar}) with a loading text under it. */
public class DXLoadingInside extends LinearLayout {
    /**
     * Made in the constructor; it stays empty until setLoadingText is called.
     */
    private final TextView loadingText;

    public DXLoadingInside(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Converts 48 dp to pixels: at density 2.0 the spinner is 96 by 96 pixels.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(new DuProgressBar(context, null), new LayoutParams(size, size));
        loadingText = new TextView(context);
        loadingText.setGravity(Gravity.CENTER);
        addView(loadingText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLoadingText(@StringRes int textRes) {
        loadingText.setText(textRes);
    }
}
