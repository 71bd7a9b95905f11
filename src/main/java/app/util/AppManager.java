/*
 * Tracks installed and running packages for a process-cleaning screen and classifies each package
 * as safe or unsafe. A singleton keeps an in-memory package-to-type map that the constructor loads
 * from SQLite; saveType and delete keep the map and the table in step, and registered listeners
 * hear about removals. The static collectors walk running processes and services into a
 * caller-owned map of ProcessEntry objects, dropping whitelisted, untrackable and stored-safe
 * packages. Other methods build app lists with storage sizes, estimate per-app memory, and group
 * stored JSON records by package. The foreground and default-launcher packages are cached for a
 * fixed time. The protected and system lists start empty until loadProtectedList and
 * loadSystemList fill them.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.RequiresApi;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.bean.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * All instance state (type map, database helper, listeners) hangs off the single instance from
 * getInstance; the app lists and the foreground and launcher caches are static and shared by every
 * caller.
 */
public class AppManager {

    /**
     * 字节
     */
    public final static long UNIT_BYTE = 1;
    /**
     * KB
     */
    public final static long UNIT_KB = 1024;
    /**
     * MB
     */
    public final static long UNIT_MB = 1048576;
    /**
     * GB
     */
    public final static long UNIT_GB = 1073741824;

    /**
     * 安全应用
     */
    public static final int TYPE_SAFE = 1;
    /**
     * 不安全应用
     */
    public static final int TYPE_UNSAFE = -1;
    /**
     * 未知应用
     */
    public static final int TYPE_UNKNOWN = 0;
    /**
     * Mode passed to collectRunningAppsWithMode: with MODE_NONE, stored-safe packages are kept and
     * hidden entries are still returned.
     */
    public static final int MODE_NONE = 0;
    /**
     * With MODE_ON, packages whose stored type is TYPE_SAFE are skipped and only visible entries
     * are returned.
     */
    public static final int MODE_ON = 1;

    private static final boolean LOG_ENABLED = false;

    /** 前台缓存时间 ms */
    private static final int FOREGROUND_CACHE_MS = 30 * 1000;
    /** 默认Launcher缓存 */
    private static final int LAUNCHER_CACHE_MS = 300 * 1000;
    /**
     * Secure-settings key that isAccessibilityServiceEnabled reads to get the list of enabled
     * services.
     */
    private static final String ENABLED_SERVICES_KEY = StringDecoder.decode("");

    /**
     * Resource array name that loadProtectedList passes to ResourceUtil.readArray.
     */
    public static final String PROTECTED_LIST_KEY = StringDecoder.decode("");

    /**
     * Resource array name that loadSystemList passes to ResourceUtil.readArray.
     */
    public static final String SYSTEM_LIST_KEY = StringDecoder.decode("");

    private static final String TAG = AppManager.class.getSimpleName();

    /**
     * Shared result list for loadInstalledApps and loadUserApps; each call clears and refills this
     * same object, so a list returned earlier changes under its holder.
     */
    private static final List<AppInfo2> installedAppList = new ArrayList<>();

    /**
     * Shared result list for loadSystemApps, cleared and refilled on each call.
     */
    private static final List<AppInfo2> systemAppList = new ArrayList<>();

    /**
     * Result of the last queryAppSizes run; getCachedApps serves it while it is non-empty.
     */
    private static final List<AppInfo2> cachedAppList = new ArrayList<>();

    /**
     * Created lazily by getInstance; onPackageChanged does nothing while it is still null.
     */
    private static AppManager instance;

