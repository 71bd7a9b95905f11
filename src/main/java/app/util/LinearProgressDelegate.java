/*
 * Draws a horizontal progress bar with rounded ends on a Canvas. prepareCanvas has to run before
 * each draw: it moves the origin to the center of the clip bounds, mirrors or flips as the spec
 * and the drawable's state require, clips to a band of height spec.a, and caches the width, the
 * scaled height and the cap radius. drawTrack and drawIndicator then work in those centered
 * coordinates. Each draws a central rectangle and finishes both ends with drawIndicatorCap.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;

public final class LinearProgressDelegate extends DrawingDelegate<LinearProgressIndicatorSpec> {

    /**
     * Stays at 300 until prepareCanvas reads the real clip width. Both draw methods map their
     * fractions across this width.
     */
    private float canvasWidth = 300f;
    private float indicatorHeight;
    private float capRadius;

    public LinearProgressDelegate(@NonNull LinearProgressIndicatorSpec spec) {
        super(spec);
    }

    @Override
    public void prepareCanvas(
            @NonNull Canvas canvas,
            @FloatRange(from = 0.0f, to = 1.0f) float trackThicknessFraction) {

        Rect clipBounds = canvas.getClipBounds();
        canvasWidth = clipBounds.width();
        // In the translate below, a clip height of 20 with spec.a of 4 moves y to 10 + 8 = 18. The
        // band then spans 16 to 20 and sits at the bottom edge.
        float canvasHeight = spec.a;
        // 移动到 view 的中间位置
        canvas.translate(
                clipBounds.width() / 2f,
                clipBounds.height() / 2f
                        + Math.max(0f, (clipBounds.height() - spec.a) / 2f));

        // When spec.i is true the canvas is mirrored horizontally, so fractions run from right to
        // left.
        if (spec.i) {
            canvas.scale(-1, 1);
        }

        // The vertical flip, applied while showing with spec.e equal to 1 or while hiding with
        // spec.f equal to 2, turns the shift below toward the opposite edge.
        if ((drawable.isShowing() && spec.e == 1)
                || (drawable.isHiding() && spec.f == 2)) {
            canvas.scale(1, -1);
        }

        if (drawable.isShowing() || (drawable.isHiding())) {
            // With a fraction of 0.5 and spec.a of 4 the shift is -1. The thinned bar then spans
            // -2 to 0 and stays against one edge of the band.
            canvas.translate(0, (canvasHeight * (trackThicknessFraction - 1)) / 2f);
        }

        // Anything drawn outside the band of full width and height spec.a is cut off.
        canvas.clipRect(
                -canvasWidth / 2f,
                -canvasHeight / 2f,
                canvasWidth / 2f,
                canvasHeight / 2f);

        // For example, a fraction of 0.5 with spec.a of 4 and spec.b of 2 gives a height of 2 and
        // a radius of 1.
        indicatorHeight = trackThicknessFraction * spec.a;
        capRadius = trackThicknessFraction * spec.b;
    }

    /**
     * 组合圆角效果
     */
    private static void drawIndicatorCap(
            final Canvas canvas,
            final Paint fillPaint,
            final float indicatorHeight,
            final float capRadius,
            float startX,
            boolean start,
            RectF buffer) {

        // Fills a strip capRadius wide outward from startX, leaving out the corner heights, and
        // then fills two quarter-circle wedges at the top and bottom corners. For the end cap a
        // 180 degree rotation makes the same shapes face right.
        canvas.save();
        canvas.translate(startX, 0.0f);
        if (!start) {
            canvas.rotate(180.0f);
        }

        canvas.drawRect(
                -capRadius,
                -indicatorHeight / 2.0f + capRadius,
                0.0f,
                indicatorHeight / 2.0f - capRadius,
                fillPaint);

        // This inner save and restore keep the first corner offset from adding to the second. The
        // outer restore at the end undoes startX and the rotation.
        canvas.save();
        canvas.translate(0.0f, -indicatorHeight / 2.0f + capRadius);
        // buffer is a circle of radius capRadius around the origin. Sweeping 90 degrees from 180
        // fills its upper-left quarter, and the -90 sweep below fills its lower-left quarter.
        canvas.drawArc(buffer, 180.0f, 90.0f, true, fillPaint);
        canvas.restore();

        canvas.translate(0.0f, indicatorHeight / 2.0f - capRadius);
        canvas.drawArc(buffer, 180.0f, -90.0f, true, fillPaint);
        canvas.restore();
    }

    @Override
    public void drawIndicator(
            @NonNull Canvas canvas,
            @NonNull Paint paint,
            @FloatRange(from = 0.0f, to = 1.0f) float startFraction,
            @FloatRange(from = 0.0f, to = 1.0f) float endFraction,
            @ColorInt int color) {

        // Equal fractions draw nothing, not even the caps.
        if (startFraction == endFraction) {
            return;
        }

        // x = -w/2 + r + (w - 2r) * f. With w = 300 and r = 2, f = 0 gives -148 and f = 1 gives
        // 148, and the caps add 2 on each side to reach exactly ±150.
        float startX = -canvasWidth / 2.0f + capRadius + (canvasWidth - capRadius * 2.0f) * startFraction;
        float endX = -canvasWidth / 2.0f + capRadius + (canvasWidth - capRadius * 2.0f) * endFraction;

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);

        // 中间核心矩形
        canvas.drawRect(
                startX,
                -indicatorHeight / 2.0f,
                endX,
                indicatorHeight / 2.0f,
                paint);

        // A new RectF is allocated on every call and shared by both caps.
        RectF buffer =
                new RectF(
                        -capRadius,
                        -capRadius,
                        capRadius,
                        capRadius);

        drawIndicatorCap(canvas, paint, indicatorHeight, capRadius, startX, true, buffer);
        drawIndicatorCap(canvas, paint, indicatorHeight, capRadius, endX, false, buffer);
    }

    @Override
    public void drawTrack(@NonNull Canvas canvas, @NonNull Paint paint) {

        // The track color is spec.d combined through ColorUtils with the drawable's current alpha.
        int trackColor = ColorUtils.compositeWithAlpha(spec.d, drawable.getAlpha());

        // The track always spans the full width. The rectangle stops capRadius short of each edge,
        // and the caps fill that remainder.
        float startX = -canvasWidth / 2.0f + capRadius;
        float endX = canvasWidth / 2.0f - capRadius;

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(trackColor);

        // 中间核心矩形
        canvas.drawRect(
                startX,
                -indicatorHeight / 2.0f,
                endX,
                indicatorHeight / 2.0f,
                paint);

        RectF buffer =
                new RectF(
                        -capRadius,
                        -capRadius,
                        capRadius,
                        capRadius);

        drawIndicatorCap(canvas, paint, indicatorHeight, capRadius, startX, true, buffer);
        drawIndicatorCap(canvas, paint, indicatorHeight, capRadius, endX, false, buffer);
    }

    @Override
    public int getIntrinsicHeight() {
        // Reports the same height that prepareCanvas uses for its clip band.
        return spec.a;
    }

    @Override
    public int getOpacity() {
        return -1;
    }
}
