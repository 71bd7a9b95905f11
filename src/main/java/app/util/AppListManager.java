/*
 * Keeps one process-wide cache of installed packages and updates it when package broadcasts
 * arrive. getInstance creates the single instance. Its constructor registers one receiver under
 * two intent filters, and the receiver sends each broadcast to a handler that updates two maps
 * under lock and then calls notifyListeners with an event code. appsByPackage holds every
 * installed package, and visibleApps holds the subset that a second query also returns.
 * ensureLoaded fills both maps on first use, so any lookup triggers the initial load. A separate
 * labels map caches a display label and a weakly held icon for each package name.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.app.booster.app.BoostApplication;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@TargetApi(8)
public final class AppListManager {
    /**
     * Event codes passed to ChangeListener.onPackageEvent. EVENT_REFRESHED is sent for bulk
     * changes and then carries a null package name, except when a broadcast lists exactly one
     * package.
     */
    public static final int EVENT_ADDED = 1;
    public static final int EVENT_CHANGED = 3;
    public static final int EVENT_ENABLED = 4;
    public static final int EVENT_REFRESHED = 0;
    public static final int EVENT_REMOVED = 2;
    private static final boolean DEBUG = false;
    private static AppListManager instance;
    private static final String TAG = StringDecoder.decode("");
    /**
     * Every installed package, keyed by package name. It is guarded by lock and filled by
     * reloadPackages on first use.
     */
    private final HashMap<String, PackageRecord> appsByPackage = new HashMap();
    private Context context = BoostApplication.getInstance();
    /**
     * Label and icon cache keyed by package name. createEntry adds entries, and they stay after a
     * package is removed, because resetNewFlag only clears iconLoaded.
     */
    private HashMap<String, AppEntry> labels = new HashMap();
    /**
     * Locale string recorded at the first load. onConfigChanged compares against it so labels are
     * reloaded only when the locale string actually differs.
     */
    private String lastState;
    /**
     * Guarded by synchronizing on the list itself, a separate monitor from lock, so
     * notifyListeners never has to hold the package lock.
     */
    private ArrayList<ChangeListener> listeners = new ArrayList();
    /**
     * Guards appsByPackage and visibleApps. Each update that touches both maps runs inside one
     * block, so readers see the two maps in step.
     */
    private Object lock = new Object();
    private PackageManager packageManager = context.getPackageManager();
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Two actions go to handleReceive with the whole intent, and one action triggers a refresh
        // of the visible set. Every other action is treated as carrying a package URI, whose
        // scheme-specific part becomes the package name.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!StringDecoder.decode("").equals(action) && !StringDecoder.decode("").equals(action)) {
                if (StringDecoder.decode("").equals(action)) {
                    onPackagesChanged(AppListManager.this);
                } else {
                    String schemeSpecificPart = URI.create(intent.getDataString()).getSchemeSpecificPart();
                    // When this extra is true, the add and remove branches are skipped. The
                    // broadcast is then handled only if its action also matches the last pair of
                    // actions.
                    boolean booleanExtra = intent.getBooleanExtra(StringDecoder.decode(""), false);
                    if (StringDecoder.decode("").equals(action) && !booleanExtra) {
                        AppListManager.this.onPackageAdded(schemeSpecificPart);
                    } else if (StringDecoder.decode("").equals(action) && !booleanExtra) {
                        AppListManager.this.onPackageRemoved(schemeSpecificPart);
                    } else if (StringDecoder.decode("").equals(action) || StringDecoder.decode("").equals(action)) {
                        AppListManager.this.onPackageChanged(schemeSpecificPart);
                    }
                }
            } else {
                handleReceive(AppListManager.this, context, intent);
            }

        }
    };
    /**
     * Subset of appsByPackage that shares the same PackageRecord objects. It is filled from the
     * second query, or from a positive install time when a package arrives later.
     */
    private final HashMap<String, PackageRecord> visibleApps = new HashMap();

    /**
     * Registers the same receiver twice: once for two actions with no data, and once for four
     * actions with a data scheme. A filter that declares a data scheme only matches intents
     * carrying matching data.
     */
    private AppListManager() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        this.context.registerReceiver(this.receiver, filter);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addDataScheme(StringDecoder.decode(""));
        this.context.registerReceiver(this.receiver, intentFilter);
    }

    /**
     * Builds both maps outside the lock from two package queries, then swaps them in under lock so
     * readers never see a half-filled map. Packages from the second query that the first query
     * lacks are dropped, so visibleApps stays a subset of appsByPackage.
     */
    private void reloadPackages() {
        List<PackageInfo> fullInstalledPackages = queryInstalledPackages(packageManager, 8704);
        HashMap installedMap = new HashMap();
        for (PackageInfo info : fullInstalledPackages) {
            PackageRecord record = new PackageRecord(info);
            installedMap.put(record.packageName, record);
        }
        List<PackageInfo> launchedPackages = queryInstalledPackages(packageManager, 512);
        HashMap launchedMap = new HashMap();
        for (PackageInfo info : launchedPackages) {
            PackageRecord record = (PackageRecord) installedMap.get(info.packageName);
            if (record != null) {
                launchedMap.put(info.packageName, record);
            }
        }
        synchronized (lock) {
            appsByPackage.clear();
            appsByPackage.putAll(installedMap);
            visibleApps.clear();
            visibleApps.putAll(launchedMap);
        }
    }

    /**
     * Rebuilds only visibleApps, reusing the records already stored, so a package not yet in
     * appsByPackage is left out. It calls getInstalledPackages directly rather than through
     * queryInstalledPackages.
     */
    private void refreshVisiblePackages() {
        List<PackageInfo> launched = packageManager.getInstalledPackages(512);
        synchronized (lock) {
            visibleApps.clear();
            for (PackageInfo pkg : launched) {
                PackageRecord info = appsByPackage.get(pkg.packageName);
                if (info != null) {
                    visibleApps.put(pkg.packageName, info);
                }
            }
        }
        notifyListeners(EVENT_REFRESHED, null);
    }

    /**
     * Creates the labels entry if none exists, then overwrites only the fields passed as non-null.
     * For example, setLabel passes a null icon, so a cached icon is kept.
     */
    private static AppEntry updateEntry(AppEntry entry, String packageName, String str, Drawable icon) {
        if (entry == null) {
            entry = getInstance().createEntry(packageName);
        }
        if (str != null) {
            entry.label = str;
        }
        if (icon != null) {
            // Held weakly so the drawable can be collected. getAppIcon then sees a null reference
            // and loads the icon again.
            entry.iconRef = new WeakReference(icon);
            entry.iconLoaded = true;
        }
        return entry;
    }

    public static void setLabel(String str, String str2) {
        updateEntry(getInstance().getEntry(str), str, str2, null);
    }

    /**
     * Static hook the receiver calls for the two actions registered without a data scheme.
     */
    public static void handleReceive(AppListManager appListManager, Context context, Intent intent) {
        appListManager.applyPackageUpdates(context, intent);
    }

    public static void onPackagesChanged(AppListManager appListManager) {
        appListManager.refreshVisiblePackages();
    }

    public static ArrayList<PackageRecord> getAllApps() {
        return getInstance().collectApps(true);
    }

    /**
     * collectApps(true) keeps records whose isEnabled is false, so this list keeps them too. Only
     * records with isSystem true are removed.
     */
    public static ArrayList<PackageRecord> getUserApps() {
        ArrayList<PackageRecord> collectApps = getInstance().collectApps(true);
        Iterator<PackageRecord> iterator = collectApps.iterator();
        ArrayList<PackageRecord> arrayList = new ArrayList();
        while (iterator.hasNext()) {
            PackageRecord info = iterator.next();
            if (!info.isSystem) {
                arrayList.add(info);
            }
        }
        return arrayList;
    }

    private AppEntry getEntry(String str) {
        if (str == null) {
            return null;
        }
        return this.labels.get(str);
    }

    /**
     * Same lookup as getApp, but a miss throws NameNotFoundException instead of producing a
     * placeholder record.
     */
    public static PackageRecord requireApp(String str) throws PackageManager.NameNotFoundException {
        PackageRecord findApp = getInstance().findApp(str);
        if (findApp != null) {
            return findApp;
        }
        throw new PackageManager.NameNotFoundException(str + StringDecoder.decode(""));
    }

    public static PackageRecord getApp(String str) {
        return getAppWithFallback(str, false);
    }

    /**
     * Searches visibleApps when z is true and appsByPackage otherwise. On a miss it returns a new
     * PackageRecord built from the name alone, and that record is not added to either map.
     */
    public static PackageRecord getAppWithFallback(String str, boolean z) {
        AppListManager instance = getInstance();
        PackageRecord app = !z ? instance.findApp(str) : instance.findVisibleApp(str);
        if (app != null) {
            return app;
        }
        return new PackageRecord(str);
    }

    /**
     * Returns the platform's enabled-setting value for the package, or 2 when the lookup throws.
     */
    public static int getEnabledSetting(String str) {
        try {
            return BoostApplication.getInstance().getPackageManager().getApplicationEnabledSetting(str);
        } catch (Exception unused) {
            return 2;
        }
    }

    /**
     * Uses the cached icon while its weak reference still holds a drawable. Otherwise it loads the
     * icon from the record's ApplicationInfo and caches it. Load failures are swallowed, and the
     * platform default app icon is returned in their place.
     */
    public static Drawable getAppIcon(PackageRecord info) {
        Drawable drawable = null;
        String packageName = info.packageName;
        AppEntry entry = getInstance().getEntry(packageName);
        // Reload the icon when nothing is cached or the cached icon may be outdated
        if (entry == null || entry.iconRef == null || (drawable = entry.iconRef.get()) == null || (!entry.iconLoaded && info.isUpdated())) {
            PackageInfo pkg = info.getPackageInfo();
            if (pkg != null) {
                try {
                    drawable = pkg.applicationInfo.loadIcon(BoostApplication.getInstance().getPackageManager());
                } catch (Throwable unused) {
                }
                if (drawable != null) {
                    // entry can still be null here, in which case updateEntry creates it.
                    updateEntry(entry, packageName, null, drawable);
                }
            }
        }
        if (drawable == null) {
            return BoostApplication.getInstance().getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }
        return drawable;
    }

    public static PackageRecord requireVisibleApp(String str) throws PackageManager.NameNotFoundException {
        PackageRecord findVisibleApp = getInstance().findVisibleApp(str);
        if (findVisibleApp != null) {
            return findVisibleApp;
        }
        throw new PackageManager.NameNotFoundException(str + StringDecoder.decode(""));
    }

    public static ArrayList<PackageRecord> getVisibleApps() {
        return getInstance().collectVisibleApps(true);
    }

    /**
     * A thrown Throwable or a null result becomes an empty list. If the first query in
     * reloadPackages fails, appsByPackage stays empty and ensureLoaded tries again on the next
     * call.
     */
    private static List<PackageInfo> queryInstalledPackages(PackageManager packageManager, int i) {
        List<PackageInfo> installedPackages = null;
        try {
            installedPackages = packageManager.getInstalledPackages(i);
        } catch (Throwable unused) {
        }
        if (installedPackages == null) {
            installedPackages = Collections.emptyList();
        }
        return installedPackages;
    }

    /**
     * The field initializers read BoostApplication.getInstance() and register receivers on it, so
     * the first call must come after the application instance is available.
     */
    public static synchronized AppListManager getInstance() {
        AppListManager listManager;
        synchronized (AppListManager.class) {
            if (instance == null) {
                instance = new AppListManager();
            }
            listManager = instance;
        }
        return listManager;
    }

    /**
     * Returns the label stored through setLabel, or else the package name itself. It never asks
     * the package manager for a label.
     */
    public static String getDisplayName(PackageRecord info) {
        String packageName = info.packageName;
        AppEntry entry = getInstance().getEntry(packageName);
        String str = entry != null ? entry.label : null;
        return str != null ? str : packageName;
    }

    /**
     * Loads only while appsByPackage is empty, so an empty device query makes every later call
     * reload. The method synchronizes on the instance, a different monitor from lock, which keeps
     * two callers from running the initial load at once.
     */
    private synchronized void ensureLoaded() {
        if (appsByPackage.size() == 0) {
            lastState = LocaleHelper.getCurrentLocale(context).toString();
            reloadPackages();
        }
    }

    /**
     * Clears iconLoaded so that getAppIcon reloads the icon for a record reporting isUpdated,
     * instead of trusting the cache. The label and the weak icon reference are kept.
     */
    private void resetNewFlag(String str) {
        if (str == null) {
            return;
        }
        AppEntry entry = labels.get(str);
        if (entry != null) {
            entry.iconLoaded = false;
        }
    }

    /**
     * Replaces any entry already stored under the same name.
     */
    private AppEntry createEntry(String str) {
        AppEntry entry = new AppEntry();
        labels.put(str, entry);
        return entry;
    }

    /**
     * Handles broadcasts that list package names in a string-array extra. Each listed package
     * already in appsByPackage is refreshed, then added to or removed from visibleApps depending
     * on which of the two actions arrived. Unknown names are skipped, and a missing or empty array
     * does nothing. Listeners get the package name only when exactly one was listed, and null
     * otherwise.
     */
    private void applyPackageUpdates(Context context, Intent intent) {
        String[] stringArrayExtra = intent.getStringArrayExtra(StringDecoder.decode(""));
        if (stringArrayExtra != null && stringArrayExtra.length != 0) {
            ensureLoaded();
            boolean equals = StringDecoder.decode("").equals(intent.getAction());
            synchronized (lock) {
                for (String str : stringArrayExtra) {
                    PackageRecord findApp = findApp(str);
                    if (findApp != null) {
                        findApp.refresh();
                        if (equals) {
                            visibleApps.put(str, findApp);
                        } else {
                            visibleApps.remove(str);
                        }
                    }
                }
            }
            String str2 = null;
            if (stringArrayExtra.length == 1) {
                str2 = stringArrayExtra[0];
            }
            notifyListeners(EVENT_REFRESHED, str2);
        }
    }

    /**
     * Reloads every record's label only when the current locale string differs from lastState,
     * then sends one EVENT_REFRESHED.
     */
    public void onConfigChanged() {
        String state = LocaleHelper.getCurrentLocale(context).toString();
        if (state.equals(lastState)) {
            return;
        }
        lastState = state;
        synchronized (lock) {
            for (PackageRecord record : appsByPackage.values()) {
                record.reloadLabel();
            }
        }
        notifyListeners(EVENT_REFRESHED, null);
    }

    /**
     * Returns without any event if the package can no longer be looked up. The new record replaces
     * any stored under the same name, and it joins visibleApps only when getInstallTime is above
     * zero.
     */
    public void onPackageAdded(String str) {
        ensureLoaded();
        PackageInfo packageInfo = getPackageInfo(str);
        if (packageInfo == null) {
            return;
        }
        synchronized (lock) {
            PackageRecord info = new PackageRecord(packageInfo);
            appsByPackage.put(info.packageName, info);
            if (info.getInstallTime() > 0) {
                visibleApps.put(info.packageName, info);
            }
        }
        notifyListeners(EVENT_ADDED, str);
    }

    /**
     * Sends EVENT_REMOVED even when the package was in neither map.
     */
    public void onPackageRemoved(String str) {
        ensureLoaded();
        synchronized (lock) {
            appsByPackage.remove(str);
            visibleApps.remove(str);
            resetNewFlag(str);
        }
        notifyListeners(EVENT_REMOVED, str);
    }

    /**
     * Drops the old record first, then rebuilds it from a fresh lookup. If the lookup fails, the
     * method returns from inside the lock, so the package is gone from both maps and no event is
     * sent. A system package gets EVENT_ENABLED right after EVENT_CHANGED.
     */
    public void onPackageChanged(String str) {
        boolean z;
        ensureLoaded();
        synchronized (lock) {
            appsByPackage.remove(str);
            visibleApps.remove(str);
            resetNewFlag(str);
            PackageInfo packageInfo = getPackageInfo(str);
            if (packageInfo == null) {
                return;
            }
            PackageRecord info = new PackageRecord(packageInfo);
            z = info.isSystem;
            appsByPackage.put(info.packageName, info);
            if (info.getInstallTime() > 0) {
                visibleApps.put(info.packageName, info);
            }
        }
        notifyListeners(EVENT_CHANGED, str);
        if (z) {
            notifyListeners(EVENT_ENABLED, str);
        }
    }

    /**
     * Duplicates are allowed. A listener added twice is notified twice, and removeListener takes
     * out only its first copy.
     */
    public void addListener(ChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(ChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Tries one flags value first and retries with a second on NameNotFoundException. It returns
     * null only when both lookups fail.
     */
    public PackageInfo getPackageInfo(String str) {
        try {
            return packageManager.getPackageInfo(str, 576);
        } catch (PackageManager.NameNotFoundException unused) {
            try {
                return packageManager.getPackageInfo(str, 8768);
            } catch (PackageManager.NameNotFoundException unused2) {
                return null;
            }
        }
    }

    /**
     * Copies the values under lock, so the caller owns the list. When z is false, records whose
     * isEnabled is false are also removed.
     */
    public ArrayList<PackageRecord> collectApps(boolean z) {
        ArrayList<PackageRecord> arrayList;
        ensureLoaded();
        synchronized (lock) {
            arrayList = new ArrayList(appsByPackage.values());
        }
        if (z) {
            return arrayList;
        }
        Iterator<PackageRecord> it = arrayList.iterator();
        while (it.hasNext()) {
            if (!it.next().isEnabled()) {
                it.remove();
            }
        }
        return arrayList;
    }

    /**
     * A null name returns null without forcing the initial load.
     */
    public PackageRecord findApp(String str) {
        if (str == null) {
            return null;
        }
        ensureLoaded();
        synchronized (lock) {
            PackageRecord info = appsByPackage.get(str);
            return info;
        }
    }

    public ArrayList<PackageRecord> collectVisibleApps(boolean z) {
        ArrayList<PackageRecord> arrayList;
        ensureLoaded();
        synchronized (lock) {
            arrayList = new ArrayList(visibleApps.values());
        }
        if (z) {
            return arrayList;
        }
        Iterator<PackageRecord> it = arrayList.iterator();
        while (it.hasNext()) {
            if (!it.next().isEnabled()) {
                it.remove();
            }
        }
        return arrayList;
    }

    /**
     * Same as findApp, but looks only in visibleApps.
     */
    public PackageRecord findVisibleApp(String str) {
        if (str == null) {
            return null;
        }
        ensureLoaded();
        synchronized (lock) {
            PackageRecord info = visibleApps.get(str);
            return info;
        }
    }

    /**
     * Packages missing from appsByPackage count as disabled.
     */
    public boolean isEnabled(String str) {
        PackageRecord findApp = findApp(str);
        if (findApp != null) {
            return findApp.isEnabled();
        }
        return false;
    }

    /**
     * Iterates over a copy taken under the list's monitor, so a listener may add or remove
     * listeners during its callback. A listener removed mid-dispatch still receives the current
     * event. Callbacks run on the caller's thread.
     */
    public void notifyListeners(int i, String str) {
        ArrayList<ChangeListener> snapshot;
        synchronized (listeners) {
            snapshot = new ArrayList(listeners);
        }
        Iterator<ChangeListener> it = snapshot.iterator();
        while (it.hasNext()) {
            it.next().onPackageEvent(i, str);
        }
    }

    /**
     * iconLoaded becomes true when updateEntry stores an icon and goes back to false in
     * resetNewFlag.
     */
    public static final class AppEntry {
        public String label;
        public WeakReference<Drawable> iconRef;
        public boolean iconLoaded;

        private AppEntry() {
        }
    }

    /**
     * Receives one of the EVENT_ codes and a package name, which may be null for bulk refreshes.
     */
    public interface ChangeListener {
        void onPackageEvent(int event, String packageName);
    }
}
