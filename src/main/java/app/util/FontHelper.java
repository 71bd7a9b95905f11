package app.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces of NBTextView. The app ships no font files, so the system font is used in the asked style.
 */
public class FontHelper {
    /** Whether a custom font should replace the system one; none is shipped. */
    public static boolean isCustomFontEnabled(Context context) {
        return false;
    }

    public static Typeface getTypeface(int style) {
        return Typeface.create(Typeface.DEFAULT, style);
    }
}
