/*
 * Draws a round check box itself. When unchecked it shows a light grey ring; when checked, a
 * filled blue disc with a white tick. Clicks lead to toggle. setChecked is the single place that
 * changes the flag, repaints and calls the listener, and it does so only when the value differs.
 */
package com.shoveller.wxclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/** A round check box that draws a tick when checked. */
public class SmoothCheckBox extends View implements Checkable {
    private boolean checked;
    private OnCheckedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The constructor installs the click handler, so a caller's later setOnClickListener
        // replaces the toggling.
        setOnClickListener(v -> toggle(true));
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value returns early, so the listener hears only real changes and no
        // redraw is requested.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void toggle(boolean animate) {
        toggle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius fits the smaller side. The circle is drawn at r - r/6 with a stroke of r/6,
        // keeping the stroke inside the view. For example, a 48 by 60 view gives r 24, stroke 4,
        // and a circle of radius 20 centred at (24, 30).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // One Paint serves every shape, so its style, width and colour are set again on each draw
        // before use.
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(r / 6f);
        paint.setColor(checked ? Color.rgb(0x43, 0x78, 0xF8) : Color.LTGRAY);
        canvas.drawCircle(cx, cy, r - r / 6f, paint);
        if (checked) {
            tick.reset();
            // The tick starts left of centre, runs down to just left of centre, then goes up to
            // the right, all scaled by r.
            tick.moveTo(cx - r / 2f, cy);
            tick.lineTo(cx - r / 8f, cy + r / 3f);
            tick.lineTo(cx + r / 2f, cy - r / 3f);
            // Switches back to stroke, because the checked disc above was drawn with fill and the
            // tick must be a line.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawPath(tick, paint);
        }
    }
}
