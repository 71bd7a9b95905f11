/*
 * Draws a collapsing header inside a RelativeLayout: a large title with a smaller hint to its
 * right, a progress line under them, a small caption, and a gradient progress bar along the bottom
 * edge. Callers feed it through updateProgress, setTexts, setOffsets and setProgressAlpha. Each of
 * these stores its values and invalidates, and draw reads all of them in one pass. The offset,
 * capped at maxOffset, scales the title size and every text position by a fraction of 62, so the
 * title shrinks and the texts slide up and left as the offset grows. Paints and bounds rectangles
 * are built once in the constructor and reused on every frame.
 */
package com.app.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.app.booster.R;

import app.util.DisplayUtils;
import app.util.StringDecoder;

public class MainTopLayout extends RelativeLayout {
    private Context context;

    /**
     * Screen width from DisplayUtils, not the view's measured width; every text is centered
     * against this value.
     */
    private int layoutWidth;

    private String mainText = StringDecoder.decode("");
    private String hintText = StringDecoder.decode("");
    private String subText = StringDecoder.decode("");

    private int titleWidth;
    /**
     * Text drawn under the title: the size passed to updateProgress, or the trash-found string
     * once progress reaches exactly 1.
     */
    private String progressText=" ";
    /**
     * Caption drawn with smallPaint near the bottom; it keeps its last value when updateProgress
     * receives a null title.
     */
    private String bottomText="";
    private Paint titlePaint;
    private Paint subtitlePaint;
    private Paint bottomPaint;
    private Paint smallPaint;
    private Paint trackPaint;
    private Paint gradientPaint;

    private Rect mainTextBounds;
    private Rect subTextBounds;
    private Rect bottomTextBounds;
    private Rect smallTextBounds;

    /**
     * Fraction of the bar to fill: draw multiplies the view width by it, so 0.5 on a 1000 px wide
     * view fills 500 px. The exact value 1 switches draw to the finished branch.
     */
    private float progress = 0;
    /**
     * Collapse distance in pixels; draw clamps it to maxOffset before using it.
     */
    private int offset;
    private int maxOffset;
    /**
     * Applied to the track, gradient and caption paints only in the finished branch of draw.
     */
    private int alpha = 255;

