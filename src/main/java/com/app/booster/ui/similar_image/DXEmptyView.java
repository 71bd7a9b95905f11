package com.app.booster.ui.similar_image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.StringRes;

/** Shown when a list has nothing: one line of tips. */
public class DXEmptyView extends TextView {
    public DXEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setTips(@StringRes int tipsRes) {
        setText(tipsRes);
    }
}
