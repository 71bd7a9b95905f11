package app.util;

import java.util.Locale;

public class StringNormalizer {
    /** A path pattern as a key: separators unified, no trailing separator, lower case. */
    public static String toKey(String path) {
        if (path == null) {
            return "";
        }
        String key = path.trim().replace('\\', '/');
        while (key.endsWith("/") && key.length() > 1) {
            key = key.substring(0, key.length() - 1);
        }
        return key.toLowerCase(Locale.ENGLISH);
    }

    public static String normalize(String value) {
        return value == null ? null : value.trim().toLowerCase(Locale.ENGLISH);
    }
}
