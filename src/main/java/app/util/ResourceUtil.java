/*
 * Looks up a string-array resource by name in the app's own package and returns its items, or an
 * empty array when no such resource exists.
 */
package app.util;

import android.content.Context;

/**
 * Reads a string-array resource given by name.
 */
public class ResourceUtil {
    public static String[] readArray(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "array", context.getPackageName());
        // getIdentifier returns 0 when the name is not found, so the empty array avoids a lookup
        // of an invalid id.
        if (id == 0) {
            return new String[0];
        }
        return context.getResources().getStringArray(id);
    }
}
