/*
 * Turns a string into a lowercase hex MD5 digest, 32 characters for the 16 digest bytes; if MD5 is
 * unavailable it falls back to the decimal String.hashCode.
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex MD5 digests of strings, used as cache keys.
 */
public class HashUtil {
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps a negative byte such as -1 from sign-extending, so it
                // prints as "ff".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text.hashCode());
        }
    }
}
