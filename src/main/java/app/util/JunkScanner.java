/*
 * Runs one junk scan on its own thread: background app memory first, then app caches and leftovers
 * under Android/data, then the file categories, plus large files when deep is set. Each find goes
 * through addItem, which stores it in the shared ScanResult, adds to the running total and reports
 * progress; each finished step reports its category size. stop may come from another thread: it
 * sets a flag checked between steps and cancels the running file job. startClean later runs on a
 * second thread, killing apps or deleting paths and removing cleaned items from the same
 * ScanResult.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One junk scan over the running apps and external storage, and the clean of what the user
 * picks. Listeners are called on the scan/clean thread.
 */
public class JunkScanner {
    /**
     * Categories handled by FileScanner, run in this order after the two app steps.
     */
    private static final FileCategory[] FILE_CATEGORIES = {
            FileCategory.THUMBNAIL, FileCategory.TEMP_FILE, FileCategory.LOG_FILE,
            FileCategory.EMPTY_FOLDER, FileCategory.APK_FILE
    };

    /** What a scan found, by category. */
    public static class ScanResult {
        /**
         * EnumMap keeps categories in enum order; every access goes through synchronized methods
         * because the scan thread, the clean thread and callers share it.
         */
        private final Map<FileCategory, List<JunkItem>> entries = new EnumMap<>(FileCategory.class);

        /**
         * Creates a category's list on its first item, so a category with no finds has no entry.
         */
        synchronized void add(FileCategory category, JunkItem item) {
            List<JunkItem> list = entries.get(category);
            if (list == null) {
                list = new ArrayList<>();
                entries.put(category, list);
            }
            list.add(item);
        }

        /**
         * JunkItem does not override equals, so List.remove drops this exact instance; the item's
         * category picks the list.
         */
        synchronized void remove(JunkItem item) {
            List<JunkItem> list = entries.get(item.category);
            if (list != null) {
                list.remove(item);
            }
        }

        /**
         * Sum over all categories, 0 when nothing was found.
         */
        public synchronized long getTotalSize() {
            long total = 0;
            for (List<JunkItem> list : entries.values()) {
                for (JunkItem item : list) {
                    total += item.size;
                }
            }
            return total;
        }

        public synchronized long getSize(FileCategory category) {
            long total = 0;
            List<JunkItem> list = entries.get(category);
            if (list != null) {
                for (JunkItem item : list) {
                    total += item.size;
                }
            }
            return total;
        }

        /** Sorts each category's items, largest first. */
        public synchronized void organize() {
            for (List<JunkItem> list : entries.values()) {
                // Descending by size; e.g. sizes 5, 20, 10 become 20, 10, 5.
                Collections.sort(list, (a, b) -> Long.compare(b.size, a.size));
            }
        }

        public synchronized Map<FileCategory, List<JunkItem>> getEntries() {
            // Copies the map but not the lists, so a caller holding a list sees later adds and
            // removes.
            return new EnumMap<>(entries);
        }

        public ScanResult getDetails() {
            return this;
        }

        /**
         * A new flat list in category order; changing it does not touch the result.
         */
        public synchronized List<JunkItem> getItems() {
            List<JunkItem> all = new ArrayList<>();
            for (List<JunkItem> list : entries.values()) {
                all.addAll(list);
            }
            return all;
        }
    }

    private final Context context;
    private final boolean deep;
    /**
     * Copy-on-write lets listeners be added or removed while the scan thread iterates over them.
     */
    private final List<ScanListener> callbacks = new CopyOnWriteArrayList<>();
    private final ScanResult result = new ScanResult();
    /**
     * Set by stop from the caller's thread and read by the scan thread between steps and between
     * Android/data folders.
     */
    private volatile boolean stopped;
    /**
     * Once true, stop returns at once.
     */
    private volatile boolean finished;
    private volatile ScanJob currentJob;
    /**
     * Running sum of found bytes, updated under the scanner's lock in addItem.
     */
    private long foundSize;
    /**
     * Progress 0 to 100, set at the start of each step and to 100 on finish.
     */
    private int percent;

    public JunkScanner(Context context, boolean deep) {
        // The application context is kept so the scanner does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.deep = deep;
    }

    public void addCallback(ScanListener listener) {
        // Ignores null and duplicates so each listener hears each event once.
        if (listener != null && !callbacks.contains(listener)) {
            callbacks.add(listener);
        }
    }

