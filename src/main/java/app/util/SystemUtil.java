/*
 * Reads device memory through ActivityManager in two unit pairs and per-process PSS. It also stops
 * other apps' background processes and finds the most recently used app from usage statistics.
 * readMemory serves both memory-pair methods and uses the application instance, while the other
 * methods take a Context.
 */
package app.util;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Debug;

import com.app.booster.app.BoostApplication;

import java.util.List;

/**
 * Memory figures and stopping apps.
 */
public class SystemUtil {

    /**
     * If the activity service is unavailable the MemoryInfo stays unfilled, so its fields keep
     * their zero defaults and callers get zeros.
     */
    private static ActivityManager.MemoryInfo readMemory() {
        ActivityManager am = (ActivityManager) BoostApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }

    /** {available MB, total MB}. */
    public static int[] getMemoryUsage() {
        ActivityManager.MemoryInfo info = readMemory();
        // Integer division gives whole megabytes: 3,221,225,472 bytes total is 3072 MB, and
        // fractions are dropped.
        return new int[]{(int) (info.availMem / (1024 * 1024)), (int) (info.totalMem / (1024 * 1024))};
    }

    /** {used KB, total KB}. */
    public static int[] getMemoryInfo() {
        ActivityManager.MemoryInfo info = readMemory();
        // Used memory is total minus available, in KB: 4 GB total with 1 GB free gives 3,145,728
        // used of 4,194,304.
        return new int[]{(int) ((info.totalMem - info.availMem) / 1024), (int) (info.totalMem / 1024)};
    }

    /** Memory (PSS, KB) of a process. */
    public static int getProcessMemory(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
        // A missing or empty result, or a null entry, counts as 0 KB.
        return infos == null || infos.length == 0 || infos[0] == null ? 0 : infos[0].getTotalPss();
    }

    /** Stops the background processes of these packages. */
    public static void killApps(Context context, List<String> packages) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || packages == null) {
            return;
        }
        for (String pkg : packages) {
            // Skips null entries and this app's own package, so the loop never stops its own
            // process.
            if (pkg != null && !pkg.equals(context.getPackageName())) {
                am.killBackgroundProcesses(pkg);
            }
        }
    }

    /** The app used last (needs usage access), or null. */
    public static String getForegroundPackage(Context context) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        // Only the last minute of daily stats is queried, and the entry with the newest last-used
        // time wins. With no usage in that window, or without usage access, the result can be
        // null.
        List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 60 * 1000, now);
        UsageStats last = null;
        if (stats != null) {
            for (UsageStats s : stats) {
                if (last == null || s.getLastTimeUsed() > last.getLastTimeUsed()) {
                    last = s;
                }
            }
        }
        return last == null ? null : last.getPackageName();
    }
}
