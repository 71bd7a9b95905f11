/* Stand-in for the olsspace ad SDK (not available here): the ring countdown drawn on an ad's skip button.
   Field names are the SDK's (j progress 0..100, k direction, l duration ms, n listener, o id, p ticker). */
package com.olsspace.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class TTCircleProgressbar extends View {
    public int j;
    public ProgressType k = ProgressType.COUNT;
    public long l = 5000;
    public OnCountdownProgressListener n;
    public int o;
    public Runnable p;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public TTCircleProgressbar(Context context) {
        this(context, null);
    }

    public TTCircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, -90, 360f * j / 100, false, paint);
    }

    public enum ProgressType {
        COUNT,
        COUNT_BACK
    }

    public interface OnCountdownProgressListener {
        void onProgress(int id, int progress);
    }
}
