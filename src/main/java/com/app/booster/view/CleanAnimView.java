/*
 * Shows either a size number with its unit or a single status text, and each show method hides the
 * other group. It also turns a ring view behind them. startAnim builds the ring's rotation once
 * and reuses it afterwards. stopAnim and detaching from the window cancel it, so a later startAnim
 * starts it again from the beginning.
 */
package com.app.booster.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.booster.R;

/**
 * The tools tab's big circle: shows the junk size found (number and unit) or a short status text,
 * with a slowly turning ring behind it.
 */
public class CleanAnimView extends FrameLayout {
    private final View ring;
    private final TextView sizeView;
    private final TextView unitView;
    private final TextView textView;
    private ObjectAnimator ringAnimator;

    public CleanAnimView(Context context) {
        this(context, null);
    }

    public CleanAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_clean_anim, this);
        ring = findViewById(R.id.clean_anim_ring);
        sizeView = findViewById(R.id.clean_anim_size);
        unitView = findViewById(R.id.clean_anim_unit);
        textView = findViewById(R.id.clean_anim_text);
    }

    public void showText(int textRes) {
        textView.setText(textRes);
        textView.setVisibility(VISIBLE);
        sizeView.setVisibility(GONE);
        unitView.setVisibility(GONE);
    }

    public void showSize(String size, String unit) {
        sizeView.setText(size);
        unitView.setText(unit);
        sizeView.setVisibility(VISIBLE);
        unitView.setVisibility(VISIBLE);
        textView.setVisibility(GONE);
    }

    public void startAnim() {
        if (ringAnimator == null) {
            // The rotation makes one full turn from 0 to 360 degrees every 4000 ms and repeats
            // until it is cancelled.
            ringAnimator = ObjectAnimator.ofFloat(ring, View.ROTATION, 0f, 360f);
            ringAnimator.setDuration(4000);
            ringAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        // The isStarted check skips start while the animation is already running, so the ring is
        // not restarted mid-turn.
        if (!ringAnimator.isStarted()) {
            ringAnimator.start();
        }
    }

    public void stopAnim() {
        if (ringAnimator != null) {
            ringAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels on detach so the endlessly repeating animator does not keep running after the
        // view leaves the window.
        if (ringAnimator != null) {
            ringAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
