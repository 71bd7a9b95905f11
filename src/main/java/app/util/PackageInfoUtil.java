/*
 * Comparator-style ordering of package infos by name, where a null info or a null name sorts as
 * the empty string, before any named package.
 */
package app.util;

import android.content.pm.PackageInfo;

public class PackageInfoUtil {
    /** Orders packages by package name. */
    public static int comparePackages(PackageInfo a, PackageInfo b) {
        String na = a == null || a.packageName == null ? "" : a.packageName;
        String nb = b == null || b.packageName == null ? "" : b.packageName;
        return na.compareTo(nb);
    }
}
