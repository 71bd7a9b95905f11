/*
 * Turns finger drags over a centred 3x3 grid into a string of dot digits 0-8, and draws the chosen
 * dots with lines joining them. A press clears the old pattern, and each move adds the dot under
 * the finger once. On release the ordered digits go to the OnPatternListener, and the chosen list
 * stays on screen until the next press or clear(). Hosts call showError() to turn the shown
 * pattern red, and setPatternVisible() to hide the lines and highlighted dots except while in
 * error.
 */
package com.app.booster.module.locker.assist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A 3x3 pattern pad: dragging across dots joins them; on release the dots (0-8) come back as a string. */
public class LockPatternView extends View {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot indexes in the order they were reached; no index appears twice, so a pattern has at most
     * nine digits.
     */
    private final List<Integer> chosen = new ArrayList<>();
    private OnPatternListener listener;
    private boolean patternVisible = true;
    private boolean error;
    private float touchX;
    private float touchY;

    public interface OnPatternListener {
        void onPatternDone(String pattern);
    }

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The line width is 8 density-independent pixels, converted to pixels here.
        linePaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setPatternVisible(boolean visible) {
        patternVisible = visible;
        invalidate();
    }

    /** Shows the current pattern in red until the next touch. */
    public void showError() {
        error = true;
        invalidate();
    }

    public void clear() {
        chosen.clear();
        error = false;
        invalidate();
    }

    /**
     * A cell is a third of the shorter side, so the grid stays square and is centred along the
     * longer side; a 300x360 view gets 100-pixel cells, with the grid starting 30 pixels down.
     */
    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    /**
     * Dot n sits in column n % 3 and row n / 3; in the 300x360 example, dot 5 is centred at (250,
     * 180).
     */
    private float centerX(int dot) {
        return (getWidth() - cellSize() * 3) / 2f + cellSize() * (dot % 3 + 0.5f);
    }

    private float centerY(int dot) {
        return (getHeight() - cellSize() * 3) / 2f + cellSize() * (dot / 3 + 0.5f);
    }

    private int dotAt(float x, float y) {
        for (int dot = 0; dot < 9; dot++) {
            // A hit needs the touch within 0.3 of a cell from a dot's centre, which is 30 pixels
            // for a 100-pixel cell; touches in the gaps between dots select nothing and return -1.
            if (Math.hypot(x - centerX(dot), y - centerY(dot)) < cellSize() * 0.3f) {
                return dot;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down clears the old pattern and falls through, so the dot under the first touch
                // is taken at once.
                clear();
                // fall through
            case MotionEvent.ACTION_MOVE:
                int dot = dotAt(touchX, touchY);
                if (dot >= 0 && !chosen.contains(dot)) {
                    chosen.add(dot);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                StringBuilder pattern = new StringBuilder();
                for (int d : chosen) {
                    pattern.append(d);
                }
                invalidate();
                // A release that touched no dot reports nothing; the chosen dots are kept for
                // drawing either way.
                if (listener != null && pattern.length() > 0) {
                    listener.onPatternDone(pattern.toString());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = error ? Color.rgb(0xE7, 0x48, 0x2C) : Color.WHITE;
        linePaint.setColor(color);
        // Error forces the pattern to show even when it is set hidden, so a wrong try is still
        // visible.
        boolean show = patternVisible || error;
        for (int i = 1; show && i < chosen.size(); i++) {
            canvas.drawLine(centerX(chosen.get(i - 1)), centerY(chosen.get(i - 1)), centerX(chosen.get(i)), centerY(chosen.get(i)), linePaint);
        }
        for (int dot = 0; dot < 9; dot++) {
            dotPaint.setColor(show && chosen.contains(dot) ? color : Color.argb(0x99, 0xFF, 0xFF, 0xFF));
            canvas.drawCircle(centerX(dot), centerY(dot), cellSize() * 0.08f, dotPaint);
        }
    }
}