    /** 无用包名过滤 */
    private static final String[] BUILTIN_EXCLUDES = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
    };

    /** 保护列表-禁止结束 */
    private static String[] protectedPackages = new String[]{
    };

    /** 系统列表-禁止结束 */
    private static String[] systemPackages = new String[]{
    };

    /** 上次前台包名 */
    private static String cachedHomePackage = null;
    /**
     * elapsedRealtime of the last foreground lookup; starting at 0 makes the first getHomePackage
     * call query straight away.
     */
    private static long homeLookupTime = 0;
    /** 上次默认launcher */
    private static String cachedResolvedPackage = null;
    /**
     * elapsedRealtime of the last launcher resolution; starting at 0 makes the first
     * getResolvedPackage call resolve straight away.
     */
    private static long resolvedLookupTime = 0;
    /** launcher缓存 */
    private static ArrayList<String> launcherPackages = new ArrayList<>();

    // 比较名称
    public static final Comparator<AppInfo2> LABEL_ORDER =
            new Comparator<AppInfo2>() {
                // Collator for the default locale, so labels sort by language rules rather than by
                // raw char codes.
                private final Collator collator = Collator.getInstance();

                @Override
                public int compare(AppInfo2 a, AppInfo2 b) {
                    // Identity short-cut; otherwise labels are compared, so a null label makes the
                    // collator throw.
                    if (a == b) return 0;
                    return collator.compare(a.label, b.label);
                }
            };
    // 比较内存
    public static final Comparator<AppInfo2> SIZE_ORDER =
            new Comparator<AppInfo2>() {
                public int compare(AppInfo2 a, AppInfo2 b) {
                    if (a == b) return 0;
                    // Larger size sorts first: a.size 10 against b.size 5 gives -1, so a comes
                    // before b.
                    return (a.size == b.size) ? 0 : ((a.size > b.size) ? -1 : 1);
                }
            };
    // 比较时间
    public static final Comparator<AppItem> ITEM_TIME_ORDER =
            new Comparator<AppItem>() {
                public int compare(AppItem a, AppItem b) {
                    if (a == b) return 0;
                    // Newer post time sorts first, so grouped and flat item lists show the latest
                    // record on top.
                    return (a.getPostTime() == b.getPostTime()) ? 0 : ((a.getPostTime() > b.getPostTime()) ? -1 : 1);
                }
            };
    // 比较时间
    public static final Comparator<AppInfo2> INSTALL_TIME_ORDER =
            new Comparator<AppInfo2>() {
                public int compare(AppInfo2 a, AppInfo2 b) {
                    if (a == b) return 0;
                    // Most recently installed first.
                    return (a.firstInstallTime == b.firstInstallTime) ? 0 : ((a.firstInstallTime > b.firstInstallTime) ? -1 : 1);
                }
            };
    // 比较缓存
    public static final Comparator<AppInfo2> CACHE_SIZE_ORDER =
            new Comparator<AppInfo2>() {
                public int compare(AppInfo2 a, AppInfo2 b) {
                    if (a == b) return 0;
                    // Larger cache size first; equal sizes compare as 0 and keep their order under
                    // Collections.sort.
                    return (a.cacheSize == b.cacheSize) ? 0 : ((a.cacheSize > b.cacheSize) ? -1 : 1);
                }
            };

    // Listeners for package changes
    private final ArrayList<PackageListener> listeners = new ArrayList<PackageListener>();

    /**
     * Package name to TYPE_SAFE, TYPE_UNSAFE or TYPE_UNKNOWN. Most accessors lock on this map
     * itself; getTypeMap hands it out without the lock.
     */
    private final HashMap<String, Integer> typeMap = new HashMap<>();

    /**
     * Built on the application context so the singleton does not hold an Activity; each write
     * opens the database and closes it again.
     */
    private final DbHelper dbHelper;

    /**
     * Runs once, from getInstance; it reads the whole type table, so the first getInstance call
     * does database work on the calling thread.
     */
    private AppManager(Context context) {
        dbHelper = new DbHelper(context.getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Column 0 is read as the package name and column 1 as the integer type; the query has no
        // filter, so every stored row is loaded.
        Cursor c = db.query(StringDecoder.decode(""), new String[]{StringDecoder.decode(""), StringDecoder.decode(""),}, null, null, null, null, null);
        while (c.moveToNext()) {
            typeMap.put(c.getString(0), c.getInt(1));
        }
        c.close();
        // The database is closed straight after loading; later writes reopen it through dbHelper.
        db.close();
    }

    /**
     * API的子类需要重写这些方法。
     **/
    public static abstract class ProgressTask<T, V, S> extends AsyncTask<T, V, S> {
        /**
         * Call after new packages are found.
         *
         * @param packages
         */
        public void publishUpdate(V... packages) {
            // publishProgress is protected in AsyncTask, so this public wrapper lets the static
            // collectors report progress. The collectors call it with no arguments to count a
            // skipped process.
            publishProgress(packages);
        }

        /**
         * Set total number of packages to process
         *
         * @param packageTotal
         */
        public abstract void setTotal(int packageTotal);
    }

    /**
     * Callbacks run while the listener list is locked, on the thread that triggered the change; a
     * listener must not add or remove listeners from inside them, or the iteration fails.
     */
    public interface PackageListener {
        void onPackageUpdated(String packageName);

        void onPackageRemoved(String packageName);
    }

    /**
     * UIDs below 10000 (Process.FIRST_APPLICATION_UID) belong to the system and are not tracked,
     * for example uid 1000. The built-in exclusions and the primary package are also dropped.
     */
    public static boolean isTrackable(String pkgName, int uid) {
        if (uid < 10000) return false;
        if (isBuiltinExcluded(pkgName)) return false;
        return !AppConstants.PRIMARY_PACKAGE.equals(pkgName);
    }

    /**
     * Plain double division; a zero divisor gives Infinity or NaN instead of throwing.
     */
    public static double divide(long dividend, long divisor) {
        return (double) dividend / (double) divisor;
    }

    /**
     * Before API 26 it reports access without checking anything.
     */
    public static boolean hasUsageAccess(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));
        int mode = appOps.checkOpNoThrow(StringDecoder.decode(""), android.os.Process.myUid(), context.getPackageName());
        // MODE_DEFAULT means the op was never set explicitly, so the result falls back to whether
        // the matching permission is granted.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * 收集正在运行的应用
     */
    public static List<ProcessEntry> collectRunningApps(Context context,
                                                        ActivityManager am,
                                                        HashMap<String, ProcessEntry> entries,
                                                        boolean byApp,
                                                        boolean excludeSystem,
                                                        ProgressTask<Void, ProcessEntry, Void> update) {
        // Fixes the mode at MODE_ON, so stored-safe packages are skipped and only visible entries
        // are returned.
        return collectRunningAppsWithMode(context, am, entries, byApp, excludeSystem, update, MODE_ON);
    }

    /**
     * Walks running processes first and running services second, filling the caller's entries map
     * keyed by package. Entries from earlier calls are reused, so visibility and type decisions
     * made then still stand. The returned list holds each visible entry once, in first-seen order.
     */
    public static List<ProcessEntry> collectRunningAppsWithMode(Context context,
                                                                ActivityManager am,
                                                                HashMap<String, ProcessEntry> entries,
                                                                boolean byApp,
                                                                boolean excludeSystem,
                                                                ProgressTask<Void, ProcessEntry, Void> update,
                                                                int mode) {

        final long startTime = SystemClock.elapsedRealtime();
        final ArrayList<ProcessEntry> listVisibleOnly = new ArrayList<ProcessEntry>();

        // Add running processes
        final List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        // With no process list the service pass is skipped as well, and an empty list comes back.
        if (procs == null) {
            return listVisibleOnly;
        }
        // The total counts processes only; services add progress updates beyond this total.
        if (update != null) {
            update.setTotal(procs.size());
        }
        // At most 100 running services are looked at.
        final List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(100);
        AppManager appManager = AppManager.getInstance(context);

        for (ActivityManager.RunningAppProcessInfo proc : procs) {
            // Picks one package per process: the process name if it is in the package list,
            // otherwise the last listed package.
            String pkg = getProcessPackage(proc);
            // Whitelisted packages are skipped without a progress update and are never put in the
            // entries map.
            if (WhiteList.getInstance(context).isWhitelisted(pkg)) {
                continue;
            }

            // A package already in the map skips trackability, binding and the system-critical
            // check, so those run once per package across calls.
            ProcessEntry entry = entries.get(pkg);
            if (entry == null) {
                // An untrackable package still sends an empty progress update, so a progress count
                // based on setTotal keeps moving.
                if (!isTrackable(pkg, proc.uid)) {
                    // Ignore not trackable packages
                    if (update != null) {
                        update.publishUpdate();
                    }
                    continue;
                }
                entry = new ProcessEntry();
                // byApp binds to the known app record; otherwise the entry is keyed by package
                // name and gets its label separately.
                if (byApp) {
                    entry.bindAppProcess(AppListManager.getApp(pkg), proc);
                } else {
                    entry.bindPackageProcess(pkg, proc);
                    // 按包名绑定时单独设置应用标签
                    entry.label = LabelUtil.getLabel(context, pkg);
                }
                // 查找分类
                entry.resolveType(appManager);
                if (AppConstants.PRIMARY_PACKAGE.equals(pkg)) {
                    entry.visible = false;
                    entry.isLauncher = true;
                    entry.isPinned = true;
                }
                // With excludeSystem, foreground, default-launcher, persistent and launcher
                // packages stay in the map but are marked invisible.
                if (excludeSystem) {
                    // 隐藏系统程序
                    if (entry.visible && isSystemCritical(entry)) {
                        entry.visible = false;
                    }
                }
            }
            // This check comes after the entry is built but before it is stored, so a new
            // stored-safe package is not added to the map and is seen again on the next call.
            if (appManager.getType(pkg) == AppManager.TYPE_SAFE && mode == MODE_ON) {
                continue;
            }
            // 收集进程id pid
            entry.setPid(proc.pid);
            // Add new entry
            entries.put(pkg, entry);
            // 收集 uid
            entry.uid = proc.uid;
            // Entries with no app info are stored but neither reported nor returned when binding
            // by app.
            if (byApp && !entry.hasAppInfo()) {
                continue;
            }
            if (update != null) {
                update.publishUpdate(entry);
            }
            // The contains check inside addIfVisible keeps a package with many processes from
            // being listed twice.
            addIfVisible(entry, listVisibleOnly, mode);
        }
        // A null service list ends the walk with the process results only.
        if (services == null) {
            return listVisibleOnly;
        }
        for (ActivityManager.RunningServiceInfo svc : services) {
            // Services that were not started, or that are waiting to restart, are ignored.
            if (!svc.started || svc.restarting > 0) {
                continue;
            }
            String pkg = svc.service.getPackageName();
            if (WhiteList.getInstance(context).isWhitelisted(pkg)) {
                continue;
            }

            // A package already seen as a process reuses that entry, so its later service only
            // updates pid and uid.
            ProcessEntry entry = entries.get(pkg);
            if (entry == null) {
                if (!isTrackable(pkg, svc.uid)) {
                    continue;
                }
                entry = new ProcessEntry();
                if (byApp) {
                    PackageRecord app = AppListManager.getApp(pkg);
                    entry.bindAppService(app, svc);
                } else {
                    entry.bindPackageService(pkg, svc);
                    // 按包名绑定时单独设置应用标签
                    entry.label = LabelUtil.getLabel(context, pkg);
                }
                entry.resolveType(appManager);
                // Same system-critical hiding as for processes, applied to service-only packages.
                if (excludeSystem) {
                    // Hide critical application packages
                    if (entry.visible && isSystemCritical(entry)) {
                        entry.visible = false;
                    }
                }
            }
            // Stored-safe packages are skipped for services too, under the same rule as for
            // processes.
            if (appManager.getType(pkg) == AppManager.TYPE_SAFE && mode == MODE_ON) {
                continue;
            }
            // The service pid and uid overwrite those taken from any earlier process of the same
            // package.
            entry.setPid(svc.pid);
            entry.uid = svc.uid;
            entries.put(pkg, entry);

            // When binding by app, a service-only package without app info is stored but not
            // reported or returned.
            if (byApp && !entry.hasAppInfo()) {
                continue;
            }
            if (update != null) {
                update.publishUpdate(entry);
            }
            addIfVisible(entry, listVisibleOnly, mode);
        }

        return listVisibleOnly;
    }

    /**
     * API >= 26
     *
     * @return bytes
     * @throws IOException
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private long getAppStorageBytes(Context appContext, ApplicationInfo info) throws IOException {
        // Asks the storage-stats service for the app's uid on its own storage volume. The result
        // is data plus cache plus app bytes. Callers check hasUsageAccess first.
        StorageStatsManager storageStatsManager = (StorageStatsManager) appContext.getSystemService(StringDecoder.decode(""));
        StorageManager storageManager = (StorageManager) appContext.getSystemService(StringDecoder.decode(""));
        StorageStats storageStats = storageStatsManager.queryStatsForUid(info.storageUuid, info.uid);
        return (storageStats.getDataBytes() + storageStats.getCacheBytes() + storageStats.getAppBytes());
    }

    /**
     * 界面标题小图标
     *
     * @param activity
     */
    public static void applyTaskIcon(Activity activity) {
        // Task descriptions exist from API 21; the empty label and colour 0 leave the title and
        // colour to the system, and the icon comes from a drawable resource.
        if (Build.VERSION.SDK_INT >= 21) {
            // 更新标题栏小图标
            activity.setTaskDescription(new ActivityManager.TaskDescription("", BitmapFactory.decodeResource(activity.getResources(), R.drawable.adtopicon), 0));
        }
    }

    /**
     * A package matches when it equals an entry, or when the entry ends with the decoded suffix
     * and the package starts with that entry. The list is empty until loadProtectedList runs, and
     * a null pkg throws.
     */
    public static boolean isInProtectedList(String pkg) {
        for (String regex : protectedPackages) {
            if (pkg.equals(regex)) return true;
            else if (regex.endsWith(StringDecoder.decode(""))) {
                if (pkg.startsWith(regex)) return true;
            }
        }
        return false;
    }

    /**
     * 检查进程是否属于前台、默认Launcher、常驻或Launcher程序
     *
     * @param ai
     * @return
     */
    public static boolean isSystemCritical(ProcessEntry ai) {
        // True for the current foreground package, the default launcher, a persistent process, or
        // any package with a launcher activity, checked in that order. The two cached lookups may
        // be null, which simply fails the equals.
        String pkg = ai.packageName;
        if (pkg.equals(getHomePackage()) || pkg.equals(getResolvedPackage())) {
            return true;
        }
        if (ai.persistent) {
            return true;
        }
        return getLauncherPackages().contains(pkg);
    }

    /**
     * Unlike isSystemCritical, this ignores persistence and the full launcher list.
     */
    public static boolean isHomeOrLauncher(String packageName) {
        return packageName.equals(getHomePackage()) || packageName.equals(getResolvedPackage());
    }

    /**
     * Exact matches only, against the list from loadSystemList; null returns false rather than
     * throwing.
     */
    public static boolean isSystemPackage(String pkg) {
        if (pkg == null) return false;
        for (String it : systemPackages) {
            if (pkg.equals(it)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if accessibility is enabled.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        // Splits the enabled-services setting on a decoded separator and turns each part into a
        // ComponentName. It returns true when any part belongs to this app's package; an empty or
        // missing setting gives false.
        String pkg = context.getPackageName();
        String serviceString = Settings.Secure.getString(context.getContentResolver(), ENABLED_SERVICES_KEY);
        if (!TextUtils.isEmpty(serviceString)) {
            for (String name : serviceString.split(StringDecoder.decode(""))) {
                ComponentName componentName = ComponentName.unflattenFromString(name);
                if (componentName != null && TextUtils.equals(pkg, componentName.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same exact-or-prefix matching as isInProtectedList, but over the fixed built-in array, which
     * is non-empty from the start.
     */
    public static boolean isBuiltinExcluded(String pkg) {
        for (String regex : BUILTIN_EXCLUDES) {
            if (pkg.equals(regex)) return true;
            else if (regex.endsWith(StringDecoder.decode(""))) {
                if (pkg.startsWith(regex)) return true;
            }
        }
        return false;
    }

    /**
     * Matches exactly as isInProtectedList does; the boolean argument does not change the result.
     */
    public static boolean isProtectedWithFlag(String pkg, boolean flags) {
        for (String regex : protectedPackages) {
            if (pkg.equals(regex)) return true;
            else if (regex.endsWith(StringDecoder.decode(""))) {
                if (pkg.startsWith(regex)) return true;
            }
        }
        return false;
    }

    /**
     * Checks run in order: stored safe type, whitelist, system list, first system entry, protected
     * list. The first hit returns true. Calling getType here creates the singleton if needed,
     * which loads the type table.
     */
    public static boolean shouldSkipPackage(String pkgName) {
        Log.d(TAG, StringDecoder.decode("") + pkgName);
        // 安全应用
        if (AppManager.getInstance(BoostApplication.getInstance()).getType(pkgName) == TYPE_SAFE) {
            return true;
        }
        // 白名单
        if (WhiteList.getInstance(BoostApplication.getInstance()).isWhitelisted(pkgName)) {
            return true;
        }
        // 系统应用
        if (isSystemPackage(pkgName)) {
            return true;
        }
        // 系统列表首项
        if (isDefaultSystemPackage(pkgName)) {
            return true;
        }
        // 受保护应用
        if (isInProtectedList(pkgName)) {
            return true;
        }
        return false;
    }

    /**
     * Only the first entry of the system list counts; an empty list gives false.
     */
    public static boolean isDefaultSystemPackage(String pkg) {
        if (systemPackages.length > 0 && pkg.equals(systemPackages[0])) {
            return true;
        }
        return false;
    }

    /**
     * Loads once; later calls return early while the array is non-empty. If the resource yields an
     * empty array, the next call tries again.
     */
    public static void loadProtectedList(Context ctx) {
        if (protectedPackages.length > 0) {
            return;
        }
        protectedPackages = ResourceUtil.readArray(ctx, PROTECTED_LIST_KEY);
    }

    /**
     * Same load-once rule as loadProtectedList, for the system list.
     */
    public static void loadSystemList(Context ctx) {
        if (systemPackages.length > 0) {
            return;
        }
        systemPackages = ResourceUtil.readArray(ctx, SYSTEM_LIST_KEY);
    }

    /**
     * The result of mkdirs is not checked, so the directory may still be missing afterwards.
     */
    public static void ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Listeners are called while the list is locked, so addListener and removeListener on other
     * threads wait until every callback returns.
     */
    private void notifyPackageChanged(String pkg) {
        synchronized (listeners) {
            for (PackageListener listener : listeners) {
                listener.onPackageUpdated(pkg);
            }
        }
    }

    /**
     * Scales by screen density and rounds; at density 2.0, 10 dp gives 20 px, and at 1.5, 3 dp
     * gives 4.5, which rounds to 5.
     */
    public static int dpToPx(Context context, float dps) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps
                , context.getResources().getDisplayMetrics());
        return Math.round(px);
    }


    /**
     * The format pattern is decoded at run time and uses the default locale.
     */
    public static String formatDecimal(double d) {
        return String.format(StringDecoder.decode(""), d);
    }

    /**
     * 采集的包信息列表
     *
     * @return
     */
    public static List getInstalledApps() {
        // Returns the shared list itself, not a copy, so its contents follow the next
        // loadInstalledApps or loadUserApps call.
        return installedAppList;
    }

    /**
     * 采集到的系统包信息列表
     *
     * @return
     */
    public static List getSystemApps() {
        // Returns the shared list that loadSystemApps refills.
        return systemAppList;
    }

    /**
     * 包发生改变
     *
     * @param pkg
     */
    public static void onPackageChanged(String pkg) {
        // Before getInstance has run there are no listeners to tell, so the call does nothing.
        if (instance != null) {
            instance.notifyPackageChanged(pkg);
        }
    }

    /**
     * 计算包的分类
     *
     * @param obj
     * @return
     */
    private int resolveType(PackageRecord obj) {
        // A stored type wins. An unknown package becomes TYPE_SAFE when it is in the system list,
        // is the default launcher or is in the foreground, and TYPE_UNSAFE otherwise, so this
        // never returns TYPE_UNKNOWN.
        String packageName = obj.packageName;
        // 从列表获取分类
        int type = getType(packageName);
        if (type == TYPE_UNKNOWN) {
            if (isSystemPackage(packageName) || packageName.equals(getResolvedPackage()) || packageName.equals(getHomePackage())) {
                type = TYPE_SAFE;
            } else {
                type = TYPE_UNSAFE;
            }
        }
        return type;
    }

    /**
     * 重置launcher包列表缓存去刷新列表
     */
    public static synchronized void clearLauncherCache() {
        // Synchronised on the class like getLauncherPackages, so the next call there queries the
        // package manager again.
        launcherPackages.clear();
    }

    /**
     * 转换位图
     *
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable hands back its own bitmap, a PictureDrawable is drawn at its intrinsic
        // size, and anything else is drawn into a new ARGB_8888 bitmap.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof PictureDrawable) {
            PictureDrawable pictureDrawable = (PictureDrawable) drawable;
            Bitmap bitmap = Bitmap.createBitmap(pictureDrawable.getIntrinsicWidth(), pictureDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawPicture(pictureDrawable.getPicture());
            return bitmap;
        }
        // Drawables with no intrinsic size report -1, which is clamped to 1, so a colour drawable
        // becomes a 1x1 bitmap rather than making createBitmap throw.
        int width = drawable.getIntrinsicWidth();
        width = width > 0 ? width : 1;
        int height = drawable.getIntrinsicHeight();
        height = height > 0 ? height : 1;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 格式化空间 byte ->(kb/mb/gb)
     *
     * @param value 字节数
     * @return String
     */
    public static String formatBytes(long value) {
        // Thresholds at 1024, 1048576 and 1073741824 pick the unit. For example, 1536 bytes
        // divides by 1024 to give 1.5, which is formatted and followed by the KB suffix.
        StringBuilder str = new StringBuilder();
        String temp = "";
        // Below 1 KB the raw count is printed without decimals; negative values also land here.
        if (value < UNIT_KB) {//0-1024 byte
            return str.append(value).append(StringDecoder.decode("")).toString();
        } else if (value < UNIT_MB) {//1kb-1024kb
            str.append(formatDecimal(divide(value, UNIT_KB)));//1kb-1024kb
            temp = StringDecoder.decode("");
        } else if (value < UNIT_GB) {//1M-1024M
            str.append(formatDecimal(divide(value, UNIT_MB)));
            temp = StringDecoder.decode("");
        } else {//1GB-1024GB或者更大
            str.append(formatDecimal(divide(value, UNIT_GB)));
            temp = StringDecoder.decode("");
        }
        return str.append(temp).toString();
    }

    /**
     * 分组来获取应用列表
     *
     * @param context
     * @return
     */
    public static List<AppGroup> getGroupedApps(Context context) {
        // Each stored JSON record becomes an AppItem and is grouped by package name. Groups keep
        // the order in which packages are first seen, and items inside a group are kept newest
        // first. Records for packages that are not installed are dropped.
        List<AppGroup> groups = new ArrayList<>();
        // Preferences are refreshed before the records are read.
        PrefsStore2.getInstance().refresh();
        List<JSONObject> taskList = ConfigStore.getInstance(context).getAppConfigs();
        try {
            for (JSONObject obj : taskList) {
                if (DebugConfig.enabled) {
                    Log.d(TAG, StringDecoder.decode("") + obj.toString());
                }
                AppItem resBean = new AppItem();
                // A missing id field gives -1.
                int id = obj.optInt(StringDecoder.decode(""), -1);
                resBean.setNotificationId(id);
                String packageName = obj.optString(StringDecoder.decode(""));
                resBean.setPackageName(packageName);
                String name = obj.optString(StringDecoder.decode(""));
                resBean.setTitle(name);
                long timestamp = obj.optLong(StringDecoder.decode(""));
                resBean.setPostTime(timestamp);
                String detail = obj.optString(StringDecoder.decode(""));
                resBean.setContent(detail);
                /** 分组大小 */
                int count = groups.size();

                // The package lookup comes before grouping, so a missing package skips the record
                // before any group is made for it.
                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai;
                try {
                    ai = pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                CharSequence appName = pm.getApplicationLabel(ai);
                Drawable appIco = pm.getApplicationIcon(ai);

                if (count > 0) {
                    boolean isNew = false;
                    // The loop keeps going after a match, but each group is created for a new
                    // package only, so at most one group matches.
                    for (int j = 0; j < count; j++) {
                        AppGroup group = groups.get(j);
                        if (packageName.equals(group.getPackageName())) {
                            List<AppItem> items = group.getItems();
                            items.add(resBean);
                            // 排序时间
                            Collections.sort(items, ITEM_TIME_ORDER);
                            group.setItems(items);

                            isNew = true;
                        }
                    }
                    if (!isNew) {
                        AppGroup newGroup = new AppGroup();
                        newGroup.setPackageName(packageName);
                        List<AppItem> items = new ArrayList<>();
                        items.add(resBean);
                        Collections.sort(items, ITEM_TIME_ORDER);

                        newGroup.setIcon(appIco);
                        newGroup.setLabel(appName.toString());
                        newGroup.setItems(items);
                        groups.add(newGroup);
                    }
                } else {
                    // With no groups yet, the first record always starts a new group.
                    AppGroup newGroup = new AppGroup();
                    newGroup.setPackageName(packageName);
                    List<AppItem> items = new ArrayList<>();
                    items.add(resBean);
                    Collections.sort(items, ITEM_TIME_ORDER);

                    newGroup.setIcon(appIco);
                    newGroup.setLabel(appName.toString());
                    newGroup.setItems(items);
                    groups.add(newGroup);
                }

            }
        } catch (Exception e) {
            // Any other failure stops the loop, and the groups built so far are returned.
            e.printStackTrace();
        }
        return groups;
    }

    /**
     * 检索设备的启动器包名称
     *
     * @return launcher包名称或 null
     */
    public static String getResolvedPackage() {
        // 查找 Launcher
        if (resolvedLookupTime + LAUNCHER_CACHE_MS < SystemClock.elapsedRealtime()) {
            // Re-resolved at most once per LAUNCHER_CACHE_MS (300 s). The default handler for a
            // decoded action and categories wins; with none, a lone launcher is used. With several
            // launchers and no default, the previous cached value, possibly null, is kept.
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            PackageManager pm = BoostApplication.getInstance().getPackageManager();
            ResolveInfo resolveInfo = null;
            try {
                // A SecurityException leaves resolveInfo null and falls through to the
                // single-launcher fallback.
                resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            } catch (SecurityException e) {
            }
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                // 返回默认Launcher
                cachedResolvedPackage = resolveInfo.activityInfo.packageName;
            } else {
                // 没有默认项时, 只有一个Launcher则使用它
                ArrayList<String> launchers = getLauncherPackages();
                if (launchers.size() == 1) {
                    cachedResolvedPackage = launchers.get(0);
                }
            }
            // The timestamp is updated even when nothing resolved, so failed lookups are also
            // cached for 300 s.
            resolvedLookupTime = SystemClock.elapsedRealtime();
        }
        return cachedResolvedPackage;
    }

    /**
     * 获取前台运行的包名称
     *
     * @return home包名称或null
     */
    public static String getHomePackage() {
        // 缓存结果数据
        if (homeLookupTime + FOREGROUND_CACHE_MS < SystemClock.elapsedRealtime()) {
            // Refreshed at most once per FOREGROUND_CACHE_MS (30 s); a null result is cached too
            // until the period runs out.
            cachedHomePackage = SystemUtil.getForegroundPackage(BoostApplication.getInstance());
            homeLookupTime = SystemClock.elapsedRealtime();
        }
        return cachedHomePackage;
    }

    /**
     * 获取Launcher包名列表
     */
    public static synchronized ArrayList<String> getLauncherPackages() {
        // Queried only while the cache is empty. The names are sorted alphabetically, and the
        // returned list is the cache itself, so callers must not change it. A package with several
        // launcher activities appears once per activity.
        if (launcherPackages.isEmpty()) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            List<ResolveInfo> packages = BoostApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0);
            for (int i = 0; packages != null && i < packages.size(); i++) {
                String pkg = packages.get(i).activityInfo.packageName;
                launcherPackages.add(pkg);
            }
            Collections.sort(launcherPackages);
        }
        return launcherPackages;
    }

    /**
     * The first context builds the instance; contexts passed later are ignored.
     */
    public static synchronized AppManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new AppManager(ctx);
        }
        return instance;
    }

    /**
     * If the package cannot be resolved, the process command line is returned instead.
     */
    public static String resolveProcessPackage(Context ctx, AndroidAppProcess proc) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = proc.getPackageInfo2(ctx, 0);
            return PackageUtil.resolvePackageName(pm, pi);
        } catch (PackageManager.NameNotFoundException e) {
            return proc.cmdline;
        }
    }

    /**
     * 获取应用列表(单个应用)
     *
     * @return
     */
    public static List<AppItem> getAppItems(Context context) {
        // Same records as getGroupedApps, but flat: one AppItem per record of an installed
        // package. Sorting happens after the loop inside the try, so an exception part-way returns
        // an unsorted partial list.
        List<AppItem> resList = new ArrayList<>(); // 返回
        PrefsStore2.getInstance().refresh();
        List<JSONObject> taskList = ConfigStore.getInstance(context).getAppConfigs();
        try {
            for (JSONObject obj : taskList) {
                AppItem resBean = new AppItem();
                int id = obj.optInt(StringDecoder.decode(""), -1);
                String packageName = obj.optString(StringDecoder.decode(""));
                String name = obj.optString(StringDecoder.decode(""));
                long timestamp = obj.optLong(StringDecoder.decode(""));
                String detail = obj.optString(StringDecoder.decode(""));

                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai;
                try {
                    ai = pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                Drawable drawable = pm.getApplicationIcon(ai);
                CharSequence appName = pm.getApplicationLabel(ai);
                resBean.setNotificationId(id);
                resBean.setIcon(drawable);
                resBean.setLabel(appName.toString());
                resBean.setPostTime(timestamp);
                resBean.setTitle(name);
                resBean.setPackageName(packageName);
                resBean.setContent(detail);

                resList.add(resBean);
            }
            Collections.sort(resList, ITEM_TIME_ORDER);
        } catch (Exception e) {
            e.printStackTrace();
            if (DebugConfig.enabled) {
                Log.d(TAG, StringDecoder.decode("") + e.getMessage());
            }

        }

        return resList;
    }

    /**
     * Process "a.b:remote" with package list ["a.b"] has no exact match and returns "a.b". Process
     * "a.b" with ["x", "a.b"] returns "a.b" at once. A null or empty package list returns the
     * process name.
     */
    public static String getProcessPackage(ActivityManager.RunningAppProcessInfo proc) {
        String primary = proc.processName;
        String candidate = null;
        if (proc.pkgList != null) {
            for (String pkg : proc.pkgList) {
                if (pkg.equals(primary)) {
                    return primary;
                }
                candidate = pkg;
            }
        }
        if (candidate != null) {
            // 进程名与包名都不相同时, 取包列表中的最后一个
            return candidate;
        } else {
            return primary;
        }
    }

    /**
     * Entries already in the list are never added again. With MODE_NONE, hidden entries are
     * returned as well.
     */
    private static void addIfVisible(ProcessEntry entry, List<ProcessEntry> processEntries, int mode) {
        // Add only new entries and visible if desired
        if (!processEntries.contains(entry)) {
            if (entry.visible || mode == MODE_NONE) {
                processEntries.add(entry);
            }
        }
    }

    /**
     * Below API 26 mode stays 0, which equals AppOpsManager.MODE_ALLOWED, so the method returns
     * true without asking.
     */
    public boolean isAppOpAllowed(Context context) {
        // AppOpsManager.checkOpNoThrow(),返回MODE_IGNORED或MODE_ERRORED，取决于你的设定和android的版本
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));
        int mode = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            mode = appOpsManager.checkOpNoThrow(StringDecoder.decode(""),
                    android.os.Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Lets callers decide whether syncTypeMap is needed before relying on stored types.
     */
    public boolean isTypeMapEmpty() {
        synchronized (typeMap) {
            return typeMap.isEmpty();
        }
    }

    /**
     * 忽略已有记录,从系统包中同步最新的应用记录
     */
    public void syncTypeMap() {
        // Adds only trackable packages that have no stored type, classified by resolveType;
        // existing types are kept. New types live in memory only until saveType writes them.
        List<PackageRecord> appList = AppListManager.getAllApps();
        for (PackageRecord obj : appList) {
            if (!typeMap.containsKey(obj.packageName)) {
                if (AppManager.isTrackable(obj.packageName, obj.uid)) {
                    int type = resolveType(obj);
                    synchronized (typeMap) {
                        typeMap.put(obj.packageName, type);
                    }
                }
            }
        }
    }

    /***
     * 请求包缓存大小
     *
     * @param pkgName
     * @param callback
     * @throws Exception
     */
    public void requestPackageSize(Context context, String pkgName, SizeCallback callback) throws Exception {
        // Calls a hidden PackageManager method, found by a decoded name with (String,
        // IPackageStatsObserver) parameters, through reflection. The size arrives later through
        // StatsObserver. A null name does nothing, and a reflection failure is logged and rethrown
        // to the caller.
        if (pkgName != null) {
            // 检索包大小信息
            PackageManager pm = context.getPackageManager();
            try {
                Method method = pm.getClass().getMethod(StringDecoder.decode(""), String.class, IPackageStatsObserver.class);
                method.invoke(pm, pkgName, new StatsObserver(callback));
            } catch (Exception e) {
                Log.e(TAG, StringDecoder.decode(""));
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * 添加包改变监听器
     *
     * @param listener
     */
    public void addListener(PackageListener listener) {
        // The same listener is registered at most once.
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * 移除包改变监听器
     *
     * @param listener
     */
    public void removeListener(PackageListener listener) {
        // Removing a listener that is not registered does nothing.
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * 保存应用分类到数据库
     *
     * @param packageName
     * @param type        分类数据类型
     * @return 类型未改变时返回原类型, 否则返回 0
     */
    public int saveType(String packageName, int type) {
        // The map is updated first, then the row is replaced in the database. It returns the old
        // type when it equals the new one and 0 otherwise: old 1 and new 1 gives 1, old -1 and new
        // 1 gives 0, a first save gives 0. A database failure is swallowed and also gives 0.
        Integer oldType;
        synchronized (typeMap) {
            oldType = typeMap.put(packageName, type);
        }
        try {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(""), packageName);
            values.put(StringDecoder.decode(""), type);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.replace(StringDecoder.decode(""), null, values);
            db.close();
            // Because TYPE_UNKNOWN is 0, an unchanged type of 0 returns the same value as a
            // change.
            if (oldType != null && type == oldType) {
                return oldType;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Removes the row, then hands off to the singleton's single-argument delete, which drops the
     * map entry, deletes the row again and tells listeners. The context argument is not used.
     */
    public void delete(Context context, String packageName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(StringDecoder.decode(""),
                StringDecoder.decode(""),
                new String[]{packageName});
        db.close();
        if (instance != null) {
            instance.delete(packageName);
        }
    }

    /**
     * Absent packages read as TYPE_UNKNOWN; the stored Integer is unboxed while the lock is held.
     */
    public int getType(String packageName) {
        synchronized (typeMap) {
            if (typeMap.containsKey(packageName)) {
                return typeMap.get(packageName);
            }
        }
        return TYPE_UNKNOWN;
    }

    /**
     * Binder stub handed to the hidden size query; onGetStatsCompleted may run on a binder thread,
     * not the caller's. The size passed on is cache plus data plus code bytes, and the succeeded
     * flag is not checked.
     */
    public class StatsObserver extends IPackageStatsObserver.Stub {
        public SizeCallback callback;

        public StatsObserver(SizeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
                throws RemoteException {
            if (callback != null) {
                callback.onSize(pStats.cacheSize + pStats.dataSize + pStats.codeSize);
            }
        }
    }

    /**
     * Receives one combined byte count per request.
     */
    public interface SizeCallback {
        void onSize(long size);
    }

    /**
     * 查询单个应用列表(常规应用)
     *
     * @param includeSystem 是否包含系统应用
     * @return 已安装应用列表
     */
    public List<AppInfo2> loadInstalledApps(Context context, boolean includeSystem) {
        // Rebuilds the shared installedAppList, skipping null entries, system apps unless
        // includeSystem is set, and this app. Entries are sorted by label. Sizes are read at once
        // from API 26 when usage access is granted; on older versions they arrive later through a
        // callback. Any exception stops the loop and returns an unsorted partial list.
        if (installedAppList.size() > 0) {
            installedAppList.clear();
        }
        try {
            PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> applicationInfos = pm.getInstalledApplications(0);
            for (final ApplicationInfo app : applicationInfos) {
                // 过滤,未选中系统应用
                if (app == null || (!includeSystem && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) || app.packageName.equals(context.getPackageName())) {
                    continue;
                }
                // 保存应用包信息
                final AppInfo2 appName = new AppInfo2();
                appName.appInfo = app;
                appName.icon = appName.appInfo.loadIcon(pm);
                appName.packageName = app.packageName;
                appName.label = app.loadLabel(pm).toString();
                // A second lookup per package supplies the install time used by
                // INSTALL_TIME_ORDER.
                appName.firstInstallTime = pm.getPackageInfo(app.packageName, 0).firstInstallTime;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (hasUsageAccess(context)) {
                        appName.cacheSize = getAppStorageBytes(context, app);
                    }
                } else {
                    // 缓存大小请求
                    requestPackageSize(context, appName.packageName, new SizeCallback() {
                        @Override
                        public void onSize(long size) {
                            // The callback fills in the captured object and also the first entry
                            // for the same package in the shared list, which may already have been
                            // cleared and refilled by a later call.
                            appName.cacheSize = size;
                            // 更新同伴list缓存大小
                            for (AppInfo2 info : installedAppList) {
                                if (info.packageName.equals(appName.packageName)) {
                                    info.cacheSize = size;
                                    break;
                                }
                            }
                        }
                    });
                }
                installedAppList.add(appName);
            }
            // Sorting happens inside the try, so a failure before this point leaves the list in
            // the order of the package manager.
            Collections.sort(installedAppList, LABEL_ORDER);

        } catch (Exception e) {
        }

        return installedAppList;
    }


    /**
     * 查询单个应用列表(系统应用)
     *
     * @param includeSystem 包含系统应用
     * @return 经过包过滤的已安装应用列表
     */
    public List<AppInfo2> loadSystemApps(Context context, boolean includeSystem) {
        // Like loadInstalledApps, but it fills the separate systemAppList and also drops packages
        // that PackageFilter.isIncluded rejects.
        if (systemAppList.size() > 0) {
            systemAppList.clear();
        }
        try {
            PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> applicationInfos = pm.getInstalledApplications(0);
            for (final ApplicationInfo app : applicationInfos) {
                // 过滤,用户应用
                if (app == null || (!includeSystem && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) // 未包含系统应用
                        || app.packageName.equals(context.getPackageName()) // 本应用
                        || !PackageFilter.isIncluded(app.packageName)) {
                    continue;
                }

                final AppInfo2 appName = new AppInfo2();
                appName.appInfo = app;
                appName.icon = appName.appInfo.loadIcon(pm);
                appName.packageName = app.packageName;
                appName.label = app.loadLabel(pm).toString();
                appName.firstInstallTime = pm.getPackageInfo(app.packageName, 0).firstInstallTime;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (hasUsageAccess(context)) {
                        appName.cacheSize = getAppStorageBytes(context, app);
                    }
                } else {
                    // 请求应用程序包大小
                    requestPackageSize(context, appName.packageName, new SizeCallback() {
                        @Override
                        public void onSize(long size) {
                            appName.cacheSize = size;
                            // 更新同伴list数据大小
                            for (AppInfo2 info : systemAppList) {
                                if (info.packageName.equals(appName.packageName)) {
                                    info.cacheSize = size;
                                    break;
                                }
                            }
                        }
                    });
                }
                systemAppList.add(appName);
            }
            // Sorted by label with the default-locale collator.
            Collections.sort(systemAppList, LABEL_ORDER);

        } catch (Exception e) {
        }

        return systemAppList;
    }


    /**
     * 查询单个应用列表
     *
     * @param includeSystem 是否包含系统应用
     * @return 已安装且未停止的应用列表
     */
    public List<AppInfo2> loadUserApps(Context context, boolean includeSystem) {
        // Shares installedAppList with loadInstalledApps, so the two overwrite each other's
        // results. It also drops apps flagged as stopped.
        if (installedAppList.size() > 0) {
            installedAppList.clear();
        }
        try {
            PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> applicationInfos = pm.getInstalledApplications(0);
            for (final ApplicationInfo app : applicationInfos) {
                // 过滤,用户应用
                if (app == null || (!includeSystem && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) // 未包含系统应用
                        || ((app.flags & ApplicationInfo.FLAG_STOPPED) != 0)
                        || app.packageName.equals(context.getPackageName())) { // 本应用
                    continue;
                }

                final AppInfo2 appName = new AppInfo2();
                appName.appInfo = app;
                appName.icon = appName.appInfo.loadIcon(pm);
                appName.packageName = app.packageName;
                appName.label = app.loadLabel(pm).toString();
                appName.firstInstallTime = pm.getPackageInfo(app.packageName, 0).firstInstallTime;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (hasUsageAccess(context)) {
                        appName.cacheSize = getAppStorageBytes(context, app);
                    }
                } else {
                    // 请求应用程序包大小
                    requestPackageSize(context, appName.packageName, cacheSize -> {
                        appName.cacheSize = cacheSize;
                        // 更新同伴list数据大小
                        for (AppInfo2 info : installedAppList) {
                            if (info.packageName.equals(appName.packageName)) {
                                info.cacheSize = cacheSize;
                                break;
                            }
                        }
                    });
                }
                installedAppList.add(appName);
            }
            Collections.sort(installedAppList, LABEL_ORDER);

        } catch (Exception e) {
        }

        return installedAppList;
    }

    /**
     * 查询已安装的非系统包
     */
    public List<AppInfo2> loadInstalledPackages(Context context) {
        // Builds a new list on each call, unlike the other loaders. It keeps non-system packages
        // other than this app, excludes those whose icon loads as null, and does not sort. An
        // exception returns what was gathered so far.
        ArrayList<AppInfo2> apps = new ArrayList<AppInfo2>();
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo p = packageInfos.get(i);
                //根据flag过滤系统程序
                if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 &&
                        !p.packageName.equals(context.getPackageName())) {
                    AppInfo2 newApp = new AppInfo2();
                    newApp.label = p.applicationInfo.loadLabel(pm).toString();
                    if (p.applicationInfo.loadIcon(pm) != null) {
                        newApp.packageName = p.packageName;
                        newApp.icon = p.applicationInfo.loadIcon(pm);
                        apps.add(newApp);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(""));
        }
        return apps;
    }

    /**
     * A non-empty cache is returned as the shared list itself. On a miss, queryAppSizes fills the
     * cache and a copy of its result is returned.
     */
    public List<AppInfo2> getCachedApps(Context context) {
        // load数据
        if (cachedAppList != null && cachedAppList.size() > 0) {
            return cachedAppList;
        }
        List<AppInfo2> apps = new ArrayList<>(queryAppSizes(context));
        cachedAppList.clear();
        cachedAppList.addAll(apps);
        return apps;
    }

    /**
     * 返回类型列表(应用类型)
     *
     * @return 应用类型列表
     */
    public HashMap<String, Integer> getTypeMap() {
        // The live map, not a copy; reads through it skip the lock that the other accessors take.
        return typeMap;
    }


    /**
     * 更新应用常驻状态到数据库
     *
     * @param entry
     */
    public void update(ProcessEntry entry) {
        // 进程可见
        int type = entry.visible ? TYPE_UNSAFE : TYPE_SAFE;
        // 保存应用类型(模式)
        saveType(entry.packageName, type);
    }

    /**
     * 查询第三方包应用 内存大小
     *
     * @param ctx
     * @return
     */
    public List<AppInfo2> queryAppSizes(Context ctx) {
        // Builds a per-app size list by one of three methods chosen by API level, sorts it largest
        // first, and stores it as cachedAppList.
        final int apiVersion = Build.VERSION.SDK_INT;
        final Context pContext = ctx.getApplicationContext();
        final List<AppInfo2> procList = new ArrayList<>();
        final PackageManager pm = pContext.getPackageManager();
        if (apiVersion >= Build.VERSION_CODES.O) {
            //fetch latest apps using usage stats.
            final long endTime = System.currentTimeMillis();
            // Usage stats are read for the last 10 s (10,000 ms) only, so only packages with
            // activity in that window are listed.
            final long beginTime = endTime - 1000 * 10;
            final Map aggStats = new HashMap<String, AppInfo2>();
            UsageStatsManager usm = (UsageStatsManager) pContext.getSystemService(StringDecoder.decode(""));
            // 4 = UsageStatsManager.INTERVAL_BEST
            final List<UsageStats> infos = usm.queryUsageStats(4, beginTime, endTime);
            long totalProcessCacheMem = 0;
            for (final UsageStats appStat : infos) {
                AppInfo2 app = new AppInfo2();
                app.packageName = appStat.getPackageName();
                if (app.packageName.contains(StringDecoder.decode("")) ||
                        app.packageName.contains(StringDecoder.decode("")) ||
                        app.packageName.startsWith(StringDecoder.decode("")) ||
                        app.packageName.contains(pContext.getPackageName())) {
                    continue;
                }
                try {
                    ///返回已安装的程序信息
                    ApplicationInfo ai = pm.getApplicationInfo(app.packageName, 0);
                    app.appInfo = ai;
                    app.icon = ai.loadIcon(pm);
                    ActivityManager procMan = (ActivityManager) pContext.getSystemService(StringDecoder.decode(""));
                    app.label = ai.loadLabel(pm) == null ? "" : ai.loadLabel(pm).toString();
                    if (apiVersion >= Build.VERSION_CODES.O) {
                        if (hasUsageAccess(pContext)) {
                            long cacheSize = getAppStorageBytes(pContext, ai);
                            // Above 1024 bytes the size is stored in KB, otherwise as raw bytes:
                            // 5,000,000 becomes 4882, while 800 stays 800.
                            if (Math.abs(cacheSize) > 1024) {
                                app.size = Math.abs(Math.abs(cacheSize) / 1024);
                            } else {
                                app.size = Math.abs((int) Math.abs(cacheSize));
                            }
                            // The running total is the denominator for the proportional step
                            // below; packages without usage access add 0.
                            totalProcessCacheMem = totalProcessCacheMem + app.size;
                        }
                    }

                    if (DebugConfig.enabled) {
                        Log.d(TAG, StringDecoder.decode("") + app.toString());
                    }
                    procList.add(app);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (DebugConfig.enabled) {
                        Log.d(TAG, StringDecoder.decode("") + ex.getMessage());
                    }
                }
            }
            // 按每个应用在总量中所占比例换算内存大小
            for (int i = 0; i < procList.size(); i++) {
                AppInfo2 app = procList.get(i);
                int[] memory = SystemUtil.getMemoryInfo();
                float cacheMemory = (float) app.size / totalProcessCacheMem * memory[0];
                app.size = (int) cacheMemory;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and 25, sizes come from the memory of running services, at most 100 of
            // them.
            ActivityManager procMan = (ActivityManager) pContext.getSystemService(StringDecoder.decode(""));
            List<ActivityManager.RunningServiceInfo> procs = procMan.getRunningServices(100);
            Map aggStats = new HashMap<String, Integer>();
            AppInfo2 app = null;
            for (ActivityManager.RunningServiceInfo procInfo : procs) {
                app = new AppInfo2();
                app.packageName = procInfo.service.getPackageName();
                app.pid = procInfo.pid;
                app.uid = procInfo.uid;
                try {
                    ApplicationInfo ai = pm.getApplicationInfo(app.packageName, 0);
                    app.icon = ai.loadIcon(pm);
                    app.label = ai.loadLabel(pm) == null ? "" : ai.loadLabel(pm).toString();
                    app.appInfo = ai;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // UIDs 1000 to 9999 are skipped before the filter below, which also needs uid of
                // at least 10000.
                if (app.uid >= 1000 && app.uid <= 9999) {
                    continue;
                }
                if (app.packageName != null && app.uid >= android.os.Process.FIRST_APPLICATION_UID &&
                        !app.packageName.contains(StringDecoder.decode("")) &&
                        !app.packageName.contains(StringDecoder.decode("")) &&
                        !app.packageName.startsWith(StringDecoder.decode("")) &&
                        !app.packageName.equals(pContext.getPackageName())) {
                    int usedMemory = SystemUtil.getProcessMemory(pContext, app.pid);
                    int totalMemory = 0;
                    // The first service of a package adds it to procList; later services add to
                    // its running total, so 20000 and 30000 sum to 50000.
                    if (aggStats.containsKey(app.packageName)) {
                        totalMemory += (Integer) aggStats.get(app.packageName);
                    } else {
                        procList.add(app);
                    }
                    if (totalMemory + usedMemory == 0) {
                        // 取不到内存时使用随机值
                        usedMemory = (int) ((5 + Math.random() * 10) * 1024);
                    }
                    totalMemory += usedMemory;
                    aggStats.put(app.packageName, totalMemory);
                }
            }

            // Sizes are assigned after the loop, once every service of a package has been added to
            // its total.
            for (AppInfo2 proc : procList) {
                proc.size = (Integer) aggStats.get(proc.packageName);
            }
        } else {
            // Before API 24 the entries of a decoded directory are scanned; only all-digit
            // directory names are taken as pids.
            File base = new File(StringDecoder.decode(""));
            File[] dirs = base.listFiles();
            Map aggStats = new HashMap<String, Integer>();
            AppInfo2 app = null;
            for (File dir : dirs) {
                // 每个进程目录的名称等于进程ID(只有数字)
                if (dir.isDirectory()) {
                    int pid;
                    try {
                        pid = Integer.parseInt(dir.getName());
                    } catch (NumberFormatException nfe) {
                        // 不是PID目录, 下一个目录
                        continue;
                    }

                    try {
                        if (DebugConfig.enabled) {
                            Log.d(TAG, StringDecoder.decode("") + pid);
                        }
                        AndroidAppProcess proc = new AndroidAppProcess(pid);
                        // The value read here is compared against UID ranges and stored as the
                        // entry's uid.
                        int uid = proc.oomScore;
                        if (uid >= 1000 && uid <= 9999) {
                            continue;
                        }
                        if (proc.cmdline.contains(StringDecoder.decode(""))) {
                            continue;
                        }
                        // 没有启动入口的包跳过
                        if (pm.getLaunchIntentForPackage(proc.getPackageName()) == null) {
                            continue;
                        }
                        if (proc.oomScore >= android.os.Process.FIRST_APPLICATION_UID &&
                                !proc.getPackageName().contains(StringDecoder.decode("")) &&
                                !proc.getPackageName().contains(StringDecoder.decode("")) &&
                                !proc.getPackageName().startsWith(StringDecoder.decode("")) &&
                                !proc.getPackageName().equals(pContext.getPackageName())) {
                            app = new AppInfo2();
                            app.pid = pid;
                            app.packageName = proc.getPackageName();
                            app.uid = proc.oomScore;
                            try {
                                ApplicationInfo ai = pm.getApplicationInfo(app.packageName, 0);
                                app.icon = ai.loadIcon(pm);
                                app.label = ai.loadLabel(pm) == null ? "" : ai.loadLabel(pm).toString();
                                app.appInfo = ai;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            int usedMemory = SystemUtil.getProcessMemory(pContext, proc.pid);
                            int totalMemory = 0;
                            // Same per-package aggregation as the service branch: the first
                            // process adds the entry, and later ones add to its total.
                            if (aggStats.containsKey(app.packageName)) {
                                totalMemory += (Integer) aggStats.get(app.packageName);
                            } else {
                                procList.add(app);
                            }
                            if (totalMemory + usedMemory == 0) {
                                // 取不到内存时使用随机值
                                usedMemory = (int) ((5 + Math.random() * 10) * 1024);
                            }

                            totalMemory += usedMemory;
                            aggStats.put(app.packageName, totalMemory);
                        }

                    } catch (AndroidAppProcess.NotAppProcessException e) {
                    } catch (IOException e) {
                        // An unreadable process is logged with its pid and skipped; a process that
                        // is not an app is skipped silently.
                        Log.e(TAG, String.format(StringDecoder.decode(""), pid));
                    }
                }
            }

            for (AppInfo2 proc : procList) {
                proc.size = (Integer) aggStats.get(proc.packageName);
            }
        }
        // 按大小降序排列
        Collections.sort(procList, AppManager.SIZE_ORDER);

        // The cache is replaced, and the shared list itself is returned.
        cachedAppList.clear();
        cachedAppList.addAll(procList);

        return cachedAppList;
    }

    /**
     * 删除包的分类记录并通知包监听器.
     *
     * @param pkgName
     */
    public void delete(String pkgName) {
        // The map entry and the database row are removed together under the map lock. A database
        // error is printed, and listeners are still told of the removal.
        synchronized (typeMap) {
            typeMap.remove(pkgName);
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.delete(StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        new String[]{pkgName});
                db.close();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        synchronized (listeners) {
            for (PackageListener listener : listeners) {
                listener.onPackageRemoved(pkgName);
            }
        }

    }
}
