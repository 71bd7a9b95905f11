/*
 * Converts between dp, sp and pixels, reads screen size and density, rescales bitmaps, and
 * switches view drawing caches and some window internals, all through static helpers. Density,
 * density dpi and screen width and height are read once from the default display and kept in
 * static fields, where 0 means not yet read. resetCache zeroes them, so the next getter reads the
 * display again. Overloads without a Context take one from AppContextHolder. The two
 * reflection-based methods swallow the exceptions they catch and return without effect.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DisplayUtils {
    public static final int ICON_SIZE_LARGE = 48;
    public static final int ICON_SIZE_MEDIUM = 32;
    public static final int ICON_SIZE_SMALL = 24;
    public static final int SDK_VERSION_HONEYCOMB_MR1 = 11;
    public static final int WINDOW_FLAGS_A = 327680;
    public static final int WINDOW_FLAGS_B = 327680;
    public static final int WINDOW_FLAG_HARDWARE_ACCELERATED = 262144;
    public static final int WINDOW_FLAG_TRANSLUCENT = 33554432;
    /**
     * Cached display values shared by all callers: each getter fills its field on first use while
     * it is still 0, and resetCache sets it back to 0.
     */
    private static float density = 0.0f;
    private static int densityDpi = 0;
    public static int pendingDensityScale = -1;
    public static int pendingOrientation = -1;
    private static int screenHeight = 0;
    private static int screenWidth = 0;
    /**
     * One Rect reused by every getStatusBarHeight call, so concurrent callers write into the same
     * object.
     */
    private static Rect visibleFrame = new Rect();

    /**
     * Decodes with density scaling on, then stamps the bitmap with the app context's display dpi
     * rather than one taken from res, so drawing treats it as native to the current screen; a null
     * decode result makes setDensity throw.
     */
    public static Bitmap decodeDensityBitmap(Resources res, int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inScaled = true;
        Bitmap b = BitmapFactory.decodeResource(res, id, options);
        int targetDpi = AppContextHolder.getContext().getResources().getDisplayMetrics().densityDpi;
        b.setDensity(targetDpi);
        return b;
    }

    /**
     * Decodes at the resource's stored pixel size with no scaling, then marks it with the current
     * display dpi, so a canvas at that density draws it without rescaling.
     */
    public static Bitmap decodeBitmapUnscaled(int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Resources res = AppContextHolder.getContext().getResources();
        Bitmap b = BitmapFactory.decodeResource(res, id, options);
        b.setDensity(res.getDisplayMetrics().densityDpi);
        return b;
    }

    /**
     * Reaches the InputMethodManager singleton through its private static mInstance field and
     * nulls its root, served and next-served view references. A failure after the first set leaves
     * the fields already cleared as they are.
     */
    public static void clearInputMethodViews() {
        try {
            Class<?> clsInputMethodManager = ClassLoader.getSystemClassLoader().loadClass("android.view.inputmethod.InputMethodManager");
            Field fieldInstance = clsInputMethodManager.getDeclaredField("mInstance");
            fieldInstance.setAccessible(true);
            // The field is static, so get takes null as its receiver.
            Object objInputMethodManager = fieldInstance.get(null);
            Field field1 = clsInputMethodManager.getDeclaredField("mCurRootView");
            field1.setAccessible(true);
            field1.set(objInputMethodManager, null);
            Field field2 = clsInputMethodManager.getDeclaredField("mServedView");
            field2.setAccessible(true);
            field2.set(objInputMethodManager, null);
            Field field3 = clsInputMethodManager.getDeclaredField("mNextServedView");
            field3.setAccessible(true);
            field3.set(objInputMethodManager, null);
        } catch (ClassNotFoundException e) {
        } catch (SecurityException e2) {
        } catch (IllegalArgumentException e3) {
        } catch (IllegalAccessException e4) {
        } catch (NoSuchFieldException e5) {
        } catch (NullPointerException e6) {
        }
    }

    /**
     * Rounds half up by adding 0.5 before the int cast: 10 dp at density 2.75 gives 27.5 + 0.5 =
     * 28.0, so 28 px.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) ((((float) dp) * getDensity(context)) + 0.5f);
    }

    public static float dpToPxFloat(Context context, int dp) {
        return (((float) dp) * getDensity(context)) + 0.5f;
    }

    /**
     * On API levels above 10, calls the static disable(boolean) of the hidden HardwareRenderer
     * class with true through reflection. On older levels, or when a caught reflection exception
     * occurs, nothing changes.
     */
    public static void disableHardwareRenderer() {
        if (Build.VERSION.SDK_INT > 10) {
            try {
                Class<?> clsHardwareRenderer = ClassLoader.getSystemClassLoader().loadClass("android.view.HardwareRenderer");
                if (clsHardwareRenderer != null) {
                    Method disableMethod = clsHardwareRenderer.getDeclaredMethod("disable", new Class[]{Boolean.TYPE});
                    disableMethod.setAccessible(true);
                    disableMethod.invoke(null, new Object[]{Boolean.valueOf(true)});
                }
            } catch (SecurityException e) {
            } catch (ClassNotFoundException e2) {
            } catch (NoSuchMethodException e3) {
            } catch (IllegalArgumentException e4) {
            } catch (IllegalAccessException e5) {
            } catch (InvocationTargetException e6) {
            }
        }
    }

    /**
     * The context is only read on the first call after start or after resetCache; later calls
     * return the cached density whatever context is passed.
     */
    public static float getDensity(Context context) {
        if (density == 0.0f) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
            density = metrics.density;
        }
        return density;
    }

    public static int getDensityDpi() {
        if (densityDpi == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) AppContextHolder.getContext().getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
            densityDpi = metrics.densityDpi;
        }
        return densityDpi;
    }

    public static int getScreenHeight() {
        if (screenHeight == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) AppContextHolder.getContext().getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
            screenHeight = metrics.heightPixels;
        }
        return screenHeight;
    }

    /**
     * As with getDensity, the context of the first call decides the cached width.
     */
    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
        }
        return screenWidth;
    }

    /**
     * Takes the top edge of the window's visible display frame as the status bar height; returns 0
     * for a null activity or when that top is not positive.
     */
    public static int getStatusBarHeight(Activity activity) {
        int statusHeight = 0;
        if (activity != null) {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            if (visibleFrame.top > 0) {
                statusHeight = visibleFrame.top;
            }
        }
        return statusHeight;
    }

    /**
     * Zeroes all four cached values so each getter reads the display again on its next call, for
     * example after a rotation swaps width and height.
     */
    public static void resetCache(Configuration config) {
        density = 0.0f;
        densityDpi = 0;
        screenWidth = 0;
        screenHeight = 0;
    }

    /**
     * Rounds half up: 45 px at density 2.0 gives 22.5 + 0.5 = 23.0, so 23 dp.
     */
    public static int pxToDp(Context context, int px) {
        return (int) ((((float) px) / getDensity(context)) + 0.5f);
    }

    /**
     * Returns src itself when it already has the requested size, or when src is null, a size is
     * not positive or config is null. Otherwise it draws src stretched into a new w by h bitmap
     * that keeps src's density, then recycles src, so callers must stop using the original after a
     * rescale.
     */
    public static Bitmap scaleBitmap(Bitmap src, int w, int h, Bitmap.Config config) {
        if (src != null && src.getWidth() == w && src.getHeight() == h) {
            return src;
        }
        if (src == null || w <= 0 || h <= 0 || config == null) {
            return src;
        }
        Bitmap result = Bitmap.createBitmap(w, h, config);
        result.setDensity(src.getDensity());
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), new Rect(0, 0, w, h), paint);
        src.recycle();
        return result;
    }

    /**
     * Switches drawing and the drawing cache on or off together, and for view groups also whether
     * children are drawn from their cache; a null view is ignored.
     */
    public static void setViewCacheEnabled(View v, boolean enable) {
        if (v != null) {
            v.setWillNotDraw(!enable);
            v.setDrawingCacheEnabled(enable);
            v.setWillNotCacheDrawing(!enable);
            if (v instanceof ViewGroup) {
                ((ViewGroup) v).setAlwaysDrawnWithCacheEnabled(enable);
            }
        }
    }

    /**
     * px is a float, so this call resolves to the pxToDp(Context, float) overload and still rounds
     * to an int.
     */
    public static int pxToDpFloat(Context context, float px) {
        return pxToDp(context, px);
    }

    public static int dpToPx(int dp) {
        return dpToPx(AppContextHolder.getContext(), dp);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) ((dp * getDensity(context)) + 0.5f);
    }

    public static float sp2px(Context context, int sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth() {
        return getScreenWidth(AppContextHolder.getContext());
    }

    public static int getScreenWidthDp() {
        return pxToDp(AppContextHolder.getContext(), getScreenWidth());
    }

    public static int getScreenDensity() {
        return getDensityDpi();
    }

    // Height (dp) of the express ad on result pages: 3:4 of the ad width (85% of the screen).
    public static int getAdHeight() {
        // For a 360 dp wide screen: 360 × 0.85 = 306, × 0.75 = 229.5, truncated to 229.
        return (int) (getScreenWidthDp() * 0.85f * 0.75f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) ((px / getDensity(context)) + 0.5f);
    }

    /**
     * Replaces only the top padding of the content root and keeps the other three sides; does
     * nothing when no content view is found.
     */
    public static void setStatusBarPadding(Activity activity, int statusBarHeight) {
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.setPadding(content.getPaddingLeft(), statusBarHeight, content.getPaddingRight(), content.getPaddingBottom());
        }
    }
}
