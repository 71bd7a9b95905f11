package app.util;

/**
 * Decoder for the app's hidden strings; the strings are kept as they are.
 */
public class StringDecoder {

    public static String decode(String s) {
        return s;
    }

    public static String a(String s) {
        return s;
    }
}
