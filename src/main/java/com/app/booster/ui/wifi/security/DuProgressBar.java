/*
 * Draws a circular arc that fills clockwise from the top over a set duration. start records the
 * duration and start time and sets running. Each onDraw then has the inner ArcDrawer recompute
 * sweepAngle from the elapsed time and requests another frame, until the sweep reaches a full
 * circle or completeProgress forces it there. ArcDrawer shares running, startTime and duration
 * with the outer view and clears running itself. onMeasure defaults to a 46dp square plus padding,
 * and onSizeChanged rebuilds the paints and fits the arc into the padded content area.
 */
package com.app.booster.ui.wifi.security;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.util.DisplayUtils;

public class DuProgressBar extends View {
    private ArcDrawer arcDrawer;
    /**
     * Milliseconds for a full 360-degree sweep; set by start and used as the divisor in
     * updateSweep.
     */
    private long duration = 0;
    private boolean running = false;
    /**
     * Wall-clock milliseconds at the last start call; the time elapsed since then drives the
     * sweep.
     */
    private long startTime;
    private int size; //wrap_content 情况下的大小
    public static final float FULL_ANGLE = 360f;

    public DuProgressBar(Context context) {
        this(context, null);
    }

    public DuProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults(context);
    }

    private void initDefaults(Context context) {
        // Converts the 3dp default to pixels; ArcDrawer keeps it as strokeWidth, which the paints
        // and the bounds inset both use.
        float radius = DisplayUtils.dpToPx(context, ArcDrawer.DEFAULT_STROKE_WIDTH);
        arcDrawer = new ArcDrawer(radius, FULL_ANGLE);
        size = DisplayUtils.dpToPx(context, ArcDrawer.DEFAULT_SIZE);
    }

    private void updateArcBounds(int viewW, int viewH) {
        float radius = arcDrawer.strokeWidth;
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int arcWidth = viewW - paddingLeft - paddingRight;
        int arcHeight = viewH - paddingTop - paddingBottom;
        // The diameter is the smaller content side, capped at twice size minus two strokes. For
        // example, with size 92px, stroke 6px and a 92x92 view with no padding, the cap is 172 and
        // the diameter is 92.
        float diameter = Math.min(Math.min(arcWidth, arcHeight), size * 2 - 2 * radius);
        // Centres the square within the padded content area on both axes.
        float dx = (arcWidth - diameter) / 2 + paddingLeft;
        float dy = (arcHeight - diameter) / 2 + paddingTop;

        // Insets the square by one stroke width on each side, so the example above gives bounds
        // (6, 6, 86, 86).
        arcDrawer.arcBounds = new RectF(dx + radius, dy + radius, dx + diameter - radius, dy + diameter - radius);
    }

    /**
     * Ends the timed sweep and shows a full circle on the next draw, whatever time has elapsed.
     */
    public void completeProgress() {
        running = false;
        arcDrawer.sweepAngle = FULL_ANGLE;
        invalidate();
    }

    /**
     * The duration is in milliseconds. Elapsed time restarts at zero, and sweepAngle is recomputed
     * on the first draw that follows.
     */
    public void start(long duration) {
        this.duration = duration;
        running = true;
        startTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While running, each frame invalidates again, so frames keep coming until ArcDrawer.draw
        // clears running.
        if (running) {
            arcDrawer.draw(canvas);
            invalidate();
        } else {
            arcDrawer.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size set here is replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int d = size;
        int w = d + getPaddingLeft() + getPaddingRight();
        int h = d + getPaddingTop() + getPaddingBottom();
        int wm = MeasureSpec.getMode(widthMeasureSpec);
        int w2 = MeasureSpec.getSize(widthMeasureSpec);
        int hm = MeasureSpec.getMode(heightMeasureSpec);
        int h2 = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY takes the parent's size, AT_MOST caps the default at it, and UNSPECIFIED keeps
        // size plus padding.
        if (wm == MeasureSpec.EXACTLY) {
            w = w2;
        } else if (wm == MeasureSpec.AT_MOST) {
            w = Math.min(w, w2);
        }
        if (hm == MeasureSpec.EXACTLY) {
            h = h2;
        } else if (hm == MeasureSpec.AT_MOST) {
            h = Math.min(h, h2);
        }
        setMeasuredDimension(w, h);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change, arcBounds is an empty RectF, so nothing visible is drawn.
        arcDrawer.initPaints();
        updateArcBounds(w, h);
    }

    /**
     * Inner, non-static class: it reads the view's running, startTime and duration, and clears
     * running when the arc is full.
     */
    public class ArcDrawer {
        private float strokeWidth;
        public float maxAngle;
        /**
         * Both defaults are in dp; DuProgressBar converts them to pixels before use.
         */
        public static final float DEFAULT_STROKE_WIDTH = 3;
        public static final float DEFAULT_SIZE = 46;

        private int progressColor = 0xff00e4e8;
        private int trackColor = 0x0dffffff;
        private Paint progressPaint;
        private Paint trackPaint;

        public RectF arcBounds = new RectF();
        public float sweepAngle = 0;

        public ArcDrawer(float strokeWidth, float maxAngle) {
            this.strokeWidth = strokeWidth;
            this.maxAngle = maxAngle;
        }

        public void draw(Canvas canvas) {
            // Creates the paints lazily in case draw runs before onSizeChanged.
            if (progressPaint == null || trackPaint == null) {
                initPaints();
            }
            if (running) {
                updateSweep();
            }
            // The final frame can overshoot 360 degrees; drawArc still draws that as a complete
            // circle.
            if (sweepAngle >= FULL_ANGLE) {
                running = false;
            }
            // Starts at -90 degrees (the top) and sweeps clockwise as a stroked arc without the
            // centre.
            canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);
        }

        public void initPaints() {
            progressPaint = new Paint();
            progressPaint.setColor(progressColor);
            progressPaint.setAntiAlias(true);
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeWidth(strokeWidth);

            trackPaint = new Paint();
            trackPaint.setColor(trackColor);
            trackPaint.setAntiAlias(true);
            trackPaint.setStyle(Paint.Style.STROKE);
            trackPaint.setStrokeWidth(strokeWidth);
        }

        public void updateSweep() {
            // The fraction of duration elapsed, times 360: 500 ms into a 2000 ms run gives 90
            // degrees. The value is not clamped.
            sweepAngle = (float) (System.currentTimeMillis() - startTime) / duration * FULL_ANGLE;
        }
    }
}
