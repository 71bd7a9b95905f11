/*
 * Draws a pulsing radar or ripple effect. A set number of circle views are stacked at the layout's
 * centre, and each one grows and fades on a repeating loop, with start times spread out so the
 * pulses follow one another. Setup happens in initAttributes, which only the two constructors that
 * take an AttributeSet call; it reads the styled attributes, builds the shared Paint, adds the
 * circles and builds one AnimatorSet. Every circle draws with the outer Paint and strokeWidth, so
 * a colour change reaches all of them. The running flag makes repeated start or stop calls do
 * nothing.
 */
package com.app.booster.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.app.booster.R;

import java.util.ArrayList;

import app.util.StringDecoder;

public class RadarView extends RelativeLayout {
    private static final int DEFAULT_DURATION = 3000;
    private static final int DEFAULT_COUNT = 6;
    private static final float DEFAULT_SCALE = 6.0f;
    private static final int DEFAULT_STYLE = 0;

    private int color;
    private float strokeWidth;
    private float radius;
    private int duration;
    private int count;
    private int staggerDelay;
    private float scale;
    private int style;

    private Paint paint;

    private RelativeLayout.LayoutParams layoutParams;
    private AnimatorSet animatorSet;
    private ArrayList<Animator> animators;

    private ArrayList<RadarCircle> circles;

    private boolean running = false;

    public RadarView(Context context) {
        super(context);
        circles = new ArrayList<>();
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circles = new ArrayList<>();
        initAttributes(context, attrs);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circles = new ArrayList<>();
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        // In the layout editor preview nothing is built, so no circles or animators exist there.
        if (isInEditMode())
            return;

        // This constructor path needs the styled attributes, so a missing AttributeSet throws an
        // IllegalArgumentException.
        if (attributeSet == null)
            throw new IllegalArgumentException(StringDecoder.decode(""));

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RippleBackground);
        color = typedArray.getColor(R.styleable.RippleBackground_rb_color, getResources().getColor(R.color.rippelColor));
        strokeWidth = typedArray.getDimension(R.styleable.RippleBackground_rb_strokeWidth, getResources().getDimension(R.dimen.rippleStrokeWidth));
        radius = typedArray.getDimension(R.styleable.RippleBackground_rb_radius, getResources().getDimension(R.dimen.rippleRadius));
        duration = typedArray.getInt(R.styleable.RippleBackground_rb_duration, DEFAULT_DURATION);
        count = typedArray.getInt(R.styleable.RippleBackground_rb_rippleAmount, DEFAULT_COUNT);
        scale = typedArray.getFloat(R.styleable.RippleBackground_rb_scale, DEFAULT_SCALE);
        style = typedArray.getInt(R.styleable.RippleBackground_rb_type, DEFAULT_STYLE);

        typedArray.recycle();

        // Each circle starts a fraction of the full duration after the previous one
        staggerDelay = duration / count;

        paint = new Paint();
        paint.setAntiAlias(true);
        // Style 0 fills the circles. The stroke width is zeroed so it neither enlarges the view
        // size below nor shrinks the drawn radius in onDraw.
        if (style == 0) {
            strokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }
        paint.setColor(color);

        // Both the radius and the stroke count toward the diameter, so a radius of 64 px with a 2
        // px stroke gives 132 px. The int cast drops any fraction.
        int rippleDiameter = (int) ((radius + strokeWidth) * 2);

        layoutParams = new LayoutParams(rippleDiameter, rippleDiameter);
        // Every circle shares these params, so all of them sit on top of each other at the centre.
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);

        animatorSet = new AnimatorSet();
        // AnimatorSet.setDuration applies to every child animator, so each pulse lasts the full
        // duration. Only the start delays differ.
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animators = new ArrayList<>();
        // Each circle gets three animators, so the default count of 6 gives 18. Circle i is
        // delayed by i times staggerDelay: with a 3000 ms duration that is 0, 500, 1000, 1500,
        // 2000 and 2500 ms.
        for (int i = 0; i < count; i++) {
            RadarCircle rippleView = new RadarCircle(getContext());
            addView(rippleView, layoutParams);
            circles.add(rippleView);

            // The circle scales from its own size up to scale, so the default 6.0 makes it grow to
            // six times its size.
            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, StringDecoder.decode(""), 1.0f, scale);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleXAnimator.setStartDelay(i * staggerDelay);
            animators.add(scaleXAnimator);

            final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, StringDecoder.decode(""), 1.0f, scale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * staggerDelay);
            animators.add(scaleYAnimator);

            // Opacity falls from 1 to 0 over the same period, so each circle fades out as it
            // reaches full size.
            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, StringDecoder.decode(""), 1.0f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * staggerDelay);
            animators.add(alphaAnimator);
        }
        // All animators start together. The staggered effect comes only from each one's start
        // delay.
        animatorSet.playTogether(animators);
    }

    public boolean isRunning() {
        return running;
    }


    public void start() {
        if (!isRunning()) {
            for (RadarCircle rippleView : circles) {
                // Circles are created invisible, so they only appear once the animation begins.
                rippleView.setVisibility(VISIBLE);
            }
            animatorSet.start();
            running = true;
        }
    }

    public void stop() {
        if (isRunning()) {
            // Ending the set stops the animators, but the circles are not hidden again.
            animatorSet.end();
            running = false;
        }
    }

    public void setRadarColor(int n) {
        // All circles draw with this one Paint, so each is invalidated to redraw in the new
        // colour.
        paint.setColor(n);
        for (RadarCircle rippleView : circles)
            rippleView.invalidate();
    }

    public class RadarCircle extends View {

        public RadarCircle(Context context) {
            super(context);
            // Stays hidden until start makes it visible.
            setVisibility(View.INVISIBLE);
        }

        @Override
        public void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            int radius = Math.min(width, height) / 2;
            // The radius comes from the shorter side, and the stroke is taken off so a stroked
            // ring stays within bounds. A 132 px view gives radius 66, drawn at 64 with a 2 px
            // stroke.
            canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
        }
    }

}
