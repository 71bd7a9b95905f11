/*
 * Wraps one installed package: the name is fixed, while the PackageInfo, system flag and uid are
 * filled at construction or by refresh. Flag queries read the cached PackageInfo and return false
 * or 0 when it is absent. The label is loaded lazily and cached until refresh or reloadLabel
 * clears it. Signatures are read fresh from the package manager on each call.
 */
package app.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.booster.app.BoostApplication;

/**
 * An installed package as AppListManager keeps it.
 */
public class PackageRecord {
    public final String packageName;
    /**
     * Set only when an ApplicationInfo is present; the name-only constructor leaves it false and
     * uid at 0 until refresh succeeds.
     */
    public boolean isSystem;
    public int uid;
    private PackageInfo packageInfo;
    private String label;

    public PackageRecord(PackageInfo info) {
        this.packageName = info.packageName;
        setPackageInfo(info);
    }

    public PackageRecord(String packageName) {
        this.packageName = packageName;
    }

    private void setPackageInfo(PackageInfo info) {
        packageInfo = info;
        ApplicationInfo ai = info == null ? null : info.applicationInfo;
        // A null info or a missing ApplicationInfo leaves isSystem and uid as they were.
        if (ai != null) {
            isSystem = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            uid = ai.uid;
        }
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    /** The package's signing certificates, or null. */
    @SuppressWarnings("deprecation")
    public android.content.pm.Signature[] getSignatures() {
        try {
            return BoostApplication.getInstance().getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public boolean isUpdated() {
        ApplicationInfo ai = packageInfo == null ? null : packageInfo.applicationInfo;
        return ai != null && (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    public long getInstallTime() {
        return packageInfo == null ? 0L : packageInfo.firstInstallTime;
    }

    public boolean isEnabled() {
        ApplicationInfo ai = packageInfo == null ? null : packageInfo.applicationInfo;
        return ai != null && ai.enabled;
    }

    /** Reads the package again from the package manager. */
    public void refresh() {
        try {
            setPackageInfo(BoostApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            // The package is gone, so flag queries now return false and the label falls back to
            // the package name; isSystem and uid keep their last values.
            packageInfo = null;
        }
        // Cleared so the next getLabel reloads from the new info.
        label = null;
    }

    public void reloadLabel() {
        label = null;
        getLabel();
    }

    public String getLabel() {
        if (label == null) {
            ApplicationInfo ai = packageInfo == null ? null : packageInfo.applicationInfo;
            // Without an ApplicationInfo the package name is used as the label and is cached like
            // a loaded one.
            label = ai == null ? packageName
                    : String.valueOf(ai.loadLabel(BoostApplication.getInstance().getPackageManager()));
        }
        return label;
    }
}
