/*
 * Returns the system default typeface in the requested style for clock texts.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces of the clock texts.
 */
public class FontUtils {
    public static Typeface getTypeface(Context context, int style) {
        return Typeface.create(Typeface.DEFAULT, style);
    }
}
