/*
 * Static helpers that turn Android bitmaps into bytes, files and streams, and build new bitmaps
 * from resources, views and drawables. The derived bitmaps include screen-aspect crops, mirrored
 * reflections, rounded corners, an in-place stack blur, rotations and several kinds of scaling.
 * Most scaling entry points lead to one of two cores: scaleBitmap stretches onto a fresh canvas,
 * and scaleWithMode builds a scale matrix from a MODE_ constant. The only state shared between
 * calls is the single Matrix that scaleWithMode borrows and returns under the class lock. When a
 * method recycles its input, it does so only after the new bitmap is built, so callers must then
 * use only the returned bitmap.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.DrawableRes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Bitmap Util （位图相关的工具方法）
 */

public class BitmapUtils {
    /**
     * Log tag for every Log and Logger2 call in this class.
     */
    private static final String TAG = StringDecoder.decode("");
    /**
     * Logging here runs only when this flag is true; otherwise failures pass silently.
     */
    private static final boolean DEBUG = DebugConfig.DEBUG;

    /**
     * Returns an opaque color with each RGB channel scaled by 1 - 31/255 (about 0.878), which is
     * what compositing black at alpha 0x1F over it gives; the input's own alpha is dropped.
     * Example: red 200 becomes (int)(200 × 0.878 + 0.5) = 176.
     */
    public static int darkenColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        final float alpha = 1.0f - (Color.alpha(0x1F000000) / 255f);
        red = (int) (red * alpha + 0.5);
        green = (int) (green * alpha + 0.5);
        blue = (int) (blue * alpha + 0.5);
        return Color.argb(0xFF, red, green, blue);
    }

    /**
     * 默认质量（ 1 to 100 (compress your bitmap
     */
    private static final int DEFAULT_QUALITY = 90;

    //+----------------------------------------------------------------------------------------------+

    /**
     * 压成字节数组
     */
    public static byte[] compressToBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        // Delegates with quality 90; lossless formats such as PNG ignore the quality value.
        return compressToBytesQuality(bitmap, format, DEFAULT_QUALITY);
    }

    /**
     * 压成字节数组（指定质量）
     */
    public static byte[] compressToBytesQuality(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        // 校验位图是否为空或者回收
        if (bitmap == null || bitmap.isRecycled()) {
            if (DEBUG) {
                Log.e(TAG, StringDecoder.decode("") + bitmap, new Exception());
            }
            // A null or recycled bitmap yields null, so callers must handle a null array.
            return null;
        }
        // The 64 KiB size only presizes the buffer; it grows as compress writes more.
        ByteArrayOutputStream output = new ByteArrayOutputStream(1024 * 64);
        bitmap.compress(format, quality, output);
        return output.toByteArray();
    }

    //+----------------------------------------------------------------------------------------------+
    //位图文件相关

    /**
     * 保存位图到文件
     */
    public static void saveToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        saveToFileQuality(bitmap, file, format, DEFAULT_QUALITY);
    }

    /**
     * 保存位图到文件(指定质量)
     */
    public static void saveToFileQuality(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        // 校验位图是否为空或者回收
        if (bitmap == null || bitmap.isRecycled()) {
            if (DEBUG) {
                Log.e(TAG, StringDecoder.decode("") + bitmap, new Exception());
            }
            // Returning here happens before the stream is opened, so the file is neither created
            // nor truncated.
            return;
        }
        // Opening the stream creates or truncates the file first; try-with-resources closes it
        // even when compress throws, and any exception is swallowed, so callers get no signal of
        // failure.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, StringDecoder.decode(""), e);
            }
        }
    }

    /**
     * 将位图写到流
     */
    public static void writeToStream(Bitmap bitmap, OutputStream stream, Bitmap.CompressFormat format) {
        writeToStreamQuality(bitmap, stream, format, DEFAULT_QUALITY);
    }

    /**
     * 将位图写到流(指定质量)
     */
    public static void writeToStreamQuality(Bitmap bitmap, OutputStream stream, Bitmap.CompressFormat format, int quality) {
        // 校验位图是否为空或者回收
        if (bitmap == null || bitmap.isRecycled()) {
            if (DEBUG) {
                Log.e(TAG, StringDecoder.decode("") + bitmap, new Exception());
            }
            // Same null/recycled guard as above, returning before the stream is touched.
            return;
        }
        // The stream belongs to the caller: it is neither flushed nor closed here, and exceptions
        // are swallowed.
        try {
            bitmap.compress(format, quality, stream);
        } catch (Exception e) {
            if (DEBUG) {
                Log.i(TAG, StringDecoder.decode("") + e);
            }
        }
    }

    //+----------------------------------------------------------------------------------------------+

    /**
     * Load a bitmap that fits the screen's size.
     */
    public static Bitmap loadScreenSizedBitmap(Context context, @DrawableRes int resId) {
        // Decodes the resource at native pixel size and center-crops it to the screen's
        // width:height ratio, so it can fill the screen without distortion; no resizing is done.
        int screenWidth = DisplayUtils.getScreenWidth();
        int screenHeight = DisplayUtils.getScreenHeight();
        float rateIdeal = 1f * screenWidth / screenHeight;
        if (DEBUG) Logger2.log(TAG, StringDecoder.decode("") + screenWidth + StringDecoder.decode("") + screenHeight + StringDecoder.decode("") + rateIdeal);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false skips density scaling, so the crop arithmetic below works in the image's
        // real pixels.
        options.inScaled = false;
        // resId must name a decodable bitmap resource, since the result is used directly.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float rateCurrent = 1f * bitmapWidth / bitmapHeight;
        if (DEBUG)
            Logger2.log(TAG, StringDecoder.decode("") + bitmapWidth
                    + StringDecoder.decode("")
                    + bitmapHeight + StringDecoder.decode("")
                    + rateCurrent);
        // Exact float comparison: any difference, however small, triggers a crop.
        if (rateCurrent != rateIdeal) {
            // Image wider than the screen ratio: keep the full height and crop equal margins left
            // and right. Example: screen 1080×1920 (0.5625), image 1200×1600 (0.75) gives
            // neededWidth 1080×1600/1920 = 900 and a 150-pixel margin on each side.
            if (rateCurrent > rateIdeal) { // 太扁，裁剪宽
                // Multiplying before dividing keeps integer precision.
                int neededWidth = screenWidth * bitmapHeight / screenHeight;
                int paddingStart = (bitmapWidth - neededWidth) / 2;
                bitmap = Bitmap.createBitmap(bitmap, paddingStart, 0, neededWidth, bitmapHeight);
            } else { // 太瘦，裁剪高
                // Image taller than the screen ratio: keep the full width and crop top and bottom.
                // Example: image 900×2000 (0.45) on the same screen gives neededHeight
                // 1920×900/1080 = 1600, cropping 200 rows from each end.
                int neededHeight = screenHeight * bitmapWidth / screenWidth;
                int paddingStart = (bitmapHeight - neededHeight) / 2;
                bitmap = Bitmap.createBitmap(bitmap, 0, paddingStart, bitmapWidth, neededHeight);
            }
        }
        if (DEBUG) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Logger2.log(TAG, StringDecoder.decode("") + w + StringDecoder.decode("") + h);
        }
        return bitmap;
    }

    //---------------------------------------------------------------------------------------------

    /**
     * Add reflection on a bitmap.
     */
    public static Bitmap addReflection(Bitmap bitmap) {
        // Default reflection is 40% of the height, with a 4-pixel gap.
        return addReflectionRatio(bitmap, 0.4f);
    }

    /**
     * Add reflection on a bitmap.
     */
    public static Bitmap addReflectionRatio(Bitmap bitmap, final float ratio) {
        return addReflectionGap(bitmap, ratio, 4);
    }

    /**
     * Add reflection on a bitmap.
     *
     * @param ratio reflection ratio, (0.0f, 1.0f]
     */
    public static Bitmap addReflectionGap(Bitmap bitmap, final float ratio, final int gap) {
        // An out-of-range ratio returns null instead of throwing.
        if (ratio <= 0 || ratio > 1) return null;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Truncated: h 200 with ratio 0.4 gives 80 rows of reflection.
        int reflectionH = (int) (h * ratio);

        // Matrix: reverse by y axis
        Matrix matrix = new Matrix();
        // Flips vertically, so the createBitmap call below copies the bottom reflectionH rows
        // upside down.
        matrix.preScale(1, -1);

        // Create reflection bitmap
        Bitmap reflectionBitmap = Bitmap.createBitmap(bitmap, 0, h - reflectionH, w, reflectionH, matrix, false);

        // Normal bitmap
        Bitmap normalBitmap = Bitmap.createBitmap(w, h + reflectionH, Bitmap.Config.ARGB_8888);
        // The output height is the original plus the reflection (200 + 80 = 280 in the example)
        // and does not include the gap, so the reflection's last gap rows lie below the canvas and
        // are clipped.
        Canvas canvas = new Canvas(normalBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Paint paint = new Paint();
        // A default Paint is opaque black, so this fills the gap strip between the image and its
        // reflection.
        canvas.drawRect(0, h, w, h + gap, paint);

        // Draw reflection bitmap
        canvas.drawBitmap(reflectionBitmap, 0, h + gap, null);

        // Create a gradient mask for the normal bitmap
        Paint gradientsPaint = new Paint();

        // The shader runs from the top of the reflection area to normalHeight + gap, fading from
        // alpha 0x70 (about 44%) to 0; CLAMP holds the end values outside that span.
        LinearGradient gradientsShader = new LinearGradient(0, bitmap.getHeight(), 0, normalBitmap.getHeight() + gap,
                0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
        gradientsPaint.setShader(gradientsShader);
        // DST_IN keeps the existing pixels and multiplies their alpha by the shader's alpha,
        // fading the gap strip and the reflection toward transparent. The original above row h is
        // untouched because the rect starts at h.
        gradientsPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, h, w, normalBitmap.getHeight() + gap, gradientsPaint);

        if (DEBUG) {
            Log.i(TAG, StringDecoder.decode("") + w + StringDecoder.decode("") + h + StringDecoder.decode("") + normalBitmap.getWidth() + StringDecoder.decode("") + normalBitmap.getHeight());
        }

        return normalBitmap;
    }

    //---------------------------------------------------------------------------------------------

    /**
     * Change a bitmap's round corner.
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, float pixels) {
        // A fresh ARGB_8888 bitmap starts fully transparent, so everything outside the rounded
        // mask stays clear.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // Only the mask's opaque alpha matters; the SRC_IN draw replaces its grey RGB with the
        // bitmap's pixels.
        paint.setColor(0xFF424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN draws the source only where the destination (the rounded rect) has alpha, which
        // cuts the corners to the given radius in pixels.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    //---------------------------------------------------------------------------------------------

    /**
     * Capture current view as a bitmap, or null if not successfull.
     *
     * @param scale scale applied to the view's size, e.g. 0.618.
     */
    public static Bitmap captureView(View target, Float scale) {
        // Renders the view into a new bitmap scaled by scale; the do-while(false) lets the size
        // check break straight to the return. scale is a boxed Float that gets unboxed, so it must
        // not be null.
        Bitmap bitmap = null;
        do {
            // A view that has not been laid out has zero size, which gives null.
            if (target.getWidth() <= 0 || target.getHeight() <= 0) {
                bitmap = null;
                break;
            }
            try {
                // Setup scale
                int width = (int) (target.getWidth() * scale);
                int height = (int) (target.getHeight() * scale);
                if (DEBUG) {
                    Log.i(TAG, StringDecoder.decode("") + width + StringDecoder.decode("") + height + StringDecoder.decode("") + scale);
                }

                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Draw scroll part into canvas
                canvas.translate(-target.getScrollX() * scale, -target.getScrollY() * scale);
                canvas.scale(scale, scale);

                // These change the view itself: any pending long press is cancelled and the view
                // asks for focus before it is drawn.
                target.cancelLongPress();
                target.requestFocus();
                target.draw(canvas);

            } catch (OutOfMemoryError e) {
                // If createBitmap ran out of memory, bitmap stays null; if the failure came later,
                // the partly drawn bitmap is still returned.
                if (DEBUG) {
                    Log.e(TAG, StringDecoder.decode(""), e);
                }
            }
        } while (false);

        return bitmap;
    }

    //---------------------------------------------------------------------------------------------

    /**
     * Convert a drawable to a bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Uses the intrinsic size; a drawable that reports -1 (no intrinsic size) makes
        // createBitmap throw IllegalArgumentException.
        return drawableToBitmapSized(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * Convert a drawable to a bitmap.
     */
    public static Bitmap drawableToBitmapSized(Drawable drawable, int w, int h) {
        // RGB_565, at half the memory of ARGB_8888, is used only for opaque drawables; any other
        // opacity keeps the alpha channel.
        Bitmap.Config format = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, format);
        Canvas canvas = new Canvas(bitmap);
        // This sets the drawable's own bounds, which stay changed after the call.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    //---------------------------------------------------------------------------------------------

    /**
     * Stack blur in place: a horizontal pass into per-channel buffers, then a vertical pass back into the pixels.
     * The alpha channel is kept.
     */
    public static void blurBitmap(Bitmap bmp, int blurRange) {
        // A radius below 1 does nothing; the bitmap must be mutable, because setPixels writes back
        // into it.
        if (blurRange < 1) {
            return;
        }
        if (null == bmp || bmp.getWidth() <= 0 || bmp.getHeight() <= 0) {
            return;
        }

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Memory use is the pixel array plus three per-channel result arrays, so four ints per
        // pixel.
        int wh = width * height;
        int[] pixels = new int[wh];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);

        int wm = width - 1;
        int hm = height - 1;
        // divisorNo is the window size, 2r+1.
        int divisorNo = blurRange + blurRange + 1;
        int[] pixelsResultR = new int[wh];
        int[] pixelsResultG = new int[wh];
        int[] pixelsResultB = new int[wh];
        // pl caches each position's clamped far neighbour: column indices in the horizontal pass
        // and row offsets in the vertical one. It is sized for the longer side so both fit.
        int[] pl = new int[Math.max(width, height)];
        // divSum becomes (r+1)², the total of the triangular weights r+1-|i|. Example r = 2:
        // weights 1,2,3,2,1 sum to 9 = 3².
        int divSum = (divisorNo + 1) >> 1;
        divSum *= divSum;
        // Lookup table that turns a weighted sum into its average; 256 × divSum entries cover the
        // largest possible sum, 255 × divSum.
        int dv[] = new int[256 * divSum];
        for (int i = 0; i < 256 * divSum; i++) {
            dv[i] = (i / divSum);
        }

        // Circular buffer of the 2r+1 pixels in the current window, each stored as R,G,B.
        int[][] stack = new int[divisorNo][3];
        int r1 = blurRange + 1;
        int inIndex = 0;
        int rowStart = 0;
        int stackIndex;
        int stackIn;
        int[] sir;
        int p, rbs;
        int rsum, gsum, bsum;
        int rinsum, ginsum, binsum, routsum, goutsum, boutsum;
        // Horizontal pass: each row is read from pixels, and the blurred channels go to the result
        // arrays.
        for (int y = 0; y < height; y++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // Seed the window centred on x = 0; indices before 0 or past the end are clamped, so
            // edge pixels repeat.
            for (int i = -blurRange; i <= blurRange; i++) {
                p = pixels[inIndex + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + blurRange];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;

                rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;

                // outsum holds the left half, centre included, whose weights fall as the window
                // moves; insum holds the right half, whose weights rise.
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            // The centre of the window sits at stack slot r.
            stackIndex = blurRange;

            // Slide step: sum loses one weight per outgoing pixel, and the oldest slot is swapped
            // for the pixel at x+r+1 (clamped to the last column). Then sum gains one weight per
            // incoming pixel, and the new centre moves from insum to outsum. Each step is constant
            // work whatever r is.
            for (int x = 0; x < width; x++) {
                pixelsResultR[inIndex] = dv[rsum];
                pixelsResultG[inIndex] = dv[gsum];
                pixelsResultB[inIndex] = dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                // Slot of the pixel leaving the window, r positions left of the centre; adding
                // divisorNo keeps the index non-negative before the modulo.
                stackIn = stackIndex - blurRange + divisorNo;
                sir = stack[stackIn % divisorNo];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                // The clamped neighbour depends only on x, so it is computed on the first row and
                // reused for every later row.
                if (y == 0) {
                    pl[x] = Math.min(x + blurRange + 1, wm);
                }
                p = pixels[rowStart + pl[x]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackIndex++;
                stackIndex %= divisorNo;
                sir = stack[stackIndex % divisorNo];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                inIndex++;
            }
            rowStart += width;
        }

        // Vertical pass: reads the result arrays column by column and writes back into pixels.
        for (int x = 0; x < width; x++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // yp starts r rows above the top; Math.max clamps those rows to row 0.
            int yp = -blurRange * width;
            for (int i = -blurRange; i <= blurRange; i++) {
                inIndex = Math.max(0, yp) + x;
                sir = stack[i + blurRange];
                sir[0] = pixelsResultR[inIndex];
                sir[1] = pixelsResultG[inIndex];
                sir[2] = pixelsResultB[inIndex];

                rbs = r1 - Math.abs(i);
                rsum += pixelsResultR[inIndex] * rbs;
                gsum += pixelsResultG[inIndex] * rbs;
                bsum += pixelsResultB[inIndex] * rbs;

                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }

                // yp stops advancing at the last row, so windows on short images repeat the bottom
                // row.
                if (i < hm) {
                    yp += width;
                }
            }
            inIndex = x;
            stackIndex = blurRange;
            for (int y = 0; y < height; y++) {
                // Keeps the original alpha byte and replaces RGB with the averaged channels.
                pixels[inIndex] = (pixels[inIndex] & 0xff000000) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackIn = stackIndex - blurRange + divisorNo;
                sir = stack[stackIn % divisorNo];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                if (x == 0) {
                    // Row offset, already multiplied by width, of the incoming pixel r+1 rows
                    // down, clamped to the last row; it is computed once, in column 0.
                    pl[y] = Math.min(y + r1, hm) * width;
                }
                p = x + pl[y];

                sir[0] = pixelsResultR[p];
                sir[1] = pixelsResultG[p];
                sir[2] = pixelsResultB[p];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackIndex++;
                stackIndex %= divisorNo;
                sir = stack[stackIndex];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                inIndex += width;
            }
        }

        // Written back once, after both passes; an immutable bitmap throws here.
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    //---------------------------------------------------------------------------------------------

    /**
     * Rotate a bitmap.
     *
     * @param degrees rotated degrees
     * @param recycle recycle old bitmap
     * @return new bitmap
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees, boolean recycle) {
        // Zero degrees returns the same instance and ignores recycle.
        if (degrees == 0) {
            return bitmap;
        }
        // Source width and height
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Matrix
        Matrix matrix = new Matrix();
        // createBitmap sizes the result to the bounds of the rotated rectangle, so 90° turns
        // 300×200 into 200×300; filter true smooths angles that are not right angles.
        matrix.postRotate(degrees);
        // Return new bitmap
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        // Recycling happens after the copy, so the caller must use only the returned bitmap.
        if (recycle) {
            bitmap.recycle();
        }
        return rotated;
    }

    //---------------------------------------------------------------------------------------------

    /**
     * 缩放位图到指定大小，且可以将输入的位图回收掉，失败返回null，
     * 当输入的位图宽度或者高度小于等于0时，抛出{@code RuntimeException}异常
     *
     * @return 缩放后的位图
     */
    public static Bitmap scaleBitmap(Bitmap srcBitmap, int dstWidth, int dstHeight,
                                     Bitmap.Config dstBmpConfig, boolean recycleSrcBmp) {
        // A null source gives null; a zero or negative target size makes createBitmap throw.
        if (null == srcBitmap) {
            return null;
        }

        final Bitmap dstBitmap = Bitmap.createBitmap(dstWidth, dstHeight, dstBmpConfig);
        if (null == dstBitmap) {
            return null;
        }
        // Copies the density so the result reports the same density as the source when drawn.
        dstBitmap.setDensity(srcBitmap.getDensity());
        final Canvas canvas = new Canvas(dstBitmap);
        // Adds anti-aliasing and bitmap filtering to every draw on this canvas, so stretched
        // pixels are smoothed rather than copied nearest-pixel.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The full source rect goes into the full target rect, so the image is stretched and its
        // aspect ratio is not kept.
        canvas.drawBitmap(srcBitmap,
                new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight()),
                new Rect(0, 0, dstWidth, dstHeight),
                null);

        // The source is recycled only after it has been drawn.
        if (recycleSrcBmp) {
            srcBitmap.recycle();
        }

        return dstBitmap;
    }


    /**
     * 缩放位图到指定大小，且可以将输入的位图回收掉，
     * 当输入的位图宽度或者高度小于等于0时，抛出{@code RuntimeException}异常
     *
     * @param srcBitmap     源位图
     * @param dstWidth      目标宽
     * @param dstHeight     目标高
     * @param recycleSrcBmp 是否回收源位图
     * @return 输出BGRA32(ARGB32)位图
     */
    public static Bitmap scaleBitmapArgb(Bitmap srcBitmap, int dstWidth, int dstHeight, boolean recycleSrcBmp) {
        return scaleBitmap(srcBitmap, dstWidth, dstHeight, Bitmap.Config.ARGB_8888, recycleSrcBmp);
    }


    /**
     * 假使当前位图宽度和高度都小于期望大小，则将位图居中绘制到期望大小的位图上
     * 否则缩放位图到期望大小
     * （位图宽高比可能会变）
     *
     * @param bitmap  输入位图
     * @param width   尺寸宽（大于0）
     * @param height  尺寸高（大于0）
     * @param recycle 是否回收输入位图
     * @return 位图
     */
    public static Bitmap scaleIfSmaller(Bitmap bitmap, int width, int height, boolean recycle) {
        // A non-positive target size returns the input untouched and never recycles it.
        if (width > 0 && height > 0) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Only when both sides are smaller is the image kept at its own size, centred on a
            // transparent canvas of the target size; otherwise scaleBitmapArgb stretches it to the
            // target.
            if (w < width && h < height) {//小于要求的才放大
                Bitmap newbit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas();
                cv.setBitmap(newbit);
                float scalW = ((float) width) / w;
                float scalH = ((float) height) / h;
                if (scalW > 1 || scalH > 1) {//比例大于1时，居中即可
                    // Integer centring: 100×50 on 200×200 is drawn at (50, 75).
                    cv.drawBitmap(bitmap, (width - w) / 2, (height - h) / 2, null);
                } else {
                    Matrix matrix = new Matrix();
                    matrix.setScale(scalW, scalH);
                    cv.drawBitmap(bitmap, matrix, null);
                }
                if (recycle) {
                    bitmap.recycle();
                }
                return newbit;
            } else {
                return scaleBitmapArgb(bitmap, width, height, recycle);
            }
        }
        return bitmap;
    }


    /**
     * 按比例缩放位图。
     *
     * @param originalBitmap 原位图
     * @param recycle        回收原位图
     * @param scaleRatio     缩放比例
     * @return 位图
     */
    public static Bitmap scaleByRatio(Bitmap originalBitmap, boolean recycle, float scaleRatio) {
        // Truncated: 400×300 at 0.5 gives 200×150, and MODE_AUTO then stretches to exactly that
        // size.
        int answerWidth = (int) (originalBitmap.getWidth() * scaleRatio);
        int answerHeight = (int) (originalBitmap.getHeight() * scaleRatio);
        return scaleWithMode(originalBitmap, recycle, answerWidth, answerHeight, MODE_AUTO);
    }


    /**
     * 缩放位图到指定大小。
     */
    public static Bitmap scaleTo(Bitmap originalBitmap, boolean recycle, int answerWidth, int answerHeight) {
        return scaleWithMode(originalBitmap, recycle, answerWidth, answerHeight, MODE_AUTO);
    }

    //---------------------------------------------------------------------------------------------

    /** 拉伸到指定尺寸（默认） */
    public static final int MODE_AUTO = 0;

    /** 语义：在进行缩放时，均匀调整宽和高，但不保证最终结果的尺寸完全匹配 */
    public static final int MODE_ADJUST_BOTH = 1;

    /** 语义：横截式，在保证宽度匹配的前提下，按原宽高比调整高度。对于高度，最终尺寸不保证匹配 */
    public static final int MODE_FIT_WIDTH = 2;

    /** 语义：竖截式，在保证高度匹配的前提下，按原宽高比调整宽度。对于宽度，最终尺寸不保证匹配 */
    public static final int MODE_FIT_HEIGHT = 3;

    /** 语义：保持宽高比，使宽和高都不小于指定尺寸 */
    public static final int MODE_EXACT = 4;

    /** 忽略误差值范围 */
    private static final double ROUND_OFF_ERROR = 0.00010;

    /** 矩阵缓存 */
    private static volatile Matrix matrixCache;

    /**
     * Scales through a matrix whose factors depend on mode; an exact size match returns the
     * original unchanged and skips recycling.
     */
    public static Bitmap scaleWithMode(Bitmap originalBitmap, boolean recycle, int answerWidth, int answerHeight, int mode) {
        // NO need to scale if dimensions match.
        final int width = originalBitmap.getWidth();
        final int height = originalBitmap.getHeight();
        if (answerWidth == width && answerHeight == height) {
            if (DEBUG) {
                Log.i(TAG, StringDecoder.decode("") + originalBitmap + StringDecoder.decode("") + answerWidth + StringDecoder.decode("") + answerHeight);
            }
            return originalBitmap;
        }

        // Width : Height
        final float ratio = (float) width / (float) height;
        final float answerRatio = (float) answerWidth / (float) answerHeight;

        // Adjust mode
        int realMode;
        // When the aspect ratios differ by less than 0.0001, every mode gives the same result as
        // plain stretching, so MODE_AUTO is used.
        if (isAlmostZero(ratio - answerRatio)) {
            realMode = MODE_AUTO;
        } else {
            realMode = mode;
        }

        // Convert exact mode to a fit mode
        if (MODE_EXACT == realMode) {
            // MODE_EXACT becomes a fit on the side that leaves the other side at least as large as
            // asked: source 400×200 (ratio 2) into 100×100 fits the height, giving 200×100.
            if (ratio > answerRatio) {
                realMode = MODE_FIT_HEIGHT;
            } else {
                realMode = MODE_FIT_WIDTH;
            }
        }

        // Scale width and height
        float scaledWidth;
        float scaledHeight;
        switch (realMode) {
            case MODE_ADJUST_BOTH: {
                // MODE_ADJUST_BOTH fits inside the target: 400×200 into 100×100 gives 100×50.
                if (ratio > answerRatio) {
                    // Enlarge height
                    scaledHeight = answerWidth / ratio;
                    scaledWidth = answerWidth;
                } else {
                    // Enlarge width
                    scaledWidth = answerHeight * ratio;
                    scaledHeight = answerHeight;
                }
                break;
            }
            // 400×200 into width 100 gives height 50, whatever answerHeight is.
            case MODE_FIT_WIDTH: {
                scaledWidth = answerWidth;
                scaledHeight = scaledWidth / ratio;
                break;
            }
            case MODE_FIT_HEIGHT: {
                scaledHeight = answerHeight;
                scaledWidth = scaledHeight * ratio;
                break;
            }
            case MODE_EXACT: {
                throw new RuntimeException(StringDecoder.decode(""));
            }
            // MODE_AUTO and any unknown mode stretch to the exact target.
            default: {
                scaledWidth = answerWidth;
                scaledHeight = answerHeight;
                break;
            }
        }
        // Example: 400×200 to 200×100 gives scaleX = scaleY = 0.5.
        float scaleX = scaledWidth / width;
        float scaleY = scaledHeight / height;
        if (DEBUG) {
            Log.i(TAG, StringDecoder.decode("")
                    + mode + StringDecoder.decode("")
                    + realMode + StringDecoder.decode("")
                    + answerWidth + StringDecoder.decode("")
                    + answerHeight + StringDecoder.decode("")
                    + width + StringDecoder.decode("")
                    + height + StringDecoder.decode("")
                    + scaledWidth + StringDecoder.decode("")
                    + scaledHeight + StringDecoder.decode("")
                    + scaleX + StringDecoder.decode("")
                    + scaleY + StringDecoder.decode("")
                    + isAlmostZero((scaleY / scaleX) - 1));
        }

        // Scale
        Matrix matrix = null;
        Bitmap temp;
        // The shared Matrix is borrowed under the class lock and the slot cleared, so a concurrent
        // caller cannot use it at the same time and builds its own instead.
        synchronized (BitmapUtils.class) {
            if (null != matrixCache) {
                matrix = matrixCache;
                matrixCache = null;
            }
        }
        if (null == matrix) {
            matrix = new Matrix();
        }
        matrix.setScale(scaleX, scaleY);
        // filter true smooths the scaled pixels; the result size is the source size times the
        // matrix scale.
        temp = Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, true);
        // The matrix goes back only if the slot is still empty, so at most one cached matrix is
        // kept.
        synchronized (BitmapUtils.class) {
            if (null == matrixCache) {
                matrixCache = matrix;
            }
        }

        // Recycle origin bitmap
        if (recycle && originalBitmap.isMutable()) {
            // Only mutable originals are recycled, so an immutable source survives even when
            // recycle is true.
            originalBitmap.recycle();
        }

        // Return scaled bitmap
        if (DEBUG) {
            Log.i(TAG, StringDecoder.decode("") + width + StringDecoder.decode("") + height + StringDecoder.decode("") + temp.getWidth() + StringDecoder.decode("") + temp.getHeight());
        }
        return temp;
    }

    /**
     * True inside the open interval (-0.0001, 0.0001).
     */
    public static boolean isAlmostZero(float value) {
        return value > -ROUND_OFF_ERROR && value < ROUND_OFF_ERROR;
    }


    //---------------------------------------------------------------------------------------------


}
