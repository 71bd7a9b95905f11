package app.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtil {
    /** The package name of a package info, or null. */
    public static String resolvePackageName(PackageManager pm, PackageInfo info) {
        return info == null ? null : info.packageName;
    }
}