    public void removeCallback(ScanListener listener) {
        callbacks.remove(listener);
    }

    public boolean isFinished() {
        return finished;
    }

    public ScanResult getScanResult() {
        return result;
    }

    public void start() {
        // Each call starts a new thread that adds to the same ScanResult and flags.
        new Thread(this::runScan, "junk-scan").start();
    }

    /** Stops the scan; notify tells the listeners through onScanStop. */
    public void stop(boolean notify) {
        // A stopped or finished scan is not stopped again, so onScanStop fires at most once per
        // scanner.
        if (stopped || finished) {
            return;
        }
        stopped = true;
        ScanJob job = currentJob;
        if (job != null) {
            // Cancels only the file job running now; scanAppData sees the flag at its next folder
            // and runScan between steps.
            job.cancel();
        }
        if (notify) {
            for (ScanListener l : callbacks) {
                l.onScanStop();
            }
        }
    }

    private void runScan() {
        for (ScanListener l : callbacks) {
            l.onScanStart();
        }
        // Step order: APP_MEM, APP_TRASH_FILE, the five FILE_CATEGORIES, then LARGE_FILE if deep,
        // giving 7 steps or 8.
        List<FileCategory> steps = new ArrayList<>();
        steps.add(FileCategory.APP_MEM);
        steps.add(FileCategory.APP_TRASH_FILE);
        Collections.addAll(steps, FILE_CATEGORIES);
        if (deep) {
            steps.add(FileCategory.LARGE_FILE);
        }
        File root = Environment.getExternalStorageDirectory();
        for (int i = 0; i < steps.size() && !stopped; i++) {
            FileCategory type = steps.get(i);
            // Percent at the start of step i; e.g. with 7 steps, step 3 gives 300 / 7 = 42.
            percent = i * 100 / steps.size();
            if (type == FileCategory.APP_MEM) {
                scanRunningApps();
            } else if (type == FileCategory.APP_TRASH_FILE) {
                scanAppData(root);
            } else {
                scanFiles(root, type);
            }
            // A stop during a step skips its report, so listeners never get a partial category
            // size.
            if (stopped) {
                break;
            }
            reportType(type);
            if (type == FileCategory.APP_TRASH_FILE) {
                // scanAppData fills both APP_TRASH_FILE and UNINSTALLED_APP, so the second is
                // reported right after the first.
                reportType(FileCategory.UNINSTALLED_APP);
            }
        }
        // A stopped scan never sets finished and never calls onScanFinish.
        if (stopped) {
            return;
        }
        finished = true;
        percent = 100;
        // Final update with a null path and percent 100.
        reportProgress(null);
        for (ScanListener l : callbacks) {
            l.onScanFinish();
        }
    }

    private void reportType(FileCategory type) {
        long size = result.getSize(type);
        for (ScanListener l : callbacks) {
            l.onScanTypeFinish(type, size);
        }
    }

    private void reportProgress(String path) {
        for (ScanListener l : callbacks) {
            l.onScanProgressUpdate(path, percent, foundSize);
        }
    }

    /**
     * The category is set on the item before it is stored; ScanResult.remove and startClean both
     * read it later.
     */
    private void addItem(FileCategory type, JunkItem item) {
        item.category = type;
        // Locked because += on a long is not atomic across threads.
        synchronized (this) {
            foundSize += item.size;
        }
        result.add(type, item);
        reportProgress(item.path);
    }

    /** Background apps that hold memory (not this app, not system apps). */
    private void scanRunningApps() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        // A missing service or a null process list ends this step with nothing found.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        List<String> seen = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Falls back to the process name when the package list is missing.
            String[] packages = process.pkgList != null ? process.pkgList : new String[]{process.processName};
            for (String pkg : packages) {
                // Skips this app and packages already added through an earlier process, so each
                // package appears once.
                if (pkg == null || pkg.equals(context.getPackageName()) || seen.contains(pkg)) {
                    continue;
                }
                seen.add(pkg);
                try {
                    ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                    // System apps are left out.
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                    JunkItem item = new JunkItem();
                    item.packageName = pkg;
                    item.path = pkg;
                    item.name = String.valueOf(info.loadLabel(pm));
                    item.count = 1;
                    Debug.MemoryInfo[] mem = am.getProcessMemoryInfo(new int[]{process.pid});
                    if (mem != null && mem.length > 0 && mem[0] != null) {
                        // getTotalPss is in kilobytes, so e.g. 2048 becomes 2,097,152 bytes; the
                        // item stays at size 0 if no memory info comes back.
                        item.size = mem[0].getTotalPss() * 1024L;
                    }
                    addItem(FileCategory.APP_MEM, item);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        }
    }

