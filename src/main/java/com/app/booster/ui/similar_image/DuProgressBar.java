/*
 * Draws an indeterminate spinning arc that keeps redrawing itself. DuProgressBar reads a size
 * state from XML: large when the attribute is absent, small for any other value. It measures
 * itself around a base size taken from dp constants and passes the arc bounds to its
 * ProgressDrawer whenever its size changes. Each onDraw has the drawer advance by the time since
 * the previous frame and then invalidates again. The drawer rotates the arc at a constant rate
 * and, after a pause, grows or shrinks it over an eased half-second phase.
 */
package com.app.booster.ui.similar_image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.app.booster.R;

import app.util.DisplayUtils;

public class DuProgressBar extends View {

    private static final String TAG = DuProgressBar.class.getSimpleName();
    private static final boolean DEBUG = false;
    /**
     * Selects the stroke width and base size. readAttributes sets it before initPaint reads it, so
     * the constructor order matters.
     */
    private boolean large = false;
    /**
     * Preferred content size in pixels, excluding padding; onMeasure adds the padding.
     */
    private int baseSize;
    private ProgressDrawer drawer;
    private static final int STATE_SMALL = 1;
    private static final int STATE_LARGE = 2;
    public static final float MAX_SWEEP = 300.0F;

    public DuProgressBar(Context context) {
        this(context, null);
    }

