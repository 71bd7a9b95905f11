/*
 * Reads and writes the app lock's settings in the private "app_lock" preferences file, and its
 * static helpers reach that file through a fresh instance from getInstance. The locked packages
 * are stored as one string set, which is copied, changed and written back whole. The last unlocked
 * package lives only in a static field and never in preferences, so it resets when the process
 * restarts.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The app lock's settings, kept in preferences: the password and its type (0 pattern, 1 PIN),
 * the locked packages, pattern visibility, ad counters and the exit-tip flag. The package
 * unlocked last stays open until it leaves the foreground ({@link #clearUnlocked()}).
 */
public class LockConfig {
    private static final String PREFS = "app_lock";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_LOCK_MODE = "lock_mode";
    private static final String KEY_LOCKED = "locked_packages";
    private static final String KEY_PATTERN_VISIBLE = "pattern_visible";
    private static final String KEY_AD_COUNT = "ad_show_count";
    private static final String KEY_AD_TIME = "last_ad_time";
    private static final String KEY_SKIP_EXIT_TIP = "skip_exit_tip";
    /**
     * Volatile, so a write made on one thread is seen by reads on other threads.
     */
    private static volatile String unlockedPackage;
    private final SharedPreferences prefs;

    private LockConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on each call. Every wrapper reads the same preferences file, so no
     * state is lost between instances.
     */
    public static LockConfig getInstance() {
        return new LockConfig(BoostApplication.getInstance());
    }

    public static Set<String> getLockedPackages(Context context) {
        // Copied so that callers and lockPackage can change the set, because the set returned by
        // getStringSet itself must not be modified.
        return new HashSet<>(getInstance().prefs.getStringSet(KEY_LOCKED, new HashSet<>()));
    }

    public static void lockPackage(Context context, String packageName) {
        Set<String> locked = getLockedPackages(context);
        // Adding a package that is already present leaves the set unchanged, but the set is still
        // written back.
        locked.add(packageName);
        // apply() writes to disk asynchronously, but later reads in this process already see the
        // new set.
        getInstance().prefs.edit().putStringSet(KEY_LOCKED, locked).apply();
    }

    public static void unlockPackage(Context context, String packageName) {
        Set<String> locked = getLockedPackages(context);
        locked.remove(packageName);
        getInstance().prefs.edit().putStringSet(KEY_LOCKED, locked).apply();
    }

    public static void lockApp(Context context, String packageName) {
        lockPackage(context, packageName);
    }

    public static void unlockApp(Context context, String packageName) {
        unlockPackage(context, packageName);
    }

    public static void removeLockedApp(Context context, String packageName) {
        unlockPackage(context, packageName);
    }

    public static boolean isLocked(Context context, String packageName) {
        return getLockedPackages(context).contains(packageName);
    }

    /** The user got past the lock for this package: leave it open while it stays in front. */
    public static void markUnlocked(Context context, String packageName) {
        unlockedPackage = packageName;
    }

    public static String getUnlockedPackage() {
        return unlockedPackage;
    }

    public static void clearUnlocked() {
        unlockedPackage = null;
    }

    public String getPassword() {
        // An empty string means no password is set, and LockMonitor.shouldLock then never locks.
        return prefs.getString(KEY_PASSWORD, "");
    }

    public void setPassword(String password) {
        prefs.edit().putString(KEY_PASSWORD, password).apply();
    }

    public int getLockMode() {
        // Defaults to 0, so a fresh install uses the pattern type.
        return prefs.getInt(KEY_LOCK_MODE, 0);
    }

    public void setLockMode(int mode) {
        prefs.edit().putInt(KEY_LOCK_MODE, mode).apply();
    }

    public boolean isPatternVisible() {
        return prefs.getBoolean(KEY_PATTERN_VISIBLE, true);
    }

    public void setPatternVisible(boolean visible) {
        prefs.edit().putBoolean(KEY_PATTERN_VISIBLE, visible).apply();
    }

    public int getAdShowCount() {
        return prefs.getInt(KEY_AD_COUNT, 0);
    }

    public void increaseAdShowCount() {
        // Reads the count and then writes it back plus one. With no stored count, the first call
        // stores 1.
        prefs.edit().putInt(KEY_AD_COUNT, getAdShowCount() + 1).apply();
    }

    public long getLastAdTime() {
        return prefs.getLong(KEY_AD_TIME, 0);
    }

    public void updateLastAdTime() {
        // Stores wall-clock milliseconds, so compare the value with System.currentTimeMillis.
        prefs.edit().putLong(KEY_AD_TIME, System.currentTimeMillis()).apply();
    }

    public int getSkipExitTip() {
        return prefs.getInt(KEY_SKIP_EXIT_TIP, 0);
    }

    public void setSkipExitTip(int skip) {
        prefs.edit().putInt(KEY_SKIP_EXIT_TIP, skip).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        // Looks the key up in getAll and tests it with instanceof. A missing key, or one stored
        // under another type, returns defValue, where getBoolean would throw ClassCastException.
        Object value = prefs.getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        // Uses the same lookup as getBoolean: a missing or non-string value gives defValue.
        Object value = prefs.getAll().get(key);
        return value instanceof String ? (String) value : defValue;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
