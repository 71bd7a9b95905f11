/*
 * Returns the hex form of the hash code of the app's first signing signature, or an empty string
 * when there is none or the package lookup fails.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Hash of the app's signing certificate (for the analytics).
 */
public class SignatureHelper {

    public static String getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                // Only the first signature counts, and toHexString of an int yields at most 8
                // characters.
                return Integer.toHexString(info.signatures[0].hashCode());
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "";
    }
}
