/*
 * Checks two rules against Robolectric's package manager: AppManager.getProcessPackage, and
 * PackageRule.matches for rules built by the rule helper from their four fields. All package rules
 * are tested against one installed package, com.example.alpha, and one package that is never
 * installed.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules under boost, cooler and battery saver: which package a running process counts as, which packages a rule picks. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void processPackageAndPackageRules() {
        // For process com.a with packages com.b and com.a, the result is com.a. For com.a:push,
        // whose name is not in the list com.b and com.c, the result is com.c. With a null list,
        // the process name comes back unchanged.
        assertEquals("com.a", AppManager.getProcessPackage(new ActivityManager.RunningAppProcessInfo("com.a", 1, new String[]{"com.b", "com.a"})));
        assertEquals("com.c", AppManager.getProcessPackage(new ActivityManager.RunningAppProcessInfo("com.a:push", 1, new String[]{"com.b", "com.c"})));
        assertEquals("com.a:push", AppManager.getProcessPackage(new ActivityManager.RunningAppProcessInfo("com.a:push", 1, null)));

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.alpha";
        info.versionCode = 7;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        // alpha is installed with version 7 and no FLAG_SYSTEM. A required rule matches on version
        // 7 but not on 8, and a systemOnly true rule fails.
        assertTrue(rule("com.example.alpha", true, false, 7).matches());
        assertFalse(rule("com.example.alpha", true, false, 8).matches());
        assertFalse(rule("com.example.alpha", true, true, null).matches());
        // For a package that is not installed, the rule fails when required and matches when not
        // required.
        assertFalse(rule("com.example.gone", true, null, null).matches());
        assertTrue(rule("com.example.gone", false, null, null).matches());
        // A rule that is not required fails for the installed alpha, even with matching version
        // and systemOnly false.
        assertFalse(rule("com.example.alpha", false, false, 7).matches());
    }

    /**
     * A null systemOnly or versionCode leaves that condition unset on the rule.
     */
    private static PackageRule rule(String pkg, boolean required, Boolean systemOnly, Integer versionCode) {
        PackageRule rule = new PackageRule();
        rule.packageName = pkg;
        rule.required = required;
        rule.systemOnly = systemOnly;
        rule.versionCode = versionCode;
        return rule;
    }
}
