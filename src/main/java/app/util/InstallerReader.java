/*
 * Asks the package manager which installer package installed a given package.
 */
package app.util;

import android.content.Context;

/**
 * Reads which store installed a package.
 */
public class InstallerReader {
    public static String getInstaller(Context context, String packageName) {
        try {
            return context.getPackageManager().getInstallerPackageName(packageName);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
