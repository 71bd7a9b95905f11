/*
 * Looks up a package's signatures, SHA-1 hashes the first certificate's bytes and returns them as
 * lowercase hex, or null when there is no signature or anything fails.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * Reads the signing certificate of an installed package as a SHA-1 hex string.
 */
public class SignatureReader {
    @SuppressWarnings("deprecation")
    public static String readSignature(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0-255, so byte -1 prints as ff; each byte
                // gives exactly two characters, 40 in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Catches an unknown package and a missing SHA-1 algorithm alike.
            return null;
        }
    }
}