    public MainTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    /**
     * Text sizes are converted from sp to pixels. The title and hint share one typeface loaded
     * from assets, and the initial title bounds are measured here with titlePaint.
     */
    private void initPaints() {
        titlePaint = new Paint();
        titlePaint.setTextSize(DisplayUtils.sp2px(context, 72));

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), StringDecoder.decode(""));
        titlePaint.setTypeface(typeface);
        titlePaint.setColor(getResources().getColor(R.color.colorWhite));
        titlePaint.setTextAlign(Paint.Align.LEFT);
        titlePaint.setAntiAlias(true);

        subtitlePaint = new Paint();
        subtitlePaint.setColor(getResources().getColor(R.color.colorWhite));
        subtitlePaint.setTextSize(DisplayUtils.sp2px(context, 18));
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setTypeface(typeface);

        bottomPaint = new Paint();
        bottomPaint.setTextSize(DisplayUtils.sp2px(context, 16));
        bottomPaint.setColor(getResources().getColor(R.color.colorWhite));
        bottomPaint.setAntiAlias(true);

        smallPaint = new Paint();
        smallPaint.setTextSize(DisplayUtils.sp2px(context, 10));
        smallPaint.setColor(getResources().getColor(R.color.colorBlack));

        trackPaint = new Paint();
        trackPaint.setColor(getResources().getColor(R.color.colorProgressOld));

        gradientPaint = new Paint();


        mainTextBounds = new Rect();
        subTextBounds = new Rect();
        bottomTextBounds = new Rect();
        smallTextBounds = new Rect();

        titlePaint.getTextBounds(StringDecoder.decode(""), 0, StringDecoder.decode("").length(), mainTextBounds);
        titleWidth = mainTextBounds.width();
        layoutWidth = DisplayUtils.getScreenWidth(context);
    }

    /**
     * The progress test is an exact float comparison, so 0.999f still shows the size text. Both
     * invalidate and requestLayout are called, so the view is redrawn and laid out again.
     */
    public void updateProgress(float progress,String title,String size) {
        this.progress = progress;
        if(title!=null){
            bottomText = "" + title;
        }

        if(progress == 1){
            progressText = getResources().getString(R.string.trash_found);
        }else{
            progressText = size;
        }
        invalidate();
        requestLayout();
    }

    public void setOffsets(int offset,int maxOffset) {
        this.offset = offset;
        this.maxOffset = maxOffset;
        invalidate();
    }

    /**
     * Concatenating with "" turns a null argument into the text "null". The hint is always
     * replaced, but mainText is kept when the new text equals the decoded default string.
     */
    public void setTexts(String mainText, String hintText) {
        String text = "" + mainText;
        subText = "" + hintText;
        if(!text.equals(StringDecoder.decode(""))){
            this.mainText = "" + text;
        }
        invalidate();
        requestLayout();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // The clamp writes back to the field, so later frames also see the capped value until
        // setOffsets runs again.
        if(offset>maxOffset){
            offset = maxOffset;
        }
        // The title shrinks by offset*38/62 px in integer math: offset 31 gives 19 px less than
        // 72dp, and offset 62 gives 38 px less.
        titlePaint.setTextSize(DisplayUtils.dpToPx(context, 72) - (offset*38/62));
        Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
        titlePaint.getTextBounds(mainText, 0, mainText.length(), mainTextBounds);

        // subTextBounds is measured only when the title size equals 72sp, so the hint's width
        // otherwise stays as it was measured in that state.
        if(titlePaint.getTextSize()==DisplayUtils.sp2px(context, 72)){
            titlePaint.getTextBounds(mainText, 0, mainText.length(), mainTextBounds);
            subtitlePaint.getTextBounds(subText, 0, subText.length(), subTextBounds);
        }
        // X centers the title, the hint and a 12dp gap as one unit, then moves left by
        // 120*offset/62. Y puts the baseline a full ascent below 2dp (fontMetrics.top is negative)
        // and lowers it by 10*offset/62.
        canvas.drawText(mainText, (layoutWidth - mainTextBounds.width() - subTextBounds.width() - DisplayUtils.dpToPx(context, 12)) / 2 - (120*offset/62), DisplayUtils.dpToPx(context, 2) - fontMetrics.top + (offset*10/62), titlePaint);


        Paint.FontMetrics fontMetrics2 = subtitlePaint.getFontMetrics();

        // The hint starts 14dp after the title's right edge. It moves left by 125*offset/62 and up
        // by 21*offset/62 as the header collapses.
        canvas.drawText(subText, (layoutWidth - mainTextBounds.width() - subTextBounds.width() - DisplayUtils.dpToPx(context, 12)) / 2 + mainTextBounds.width() + DisplayUtils.dpToPx(context, 14) - (offset*125/62), DisplayUtils.dpToPx(context, 48) - fontMetrics2.top - (offset*21/62), subtitlePaint);

        Paint.FontMetrics fontMetrics3 = bottomPaint.getFontMetrics();
        bottomPaint.setTextSize(DisplayUtils.dpToPx(context, 16) + (offset*2/62));
        bottomPaint.getTextBounds(progressText, 0, progressText.length(), bottomTextBounds);
        // The progress text is centered on the screen width at 80dp from the top, and it rises
        // 54*offset/62 px and moves left 22*offset/62 px when collapsed.
        canvas.drawText(progressText, (layoutWidth - bottomTextBounds.width()) / 2 - (offset*22/62), DisplayUtils.dpToPx(context, 80) - fontMetrics3.top - (offset*54/62), bottomPaint);

        Paint.FontMetrics fontMetrics4 = smallPaint.getFontMetrics();
        smallPaint.getTextBounds(bottomText, 0, bottomText.length(), smallTextBounds);

        // The bar is the strip between 17dp and 1dp above the bottom edge. The grey track fills
        // the full width and the gradient fills 0 to width*progress over it.
        if(progress != 1){
            canvas.drawRect(0, getHeight() - DisplayUtils.dpToPx(context, 17),getWidth(), getHeight() - DisplayUtils.dpToPx(context, 1), trackPaint);

            // The gradient runs only across the filled length, so its white-to-end color ramp
            // stretches as progress grows.
            LinearGradient linearGradient = new LinearGradient(0, getHeight()-DisplayUtils.dpToPx(context, 17), getWidth() * progress, getHeight() - DisplayUtils.dpToPx(context, 1), getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.color_scan_progress_end_color), Shader.TileMode.MIRROR);
            //线性渐变
            gradientPaint.setShader(linearGradient);
            canvas.drawRect(0, getHeight() - DisplayUtils.dpToPx(context, 17), getWidth() * progress, getHeight() - DisplayUtils.dpToPx(context, 1), gradientPaint);

            PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.ADD);
            canvas.drawText(bottomText, (layoutWidth - smallTextBounds.width()) / 2, DisplayUtils.dpToPx(context, 132) - fontMetrics4.top, smallPaint);
        }else{
            trackPaint.setAlpha(alpha);
            gradientPaint.setAlpha(alpha);
            smallPaint.setAlpha(alpha);
            canvas.drawRect(0, getHeight() - DisplayUtils.dpToPx(context, 17),getWidth(), getHeight() - DisplayUtils.dpToPx(context, 1), trackPaint);

            LinearGradient linearGradient = new LinearGradient(0, getHeight()-DisplayUtils.dpToPx(context, 17), getWidth() * progress, getHeight() - DisplayUtils.dpToPx(context, 1), getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.color_scan_progress_end_color), Shader.TileMode.MIRROR);
            //线性渐变
            gradientPaint.setShader(linearGradient);
            canvas.drawRect(0, getHeight() - DisplayUtils.dpToPx(context, 17), getWidth(), getHeight() - DisplayUtils.dpToPx(context, 1), gradientPaint);

            PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.ADD);
            canvas.drawText(bottomText, (layoutWidth - smallTextBounds.width()) / 2, DisplayUtils.dpToPx(context, 132) - fontMetrics4.top, smallPaint);
        }
    }

    /**
     * Only visible while progress equals 1, because only the finished branch of draw applies it.
     */
    public void setProgressAlpha(int alpha) {
        this.alpha = alpha;
        invalidate();
    }
}
