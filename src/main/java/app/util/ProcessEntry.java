/*
 * Collects one running package from process and service records. Each bind method sets the package
 * name and uid. When a PackageRecord is given, it also sets the label and the persistent flag from
 * the application flags. setPid gathers distinct pids, resolveType hides packages the manager
 * types as safe, and hasAppInfo tells whether package metadata was found.
 */
package app.util;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A running app with its processes, as AppManager.collectRunningApps lists it.
 */
public class ProcessEntry {
    public String packageName;
    public String label;
    public boolean visible = true;
    public boolean isLauncher;
    public boolean isPinned;
    public boolean persistent;
    public int uid;
    public final List<Integer> pids = new ArrayList<>();
    /**
     * Stays null for entries bound by package name only, which hasAppInfo then reports as having
     * no app info.
     */
    private PackageRecord app;

    private void bindApp(PackageRecord app, String pkg) {
        this.app = app;
        // Without a record, the name comes from the process or service package, and label and
        // persistent keep whatever values they had.
        this.packageName = app != null ? app.packageName : pkg;
        if (app != null) {
            label = app.getLabel();
            PackageInfo info = app.getPackageInfo();
            ApplicationInfo ai = info == null ? null : info.applicationInfo;
            persistent = ai != null && (ai.flags & ApplicationInfo.FLAG_PERSISTENT) != 0;
        }
    }

    public void bindAppProcess(PackageRecord app, ActivityManager.RunningAppProcessInfo proc) {
        bindApp(app, AppManager.getProcessPackage(proc));
        uid = proc.uid;
    }

    /**
     * Package-only binding leaves app, label and persistent untouched.
     */
    public void bindPackageProcess(String pkg, ActivityManager.RunningAppProcessInfo proc) {
        packageName = pkg;
        uid = proc.uid;
    }

    public void bindAppService(PackageRecord app, ActivityManager.RunningServiceInfo service) {
        bindApp(app, service.service.getPackageName());
        uid = service.uid;
    }

    public void bindPackageService(String pkg, ActivityManager.RunningServiceInfo service) {
        packageName = pkg;
        uid = service.uid;
    }

    /** Apps marked safe are hidden from the list. */
    public void resolveType(AppManager manager) {
        // Only ever switches visibility off; nothing here switches it back on.
        if (manager.getType(packageName) == AppManager.TYPE_SAFE) {
            visible = false;
        }
    }

    public void setPid(int pid) {
        // The linear contains check keeps the list free of duplicates when several records name
        // the same process.
        if (!pids.contains(pid)) {
            pids.add(pid);
        }
    }

    public boolean hasAppInfo() {
        return app != null && app.getPackageInfo() != null;
    }
}
