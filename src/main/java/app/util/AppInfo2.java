package app.util;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * An installed or running app as the boost, cooler, app manager and lock lists show it.
 */
public class AppInfo2 {
    public String packageName;
    public String label;
    public String appName;
    public Drawable icon;
    public ApplicationInfo appInfo;
    public long firstInstallTime;
    public long installTime;
    public long cacheSize;
    public long size;
    public int pid;
    public int uid;
    public boolean isSystemApp;
    public boolean isSuggested;
    public boolean isLocked;
}
