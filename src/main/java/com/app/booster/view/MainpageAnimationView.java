/*
 * Draws a white pie wedge and a white center circle, both centered at half the screen width and
 * half the view's measured height. The wedge starts at startAngle and, since drawArc gets
 * -sweepAngle, grows counter-clockwise, so animating sweepAngle from 0 to 360 fills a full disc.
 * The circle is drawn after the wedge and covers its middle; it has a drop shadow unless the
 * pressed flag is set. Each setter stores its value and invalidates.
 */
package com.app.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.app.booster.R;

import app.util.DisplayUtils;

public class MainpageAnimationView extends View {

    private static final String TAG = MainpageAnimationView.class.getSimpleName();
    private Context context;

    private Paint circlePaint;
    private Paint arcPaint;
    private Paint radarPaint;
    /**
     * In Canvas angles 0 is three o'clock and positive is clockwise, so 270 starts the wedge at
     * the top.
     */
    private float startAngle = 270;
    private float sweepAngle;
    private float radarRadius = 111;

    private int radarAlpha = 255;

    public MainpageAnimationView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public MainpageAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public MainpageAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private boolean pressed = false;

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);

        radarPaint = new Paint();
        radarPaint.setAntiAlias(true);
        radarPaint.setStyle(Paint.Style.STROKE);
        radarPaint.setStrokeWidth(DisplayUtils.dpToPx(context, 1));
    }

    /**
     * A software layer is set because setShadowLayer on shapes other than text is not drawn on
     * hardware-accelerated canvases on many Android versions.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Render this view with a software layer
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        arcPaint.setColor(getResources().getColor(R.color.colorWhite));

       // The bounds are a square with sides of turbo_png_size. With useCenter true a wedge is
       // drawn, and sweepAngle 90 from 270 covers the top-left quarter, ending at 180.
       canvas.drawArc(new RectF(
                        DisplayUtils.getScreenWidth(context)/2 - getResources().getDimension(R.dimen.turbo_png_size)/2,
                        getMeasuredHeight()/2 - getResources().getDimension(R.dimen.turbo_png_size)/2,
                        DisplayUtils.getScreenWidth(context)/2 + getResources().getDimension(R.dimen.turbo_png_size)/2, 
                        getMeasuredHeight()/2 + getResources().getDimension(R.dimen.turbo_png_size)/2),
                startAngle, -sweepAngle, true, arcPaint);


        // Center circle, with a shadow unless pressed
        if (!pressed) {
            // Shadow blur radius of 20 px, shifted 10 px down, in a translucent black.
            circlePaint.setShadowLayer(20, 0, 10, getResources().getColor(R.color.color_33000000));
        } else {
            // A zero radius removes the shadow layer entirely.
            circlePaint.setShadowLayer(0, 0, 0, 0);
        }
        circlePaint.setColor(getResources().getColor(R.color.colorWhite));

        // The radius is half of middle_circle_size, so that dimension is the circle's diameter.
        canvas.drawCircle( (DisplayUtils.getScreenWidth(context)) / 2, getMeasuredHeight()/2, getResources().getDimension(R.dimen.middle_circle_size)/2, circlePaint);
    }

    public void setIsPressed(boolean pressed) {
        this.pressed = pressed;
        invalidate(); // Request redraw
    }

    public void setRadarAlpha(int radarAlpha) {
        this.radarAlpha = radarAlpha;
        invalidate();
    }

    public void setRadarColor(int color){
        radarPaint.setColor(color);
        invalidate();
    }

    public void setRadarRadius(float radarRadius) {
        this.radarRadius = radarRadius;
        invalidate();
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle ;
        invalidate();
    }

    public void setSweepAngle(float sweepAngle){
        this.sweepAngle = sweepAngle;
        invalidate();
    }

}
