/*
 * Blurs a bitmap cheaply by working on a quarter-size mutable copy. Three rounds of horizontal and
 * vertical box blurs approximate a Gaussian, and the source bitmap stays unchanged.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;

/** Blurs a bitmap: scales it down to a quarter and runs a box blur of the given radius three times. */
public class BlurHelper {
    public BlurHelper(Context context) {
    }

    public Bitmap blur(int radius, Bitmap source) {
        if (source == null) {
            return null;
        }
        // For example, 1080x1920 becomes 270x480, and the max keeps tiny sources at 1 pixel or
        // more.
        int w = Math.max(1, source.getWidth() / 4);
        int h = Math.max(1, source.getHeight() / 4);
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        // The radius is capped at 25, then quartered to match the scaled image: 25 gives 6, while
        // 3 gives 0, raised to 1.
        int r = Math.max(1, Math.min(radius, 25) / 4);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass reads the previous pass's output, so the blur builds up over the six runs.
        for (int pass = 0; pass < 3; pass++) {
            pixels = boxBlur(pixels, w, h, r, true);
            pixels = boxBlur(pixels, w, h, r, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static int[] boxBlur(int[] in, int w, int h, int r, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so it holds fewer pixels there; with r 6 at
                // i 0 it spans k 0..6, giving n 7.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[horizontal ? line * w + k : k * w + line];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each channel, alpha included, is averaged separately with integer division and
                // packed back into ARGB.
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
