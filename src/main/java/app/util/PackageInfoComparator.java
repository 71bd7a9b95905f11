/*
 * Orders PackageInfo values by delegating to PackageInfoUtil.comparePackages; INSTANCE is a shared
 * comparator with no state.
 */
package app.util;

import android.content.pm.PackageInfo;

import java.util.Comparator;

public final class PackageInfoComparator implements Comparator<PackageInfo> {

  public static final PackageInfoComparator INSTANCE = new PackageInfoComparator();

  @Override public int compare(PackageInfo o1, PackageInfo o2) {
    return PackageInfoUtil.comparePackages(o1, o2);
  }
}
