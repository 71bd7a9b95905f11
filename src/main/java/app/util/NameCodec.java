package app.util;

import java.util.Locale;

public class NameCodec {
    /** A package or folder name in the form stored in the rule database: trimmed, lower case. */
    public static String normalize(String name) {
        return name == null ? "" : name.trim().toLowerCase(Locale.ENGLISH);
    }
}
