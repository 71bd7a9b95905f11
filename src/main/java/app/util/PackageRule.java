/*
 * Decides whether one app meets a rule. matches looks the package up through the shared context
 * and runs five independent checks: installed, signature, installer, system flag and version. When
 * required is true it needs all five to pass; when required is false it reports a match whenever
 * they do not all pass. The public fields hold the rule and must be set before matches is called.
 */
package app.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Package rule.
 * (1) If required is true, the rule matches only when every check passes.
 * (2) If required is false, the rule matches when any check fails.
 * (3) Installer and signature are ignored if they are null or empty.
 * (4) System-app and version checks are ignored if they are null.
 */
public class PackageRule {

    public String packageName;

    /**
     * Unboxed in matches, so it must be non-null.
     */
    public Boolean required;

    public String installer;

    public String signature;

    /**
     * Compared with PackageInfo.versionCode; a missing package fails this check.
     */
    public Integer versionCode;

    /**
     * null skips the check; true needs a system app that has not been updated; false passes any
     * app that is not one, including a missing package.
     */
    public Boolean systemOnly;

    // Match (+)
    // ---------------------------------------------------------------------------------------------

    public boolean matches() {
        PackageInfo packageInfo;
        try {
            // Flags 0 fetches only basic info; an unknown name leaves packageInfo null, which
            // means not installed.
            packageInfo = ContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }

        boolean matched;
        do {
            // Every check runs before the results are combined, so the signature and installer
            // lookups happen even for a missing package. Example: with required false and the
            // package missing, findInstalled is false and matched is true.
            boolean findInstalled = isInstalled(packageInfo);
            boolean findSignature = checkSignature();
            boolean findInstaller = checkInstaller();
            boolean checkSystemApp = checkSystemApp(packageInfo);
            boolean checkVersion = checkVersion(packageInfo);

            if (required) {
                matched = findInstalled && findSignature && findInstaller && checkSystemApp && checkVersion;
            } else {
                matched = !(findInstalled && findSignature && findInstaller && checkSystemApp && checkVersion);
            }

        } while (false);
        return matched;
    }


    // Match (-)
    // ---------------------------------------------------------------------------------------------

    // Match package

    private boolean isInstalled(PackageInfo packageInfo) {
        return packageInfo != null;
    }

    private boolean checkSignature() {
        if (TextUtils.isEmpty(signature)) {
            return true;
        }
        String sig = SignatureReader.readSignature(ContextHolder.getContext(), packageName);
        return signature.equals(sig);
    }

    private boolean checkInstaller() {
        if (TextUtils.isEmpty(installer)) {
            return true;
        }
        return installer.equals(InstallerReader.getInstaller(ContextHolder.getContext(), packageName));
    }

    private boolean isSystemApp(PackageInfo packageInfo) {
        int flags = packageInfo.applicationInfo.flags;
        // Updated system apps carry both flags, so they count as not system.
        return (flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM
                && (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
    }

    private boolean checkSystemApp(PackageInfo packageInfo) {
        if (systemOnly == null) return true;
        if (!systemOnly) {
            return packageInfo == null || !isSystemApp(packageInfo);
        } else {
            return packageInfo != null && isSystemApp(packageInfo);
        }
    }

    private boolean checkVersion(PackageInfo packageInfo) {
        if (versionCode == null) {
            return true;
        }
        return versionCode.equals(packageInfo == null ? null : packageInfo.versionCode);
    }

    // ---------------------------------------------------------------------------------------------

}