    /** Caches of installed apps and folders left by removed apps under Android/data. */
    private void scanAppData(File root) {
        // listFiles returns null when the folder is missing or unreadable, which ends the step.
        File[] dirs = new File(root, "Android/data").listFiles();
        if (dirs == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        for (File dir : dirs) {
            if (stopped) {
                return;
            }
            // Plain files and this app's own folder are skipped.
            if (!dir.isDirectory() || dir.getName().equals(context.getPackageName())) {
                continue;
            }
            String pkg = dir.getName();
            boolean installed;
            String label = pkg;
            try {
                label = String.valueOf(pm.getApplicationInfo(pkg, 0).loadLabel(pm));
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            // Installed apps count only their cache folder; for a package that is not installed
            // the whole folder is leftover.
            File target = installed ? new File(dir, "cache") : dir;
            // stat[0] is used as the file count and stat[1] as the size; a missing target gives
            // zeros.
            long[] stat = target.isDirectory() ? FileUtils.statFolder(target, 20) : new long[2];
            // Empty results are not listed.
            if (stat[1] <= 0) {
                continue;
            }
            JunkItem item = new JunkItem();
            item.packageName = pkg;
            item.name = label;
            item.path = target.getAbsolutePath();
            item.isFolder = true;
            item.count = (int) stat[0];
            item.size = stat[1];
            // Installed apps go to APP_TRASH_FILE, removed ones to UNINSTALLED_APP.
            addItem(installed ? FileCategory.APP_TRASH_FILE : FileCategory.UNINSTALLED_APP, item);
        }
    }

    private void scanFiles(File root, final FileCategory type) {
        // One FileScanner per category, over the whole storage root.
        FileScanner scanner = new FileScanner(context, new ScanRequest(root.getAbsolutePath()), type);
        scanner.setProgressListener(new ScanJob.ProgressListener() {
            @Override
            public void reportProgress(int p, String path) {
                // Only updates with a path are forwarded, carrying this scanner's step percent
                // rather than the file job's own value.
                if (path != null) {
                    JunkScanner.this.reportProgress(path);
                }
            }

            @Override
            public void reportCategorySize(FileCategory category, long size) {
            }
        });
        // Found items go through addItem, so they count toward foundSize and progress.
        scanner.setItemSink((category, item) -> addItem(category, item));
        // Published so stop can cancel it from another thread.
        currentJob = scanner;
        // Checked after publishing, so a stop that arrived just before is not missed.
        if (!stopped) {
            scanner.scan(0);
        }
        // Cleared so a later stop does not cancel a job that has ended.
        currentJob = null;
    }

    /** Removes the given items on a background thread and reports to the callback. */
    public void startClean(final CleanCallback callback, final List<JunkItem> items) {
        // Items are handled in list order on a new thread; callback may be null.
        new Thread(() -> {
            if (callback != null) {
                callback.onCleanStart();
            }
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            long cleaned = 0;
            int index = 0;
            for (JunkItem item : items) {
                boolean done;
                // Memory items always count as cleaned, whatever killBackgroundProcesses achieved.
                if (item.category == FileCategory.APP_MEM) {
                    if (am != null) {
                        am.killBackgroundProcesses(item.packageName);
                    }
                    done = true;
                } else {
                    // Items with removable false or no path count as not done.
                    done = item.removable && item.path != null && FileUtils.delete(new File(item.path));
                }
                if (done) {
                    cleaned += item.size;
                    // Cleaned items leave the ScanResult, so later totals exclude them.
                    result.remove(item);
                }
                if (callback != null) {
                    // index counts every item, cleaned or not, while cleaned sums only successes;
                    // e.g. three 10-byte items with the second failing report (0, 10), (1, 10),
                    // (2, 20).
                    callback.onCleaned(index++, cleaned, item.category);
                }
            }
            if (callback != null) {
                callback.onCleanFinish(cleaned);
            }
        }, "junk-clean").start();
    }
}