    public DuProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.DuProgressBar);
        // Must run before initPaint, which sizes everything from large.
        readAttributes(attrsArray);
        initPaint(context);
    }

    private void initPaint(Context context) {
        // The dp constants are truncated to int before conversion: 1.33 becomes 1dp, 3.33 becomes
        // 3dp, 19.66 becomes 19dp, and 46 stays 46dp. The background ring is enabled only in small
        // mode.
        float strokeWidth = DisplayUtils.dpToPx(context, 
            (int) (large ? ProgressDrawer.LARGE_STROKE_WIDTH : ProgressDrawer.SMALL_STROKE_WIDTH));
        drawer = new ProgressDrawer(strokeWidth, ProgressDrawer.DEFAULT_MAX_SWEEP, !large);
        baseSize = DisplayUtils.dpToPx(context, 
            (int) (large ? ProgressDrawer.LARGE_SIZE : ProgressDrawer.SMALL_SIZE));
    }

    private void readAttributes(TypedArray attributes) {
        int stateIndex = 0;
        // Reads the styleable's first attribute by index 0.
        int state = attributes.getInt(stateIndex, STATE_LARGE);
        if (state == STATE_LARGE) {
            large = true;
        }
        attributes.recycle();
    }

    /**
     * Fits a centred square inside the padded area, capped at twice baseSize minus two strokes,
     * then insets it by one stroke on each side. Example: a 200x100 view with no padding, baseSize
     * 46 and stroke 3 gives min 100, cap 86, diameter 86, offsets 57 and 7, and bounds from 60,10
     * to 140,90.
     */
    private void updateArcBounds(int width, int height) {
        float strokeInset = drawer.strokeWidth;
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int totalHorizontalPadding = paddingLeft + paddingRight;
        int totalVerticalPadding = paddingTop + paddingBottom;
        int availableWidth = width - totalHorizontalPadding;
        int drawableHeight = height - totalVerticalPadding;
        float minDimension = Math.min(availableWidth, drawableHeight);
        float maxSize = baseSize * 2 - strokeInset * 2;
        float diameter = Math.min(minDimension, maxSize);
        float horizontalOffset = (availableWidth - diameter) / 2.0f + paddingLeft;
        float verticalOffset = (height - totalVerticalPadding - diameter) / 2.0f + paddingTop;
        drawer.bounds = new RectF(
            horizontalOffset + strokeInset,
            verticalOffset + strokeInset,
            horizontalOffset + diameter - strokeInset,
            verticalOffset + diameter - strokeInset
        );
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawer.draw(canvas);
        // Invalidating from onDraw schedules the next frame, so the animation keeps running while
        // the view is drawn.
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int processedWidth = baseSize;
        int processedHeight = baseSize;
        int processedPaddingLeft = getPaddingLeft();
        int processedPaddingRight = getPaddingRight();
        int processedPaddingTop = getPaddingTop();
        int processedPaddingBottom = getPaddingBottom();

        processedWidth += processedPaddingLeft;
        processedWidth += processedPaddingRight;
        processedHeight += processedPaddingTop;
        processedHeight += processedPaddingBottom;

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int requestedWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int requestedHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                processedWidth = requestedWidth;
                break;
            case View.MeasureSpec.AT_MOST:
                processedWidth = Math.min(processedWidth, requestedWidth);
                break;
            default:
                break;
        }

        if (heightMode != View.MeasureSpec.EXACTLY) {
            if (heightMode == View.MeasureSpec.AT_MOST) {
                processedHeight = Math.min(processedHeight, requestedHeight);
            }
        } else {
            processedHeight = requestedHeight;
        }

        setMeasuredDimension(processedWidth, processedHeight);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Rebuilds the paints, then recomputes the arc bounds for the new size.
        drawer.initPaints();
        updateArcBounds(width, height);
        invalidate();
    }

    /**
     * Holds all animation state; draw and updateSweep mutate these fields on every frame.
     */
    public static class ProgressDrawer {

        private boolean showBackground;
        public RectF bounds = new RectF();
        /**
         * Milliseconds into the current SWEEP_PERIOD phase.
         */
        public int phase = 0;
        /**
         * True while the arc grows and false while it shrinks; it flips at the end of each phase.
         */
        public boolean forward = true;
        /**
         * Rotation speed in degrees per millisecond: 0.3 gives 300 degrees per second.
         */
        public float sweepSpeed = 0.3f;
        private int backgroundColor = 234881023;
        private int foregroundColor = -10783828;
        public float startAngle = 0;
        /**
         * Minimum arc that is always drawn, in degrees.
         */
        public float sweepLength = 16.0f;
        /**
         * Extra sweep added on top of sweepLength. The constructor subtracts sweepLength, so the
         * total stays within the maximum passed in: 300 - 16 = 284, and 16 + 284 = 300.
         */
        public float maxSweep;
        public long lastTime = 0;
        /**
         * Pause counter that accumulates time before a phase runs; it resets to 0 at each
         * direction flip, so every phase is preceded by a MIN_DELAY hold.
         */
        public long elapsed = 0;
        public float animatedSweep = 0.0f;
        private Interpolator interpolator = new AccelerateDecelerateInterpolator();
        public static final int MAX_PROGRESS = 1000;
        /**
         * MIN_DELAY is the pause in ms, and SWEEP_PERIOD is the length in ms of one grow or shrink
         * phase.
         */
        public static final int MIN_DELAY = 200;
        public static final int SWEEP_PERIOD = 500;
        /**
         * Stroke widths and view sizes, in dp.
         */
        public static final float SMALL_STROKE_WIDTH = 1.33f;
        public static final float LARGE_STROKE_WIDTH = 3.33f;
        public static final float LARGE_SIZE = 46f;
        public static final float SMALL_SIZE = 19.66f;
        public static final float DEFAULT_MAX_SWEEP = 300.0f;
        public static final float FULL_CIRCLE = 360.0f;
        private float strokeWidth;
        private Paint backgroundPaint;
        private Paint foregroundPaint;

        public ProgressDrawer(float strokeWidth, float maxSweep) {
            this(strokeWidth, maxSweep, false);
        }

        public ProgressDrawer(float strokeWidth, float maxSweep, boolean showBackground) {
            this.strokeWidth = strokeWidth;
            this.maxSweep = maxSweep - this.sweepLength;
            this.showBackground = showBackground;
        }

        public void draw(Canvas canvas) {
            // Rotation advances by elapsed time times sweepSpeed, so a 16 ms frame adds 4.8
            // degrees; one subtraction of 360 wraps the angle.
            long elapsedTime = SystemClock.uptimeMillis() - lastTime;
            lastTime = SystemClock.uptimeMillis();
            float angleIncrement = elapsedTime * sweepSpeed;
            startAngle += angleIncrement;
            if (startAngle > FULL_CIRCLE) {
                startAngle -= FULL_CIRCLE;
            }

            // The start angle is captured before updateSweep, which may move startAngle while
            // shrinking; that shift appears on the next frame.
            float drawingStartAngle = startAngle;
            updateSweep(elapsedTime);
            float totalSweep = sweepLength + animatedSweep;

            // Creates the paints lazily if draw runs before onSizeChanged.
            if (foregroundPaint == null || backgroundPaint == null) {
                initPaints();
            }

            canvas.drawArc(bounds, drawingStartAngle, totalSweep, false, foregroundPaint);
            if (showBackground) {
                // The background is a full 360-degree ring in the same bounds, drawn after, and so
                // over, the foreground arc.
                canvas.drawArc(bounds, FULL_CIRCLE, FULL_CIRCLE, false, backgroundPaint);
            }
        }

        public void initPaints() {
            foregroundPaint = new Paint();
            foregroundPaint.setColor(foregroundColor);
            foregroundPaint.setAntiAlias(true);
            foregroundPaint.setStyle(Paint.Style.STROKE);
            foregroundPaint.setStrokeWidth(strokeWidth);
            backgroundPaint = new Paint();
            backgroundPaint.setColor(backgroundColor);
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setStrokeWidth(strokeWidth);
        }

        /**
         * While elapsed is below MIN_DELAY, this only accumulates time. After that, phase
         * advances; once it passes SWEEP_PERIOD it wraps, the pause restarts and the direction
         * flips. Growing sets animatedSweep to the eased fraction times maxSweep. Shrinking sets
         * it to (1 - eased) times maxSweep and advances startAngle by the amount removed, so the
         * tail moves while the head stays fixed. At phase 250 the eased value is 0.5, giving 142
         * of 284 degrees.
         */
        public void updateSweep(long deltaTime) {
            if (elapsed >= MIN_DELAY) {
                phase += deltaTime;
                if (phase > SWEEP_PERIOD) {
                    phase -= SWEEP_PERIOD;
                    elapsed = 0;
                    forward = !forward;
                }
                float interpolation = interpolator.getInterpolation((float) phase / SWEEP_PERIOD);
                if (forward) {
                    animatedSweep = interpolation * maxSweep;
                } else {
                    float reverseProgress = 1.0f - interpolation;
                    float newSweep = maxSweep * reverseProgress;
                    startAngle += animatedSweep - newSweep;
                    animatedSweep = newSweep;
                }
            } else {
                elapsed += deltaTime;
            }
        }
    }
}
