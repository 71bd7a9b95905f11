/*
 * Turns the current wallpaper into a bitmap and passes it to BlurHelper at radius 25. A
 * BitmapDrawable's own bitmap is used as it is, and any other drawable is first drawn onto a new
 * ARGB_8888 bitmap.
 */
package app.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** The device wallpaper, blurred, for the lock screen's background (null when there is none). */
public class BackgroundBlur {
    public static Bitmap create(Context context) {
        Drawable wallpaper = WallpaperManager.getInstance(context).getDrawable();
        if (wallpaper == null) {
            return null;
        }
        Bitmap bitmap;
        if (wallpaper instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) wallpaper).getBitmap();
        } else {
            // Drawables with no intrinsic size report -1, so the size is clamped to at least 1x1
            // before the bitmap is created.
            int w = Math.max(1, wallpaper.getIntrinsicWidth());
            int h = Math.max(1, wallpaper.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            wallpaper.setBounds(0, 0, w, h);
            wallpaper.draw(new Canvas(bitmap));
        }
        return new BlurHelper(context).blur(25, bitmap);
    }
}
