/*
 * Classifies apps by package name against two fixed name sets and one name prefix, all produced by
 * StringDecoder. The static block fills both sets once, when the class is first initialized, and
 * no method changes them afterwards. isAllowed accepts a package that starts with the prefix or
 * appears in the allowed set. isProtected accepts only exact members of the protected set. The two
 * checks are independent, so one package can pass both, either, or neither.
 */
package app.util;

import java.util.HashSet;
import java.util.Set;

public class PackageAllowList {

  /**
   * Private and filled only by the static initializer, so it is read-only in practice after class
   * initialization. Java's class-initialization lock makes the filled contents visible to any
   * thread that calls the static methods.
   */
  private static Set<String> protectedPackages = new HashSet<>();
  /**
   * Same lifecycle as protectedPackages. It is consulted only by isAllowed, and only after the
   * prefix test has failed.
   */
  private static Set<String> allowedPackages = new HashSet<>();

  static {
    // 43 entries are added to the protected set here. Because this is a HashSet, decoded names
    // that repeat collapse into one member. Matching is exact, case-sensitive String equality.
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));
    protectedPackages.add(StringDecoder.decode(""));

    // 66 entries are added to the allowed set. As with the protected set, duplicates collapse, and
    // a lookup needs the whole package name to match an entry.
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
    allowedPackages.add(StringDecoder.decode(""));
  }

  /**
   * Reads the package name from AppInfo once per test. A null name makes startsWith throw
   * NullPointerException before the set is checked, so callers must pass apps with a package name.
   */
  public static boolean isAllowed(AppInfo appInfo) {
    // The prefix test runs first and short-circuits. A package is allowed when its name begins
    // with the decoded prefix, whatever follows it, or when the whole name equals an entry of
    // allowedPackages. A name that merely begins with a listed entry does not pass the set test.
    return appInfo.getAppPackageName().startsWith(StringDecoder.decode(""))
        || allowedPackages.contains(appInfo.getAppPackageName());
  }

  /**
   * Exact membership only, with no prefix rule. A null package name returns false, because HashSet
   * lookups accept null.
   */
  public static boolean isProtected(AppInfo appInfo) {
    return protectedPackages.contains(appInfo.getAppPackageName());
  }

}
