/*
 * Draws three small filled dots in a row that switch from the idle color to the active color one
 * after another, as a progress indicator. The view converts its dp defaults to pixels when built
 * and measures itself to the default size plus padding. On every size change it rebuilds the
 * paints and fits a centered square drawing area for the inner painter. startAnimation posts three
 * delayed callbacks on the view's queue; each sets one dot's flag and requests a redraw, and
 * onDraw paints each dot with the paint its flag picks.
 */
package com.app.booster.ui.wifi.security;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.util.DisplayUtils;

public class ProcessPoints extends View {

    private DotPainter drawer;
    /**
     * Starts true and is set true again by startAnimation; when false, onDraw ignores the dot
     * flags and paints every dot idle.
     */
    private boolean animating = true;
    /**
     * Default view size in pixels; it serves both as the desired measured size and, in layoutDots,
     * as part of the cap on the drawing square.
     */
    private int maxSize;

    public ProcessPoints(Context context) {
        this(context, null);
    }

    public ProcessPoints(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The painter only ever receives pixel values, because both defaults are in dp and are
        // converted here.
        float radius = DisplayUtils.dpToPx(context, DotPainter.DEFAULT_RADIUS);
        drawer = new DotPainter(radius);
        maxSize = DisplayUtils.dpToPx(context, DotPainter.DEFAULT_SIZE);
    }

    private void layoutDots(int w, int h) {
        float radius = drawer.getRadius();

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int boundsWidth = w - paddingLeft - paddingRight;
        int boundsHeight = h - paddingTop - paddingBottom;
        // Side of the drawing square is the smallest of the inner width, the inner height and
        // 2*maxSize - 2*radius. For example, at density 1 with no padding on a 46×46 view the
        // candidates are 46, 46 and 92 - 4 = 88, so the side is 46.
        float boundsSize = Math.min(Math.min(boundsWidth, boundsHeight), 2 * maxSize - 2 * radius);

        // Centers the square inside the padded area; a 100-wide view with no padding and side 46
        // gives left = 27.
        float left = (boundsWidth - boundsSize) / 2.0f + paddingLeft;
        float top = (boundsHeight - boundsSize) / 2.0f + paddingTop;

        // Insets the square by radius on every side, so circles centered on the bounds edges still
        // fit inside it.
        drawer.bounds = new RectF(left + radius, top + radius, left + boundsSize - radius, top + boundsSize - radius);
    }

    public void startAnimation(long delayedTime) {
        animating = true;

        // The dots light at one third, two thirds and the full delay; with integer division, 1000
        // ms gives 333, 666 and 1000.
        long eachDelay = delayedTime / 3;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Writes straight into the painter's flag array; invalidate is what makes onDraw
                // pick up the change.
                drawer.getDotStates()[0] = true;
                invalidate();
            }
        }, eachDelay);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                drawer.getDotStates()[1] = true;
                invalidate();
            }
        }, eachDelay * 2);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                drawer.getDotStates()[2] = true;
                invalidate();
            }
        }, delayedTime);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating) {
            drawer.drawDots(canvas, true);
        } else {
            drawer.drawDots(canvas, false);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Used as-is when the parent leaves the size open, and capped by the spec size under
        // AT_MOST.
        int desiredWidth = maxSize + getPaddingLeft() + getPaddingRight();
        int desiredHeight = maxSize + getPaddingTop() + getPaddingBottom();

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            width = Math.min(desiredWidth, widthSpecSize);
        } else {
            width = desiredWidth;
        }

        int height;
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            height = Math.min(desiredHeight, heightSpecSize);
        } else {
            height = desiredHeight;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The paints are created here rather than in init, so drawDots relies on a size change
        // having happened before the first draw.
        drawer.initPaints();
        layoutDots(w, h);
    }

    /**
     * Inner class holding the colors, paints, radius, per-dot flags and the drawing bounds that
     * the outer view fills in.
     */
    public class DotPainter {

        /**
         * Default radius of dots
         */
        public static final float DEFAULT_RADIUS = 2f;

        /**
         * Default size of view
         */
        public static final float DEFAULT_SIZE = 46f;

        /**
         * Default active dot color
         */
        private int activeColor = 0xff00e4e8;

        /**
         * Default idle dot color
         */
        private int idleColor = 0x7700a9f9;

        private Paint activePaint;
        private Paint idlePaint;

        private float radius;

        /**
         * One flag per dot, from left to right; true selects the active paint.
         */
        private boolean[] dotStates = {false, false, false};

        /**
         * Empty until layoutDots replaces it after a size change.
         */
        public RectF bounds = new RectF();

        public DotPainter(float radius) {
            this.radius = radius;
        }

        public float getRadius() {
            return radius;
        }

        public boolean[] getDotStates() {
            return dotStates;
        }

        public void drawDots(Canvas canvas, boolean animating) {
            float cx = bounds.centerX();
            float cy = bounds.centerY();

            // The outer dots sit 2*radius inside the bounds edges. With bounds (2,2,44,44) and
            // radius 2, the width is 42 and centerX is 23, which puts the dots at x = 6, 23 and
            // 40.
            float left = cx - bounds.width() / 2 + radius * 2;
            float center = cx;
            float right = cx + bounds.width() / 2 - radius * 2;

            if (animating) {
                canvas.drawCircle(left, cy, radius, dotStates[0] ? activePaint : idlePaint);
                canvas.drawCircle(center, cy, radius, dotStates[1] ? activePaint : idlePaint);
                canvas.drawCircle(right, cy, radius, dotStates[2] ? activePaint : idlePaint);
            } else {
                canvas.drawCircle(left, cy, radius, idlePaint);
                canvas.drawCircle(center, cy, radius, idlePaint);
                canvas.drawCircle(right, cy, radius, idlePaint);
            }
        }

        public void initPaints() {
            // Both paints are fill-only and anti-aliased; the idle color's 0x77 alpha makes idle
            // dots semi-transparent.
            activePaint = new Paint();
            activePaint.setColor(activeColor);
            activePaint.setAntiAlias(true);
            activePaint.setStyle(Paint.Style.FILL);

            idlePaint = new Paint();
            idlePaint.setColor(idleColor);
            idlePaint.setAntiAlias(true);
            idlePaint.setStyle(Paint.Style.FILL);
        }
    }
}
