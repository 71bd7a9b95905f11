/*
 * Draws a light grey track over the whole view, then a filled rectangle from the left edge
 * covering progress / max of the width. Each setter stores its value and calls invalidate, so
 * onDraw repaints with the new value.
 */
package com.app.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A flat horizontal progress bar: a grey track filled up to progress / max. */
public class FLProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int maxProgress = 100;

    public FLProgressBar(Context context) {
        this(context, null);
    }

    public FLProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.rgb(0xE6, 0xE9, 0xF0));
        progressPaint.setColor(Color.rgb(0x43, 0x78, 0xF8));
    }

    /** @param rgb red, green, blue (0-255) */
    public void setProgressColor(int[] rgb) {
        // Reads exactly three entries. A shorter array throws ArrayIndexOutOfBoundsException, and
        // any extra entries are ignored.
        progressPaint.setColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        // When max is 0 or less, only the track is drawn, which avoids dividing by zero.
        if (maxProgress > 0) {
            // The fraction is clamped to 0..1. For example, progress 150 of max 100 fills the
            // whole width, and -5 fills nothing.
            float fraction = Math.min(1f, Math.max(0f, progress / (float) maxProgress));
            canvas.drawRect(0, 0, getWidth() * fraction, getHeight(), progressPaint);
        }
    }
}
