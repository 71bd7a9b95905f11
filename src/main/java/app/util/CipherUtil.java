/*
 * Encrypts and decrypts text with AES, returning Base64 text. Each call builds a new Cipher whose
 * key comes from the key text, so no Cipher object is shared between calls. Both directions need
 * the same key text to round-trip.
 */
package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the paths kept in the rule database (AES, key from the SHA-256 of the key text).
 */
public class CipherUtil {
    private static Cipher cipher(int mode, String key) throws Exception {
        // The key is the first 16 bytes of the SHA-256 of the UTF-8 key text, which gives an
        // AES-128 key for any length of key text.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(
                (key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
        byte[] keyBytes = new byte[16];
        System.arraycopy(hash, 0, keyBytes, 0, 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }

    public static String encrypt(String text, String key) {
        if (text == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 on one line. Any failure gives null rather than an
            // exception, as does null input.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** The plain text, or null when it can't be decrypted. */
    public static String decrypt(String text, String key) {
        if (text == null) {
            return null;
        }
        try {
            // Bad Base64, a wrong key or broken padding all end up in the catch block and return
            // null.
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
