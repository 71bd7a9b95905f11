/*
 * Wraps a single Android SharedPreferences file, opened in private mode, behind a singleton, and
 * offers typed getters and setters for counters, flags, timestamps, strings and string sets. init
 * must run once with a Context before any access, because getInstance throws IllegalStateException
 * until then. The static accessors reach the file through getInstance, and the instance methods
 * use the held prefs field directly. Every write builds an editor and calls apply, which updates
 * the in-memory values at once and saves to disk in the background. Getters and setters are paired
 * by the key field they name rather than by method name, and getDefaultSet also calls
 * PackageFilter and AppManager to seed a set the first time it is read.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Singleton preference store. Match each getter to its setter by key field: for example,
 * getLaunchCount and setLaunchCount both use keyLastVersion, and getLevel and setLevel both use
 * keyRetryCount.
 */
public class PrefsStore2 {

    /**
     * Static key names are decoded once, when the class loads, so a key cannot change after
     * startup unless its field is reassigned.
     */
    private static final String keyLaunchFlag = StringDecoder.decode("");
    private static final String keyPageTitle = StringDecoder.decode("");
    private static final String keyNotifyEnabled = StringDecoder.decode("");
    private static final String keyOnboardingDone = StringDecoder.decode("");
    private static final String keyTutorialSeen = StringDecoder.decode("");
    private static final String keyRatingPrompted = StringDecoder.decode("");
    private static final String keyDarkTheme = StringDecoder.decode("");
    private static final String keyOpenCount = StringDecoder.decode("");
    private static final String keyCrashCount = StringDecoder.decode("");
    private static final String keySyncEnabled = StringDecoder.decode("");
    private static final String keyLastVersion = StringDecoder.decode("");
    private static final String keyInstallTime = StringDecoder.decode("");
    private static final String keyRetryCount = StringDecoder.decode("");
    private static final String keyRetryLimit = StringDecoder.decode("");
    private static final String keyUserId = StringDecoder.decode("");
    private static final String keyAdShown = StringDecoder.decode("");
    private static final String keyLastSyncTime = StringDecoder.decode("");
    private static final String keyLastUpdateTime = StringDecoder.decode("");
    private static final String keyWifiOnly = StringDecoder.decode("");
    private static final String keyLastPingTime = StringDecoder.decode("");
    private static final String keyLastLoginTime = StringDecoder.decode("");
    private static final String keyPageSize = StringDecoder.decode("");
    private static final String keyLastFetchTime = StringDecoder.decode("");
    private static final String keyVibrate = StringDecoder.decode("");
    private static final String keyLastBackupTime = StringDecoder.decode("");
    private static final String keyPinnedB = StringDecoder.decode("");
    private static final String keyMaxItems = StringDecoder.decode("");
    private static final String keyLastReportTime = StringDecoder.decode("");
    private static final String keyLastCacheTime = StringDecoder.decode("");
    private static final String keyScrollPos = StringDecoder.decode("");
    private static final String keyFirstSeenTime = StringDecoder.decode("");
    private static final String keySoundEnabled = StringDecoder.decode("");
    private static final String keyLastTimeH = StringDecoder.decode("");
    private static final String keyLastEventTime = StringDecoder.decode("");
    private static final String keyLastRefreshTime = StringDecoder.decode("");
    private static final String keyCompact = StringDecoder.decode("");
    private static final String keyAutoPlay = StringDecoder.decode("");
    private static final String keyErrorCount = StringDecoder.decode("");
    private static final String keyLastCrashTime = StringDecoder.decode("");
    private static final String keyInstallStamp = StringDecoder.decode("");
    private static final String keyLastSeenTime = StringDecoder.decode("");
    private static final String keyVisitCount = StringDecoder.decode("");
    private static final String keyAnalyticsOptIn = StringDecoder.decode("");
    private static final String keyLaunchCount = StringDecoder.decode("");
    private static final String keyHintsEnabled = StringDecoder.decode("");
    private static final String keyPremium = StringDecoder.decode("");
    private static final String keyStreak = StringDecoder.decode("");
    /**
     * These five keys are public, so other classes can use them, for instance as the argument to
     * removeKey.
     */
    public static final String keyLocationOn = StringDecoder.decode("");
    public static final String keyLastAckTime = StringDecoder.decode("");
    public static final String keyPinned = StringDecoder.decode("");
    public static final String keyShowBadge = StringDecoder.decode("");
    public static final String keyAutoSave = StringDecoder.decode("");
    private static final String keyLastSwitchTime = StringDecoder.decode("");
    private static final String keyWelcomeShown = StringDecoder.decode("");
    /**
     * These six fields are not final and could be reassigned at runtime; each accessor reads
     * whatever the field holds at the moment it is called.
     */
    private static String keyLastCheckTimeB = StringDecoder.decode("");
    private static String keyLastSessionTimeB = StringDecoder.decode("");
    private static String keyLastLaunchTimeB = StringDecoder.decode("");
    private static String keyTimeoutB = StringDecoder.decode("");
    private static String keyPendingTimeB = StringDecoder.decode("");
    private static String keyLastDelayTimeB = StringDecoder.decode("");

    // Singleton and context
    private static PrefsStore2 instance;
    /**
     * This is the Context that init saw first. It is kept statically so getDefaultSet can pass it
     * to AppManager, and it is null until init runs.
     */
    private static Context appContext;

    // Instance fields
    private final String keyMode = StringDecoder.decode("");
    /**
     * Instance key names are decoded once per construction. Only init constructs the class, so in
     * practice they are decoded once.
     */
    private final String keyLevel = StringDecoder.decode("");
    private final String keyDebugFlag = StringDecoder.decode("");
    private final String keyFirstLaunch = StringDecoder.decode("");
    private final String keyReady = StringDecoder.decode("");
    private final String keyLoggedIn = StringDecoder.decode("");
    private final String keyMigrated = StringDecoder.decode("");
    private final String keyOptedOut = StringDecoder.decode("");

    private final SharedPreferences prefs;

    /**
     * The constructor is private, and init is its only caller.
     */
    private PrefsStore2(Context context) {
        // The file name is decoded at construction. MODE_PRIVATE keeps the file readable only by
        // this app.
        prefs = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    /**
     * Reads keyLastVersion and returns -1 when nothing is stored, so a stored 0 can be told apart
     * from no value.
     */
    public static int getLaunchCount() {
        return getInstance().prefs.getInt(keyLastVersion, -1);
    }

    /**
     * getLong returns a primitive, which is boxed into a Long here. The result is never null and
     * is 0 when unset.
     */
    public static Long getLastSessionId() {
        return getInstance().prefs.getLong(keyInstallTime, 0L);
    }

    /**
     * Writes keyLastVersion, the key getLaunchCount reads.
     */
    public static void setLaunchCount(int value) {
        getInstance().prefs.edit().putInt(keyLastVersion, value).apply();
    }

    /**
     * This method is synchronized together with getInstance, so two threads cannot both create an
     * instance. Only the first call has effect: a later call with a different Context leaves both
     * instance and appContext as they were.
     */
    public static synchronized void init(Context ctx) {
        if (instance == null) {
            instance = new PrefsStore2(ctx);
            appContext = ctx;
        }
    }

    /**
     * The Long is unboxed for putLong, so passing null throws NullPointerException before anything
     * is written. The value goes under keyInstallTime, the key getLastSessionId reads.
     */
    public static void setLastSessionId(Long value) {
        getInstance().prefs.edit().putLong(keyInstallTime, value).apply();
    }

    /**
     * Every static accessor calls this first, so all of them fail the same way before init.
     */
    public static synchronized PrefsStore2 getInstance() {
        if (instance == null) {
            // The message is the simple class name followed by a decoded suffix.
            throw new IllegalStateException(PrefsStore2.class.getSimpleName() + StringDecoder.decode(""));
        }
        return instance;
    }

    // --- Counters and flags ---
    public static void incrementOpenCount() {
        // Reads the current count through getOpenCount, then writes count + 1. An unset count
        // gives 0 + 1 = 1, and a stored 4 becomes 5. At Integer.MAX_VALUE the sum wraps to
        // Integer.MIN_VALUE. The read and the write are separate steps.
        getInstance().prefs.edit().putInt(keyOpenCount, getOpenCount() + 1).apply();
    }

    /**
     * Works the same way as incrementOpenCount, using getCrashCount and keyCrashCount.
     */
    public static void incrementCrashCount() {
        getInstance().prefs.edit().putInt(keyCrashCount, getCrashCount() + 1).apply();
    }

    public static int getOpenCount() {
        return getInstance().prefs.getInt(keyOpenCount, 0);
    }

    /**
     * Reads keyTutorialSeen, the key setTutorialSeen sets. It is false until that setter has run.
     */
    public static boolean isFlagLaunch() {
        return getInstance().prefs.getBoolean(keyTutorialSeen, false);
    }

    /**
     * Reads keyOnboardingDone, which only setOnboardingDone writes.
     */
    public static boolean isFlagOnboarding() {
        return getInstance().prefs.getBoolean(keyOnboardingDone, false);
    }

    /**
     * Only ever writes true. To clear the flag, the key has to be removed.
     */
    public static void setTutorialSeen() {
        getInstance().prefs.edit().putBoolean(keyTutorialSeen, true).apply();
    }

    /**
     * Reads keyRatingPrompted, which setRatingPrompted sets to true.
     */
    public static boolean isFlagRating() {
        return getInstance().prefs.getBoolean(keyRatingPrompted, false);
    }

    public static void setOnboardingDone() {
        getInstance().prefs.edit().putBoolean(keyOnboardingDone, true).apply();
    }

    /**
     * Reads keyNotifyEnabled, which setNotifyEnabled sets to true. It is false by default.
     */
    public static boolean isFlagNotify() {
        return getInstance().prefs.getBoolean(keyNotifyEnabled, false);
    }

    public static void setRatingPrompted() {
        getInstance().prefs.edit().putBoolean(keyRatingPrompted, true).apply();
    }

    public static void setNotifyEnabled() {
        getInstance().prefs.edit().putBoolean(keyNotifyEnabled, true).apply();
    }

    /**
     * Reads keyDarkTheme, which setThemeFlag sets to true.
     */
    public static boolean isFlagTheme() {
        return getInstance().prefs.getBoolean(keyDarkTheme, false);
    }

    /**
     * Reads keyLastSessionTimeB, written by setLastSyncTime. Returns 0 when unset.
     */
    public static long getLastSyncTime() {
        return getInstance().prefs.getLong(keyLastSessionTimeB, 0L);
    }

    public static void setThemeFlag() {
        getInstance().prefs.edit().putBoolean(keyDarkTheme, true).apply();
    }

    /**
     * Reads keyLastLaunchTimeB, written by setLastBackupTime.
     */
    public static long getLastBackupTime() {
        return getInstance().prefs.getLong(keyLastLaunchTimeB, 0L);
    }

    public static void setLastSyncTime(long value) {
        getInstance().prefs.edit().putLong(keyLastSessionTimeB, value).apply();
    }

    /**
     * Reads keyPendingTimeB, written by setLastReportTime.
     */
    public static long getLastReportTime() {
        return getInstance().prefs.getLong(keyPendingTimeB, 0L);
    }

    // Key is a fixed prefix followed by the slot number
    public static long getLastTimeForSlot(int slot) {
        // An unset slot returns the current time rather than 0, so the elapsed time since an unset
        // slot comes out as about zero. setTimeForSlot builds its key the same way, by appending
        // the slot number to the decoded prefix.
        return getInstance().prefs.getLong(StringDecoder.decode("") + slot, 
            System.currentTimeMillis());
    }

    public static void setLastBackupTime(long value) {
        getInstance().prefs.edit().putLong(keyLastLaunchTimeB, value).apply();
    }

    public static int getTimeout() {
        // Returns 120000 when no value has been stored. setTimeout writes keyTimeoutB.
        return getInstance().prefs.getInt(keyTimeoutB, 120000);
    }

    public static void setLastReportTime(long value) {
        getInstance().prefs.edit().putLong(keyPendingTimeB, value).apply();
    }

    public static void setTimeout(int value) {
        getInstance().prefs.edit().putInt(keyTimeoutB, value).apply();
    }

    /**
     * Reads keyLastDelayTimeB, written by setLastEventTime.
     */
    public static long getLastEventTime() {
        return getInstance().prefs.getLong(keyLastDelayTimeB, 0L);
    }

    /**
     * Also reached through isPermissionReady. Returns false until setSyncEnabled stores true.
     */
    public static boolean isSyncEnabled() {
        return getInstance().prefs.getBoolean(keySyncEnabled, false);
    }

    /**
     * Overwrites only the key for this slot. Each slot number gets its own key.
     */
    public static void setTimeForSlot(int slot, long timeMs) {
        getInstance().prefs.edit().putLong(StringDecoder.decode("") + slot, timeMs).apply();
    }

    public static void setLastEventTime(long value) {
        getInstance().prefs.edit().putLong(keyLastDelayTimeB, value).apply();
    }

    public static void setSyncEnabled(boolean value) {
        getInstance().prefs.edit().putBoolean(keySyncEnabled, value).apply();
    }

    public static int getCrashCount() {
        return getInstance().prefs.getInt(keyCrashCount, 0);
    }

    /**
     * Instance methods from here on need the object from getInstance, because they read prefs
     * directly.
     */
    public int getRetryCount() {
        // The key is decoded on each call. It is not taken from the keyRetryCount field.
        return prefs.getInt(StringDecoder.decode(""), 0);
    }

    /**
     * Reads keyRetryLimit, the key setRetryLimit writes. Returns 0 when unset.
     */
    public int getRetryLimit() {
        return prefs.getInt(keyRetryLimit, 0);
    }

    public void setUserTimestamp(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public void setUserTimestampB(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public String getUserId() {
        // Returns null when nothing is stored under the decoded key.
        return prefs.getString(StringDecoder.decode(""), null);
    }

    /**
     * Returns null when unset. setPageTitle writes keyPageTitle.
     */
    public String getPageTitle() {
        return prefs.getString(keyPageTitle, null);
    }

    public void setUserIntA(int value) {
        prefs.edit().putInt(StringDecoder.decode(""), value).apply();
    }

    /**
     * Writes keyLocationOn, which isNotifyFlagB reads with a default of true.
     */
    public void setLocationOn(boolean value) {
        prefs.edit().putBoolean(keyLocationOn, value).apply();
    }

    public boolean isAdShown() {
        return prefs.getBoolean(StringDecoder.decode(""), false);
    }

    /**
     * Reads keyLastUpdateTime, written by setLastCrashTimeB.
     */
    public long getLastUpdateTime() {
        return prefs.getLong(keyLastUpdateTime, 0L);
    }

    public void setUserIntB(int value) {
        prefs.edit().putInt(StringDecoder.decode(""), value).apply();
    }

    /**
     * Writes keyOptedOut, the key isLoggedInFlag reads.
     */
    public void setPinned(boolean value) {
        prefs.edit().putBoolean(keyOptedOut, value).apply();
    }

    /**
     * Reads keyLastEventTime, written by setLastRefreshTime.
     */
    public long getLastRefreshTime() {
        return prefs.getLong(keyLastEventTime, 0L);
    }

    public void setUserName(String value) {
        prefs.edit().putString(StringDecoder.decode(""), value).apply();
    }

    /**
     * Writes keyMigrated, the key isOptedOutFlag reads.
     */
    public void setVibrate(boolean value) {
        prefs.edit().putBoolean(keyMigrated, value).apply();
    }

    public float getScrollRatio() {
        return prefs.getFloat(StringDecoder.decode(""), 0.0f);
    }

    public void setUserFlagA(boolean value) {
        prefs.edit().putBoolean(StringDecoder.decode(""), value).apply();
    }

    /**
     * Writes keyPremium, which isPremiumB reads.
     */
    public void setPremium(boolean value) {
        prefs.edit().putBoolean(keyPremium, value).apply();
    }

    public long getLastPingTime() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    /**
     * Returns -1 when unset, so an unset value is told apart from a stored 0.
     */
    public int getErrorCodeOrMinusOne() {
        return prefs.getInt(StringDecoder.decode(""), -1);
    }

    public void setLastRefreshTime(long value) {
        prefs.edit().putLong(keyLastEventTime, value).apply();
    }

    public void setTotalCleanedSize(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    /**
     * Reads keyLastAckTime, written by setLastAckTime.
     */
    public long getLastAckTime() {
        return prefs.getLong(keyLastAckTime, 0L);
    }

    /**
     * Reads keyLevel, written by setGuardCount.
     */
    public int getPageSize() {
        return prefs.getInt(keyLevel, 0);
    }

    public void setScrollRatio(float value) {
        prefs.edit().putFloat(StringDecoder.decode(""), value).apply();
    }

    /**
     * Writes keyLastSyncTime, which getLastSyncTimeC reads.
     */
    public void setLastCrashTime(long value) {
        prefs.edit().putLong(keyLastSyncTime, value).apply();
    }

    /**
     * Reads keyScrollPos, written by setMaxItems.
     */
    public int getMaxItems() {
        return prefs.getInt(keyScrollPos, 0);
    }

    /**
     * Returns 3 when no mode has been stored. setModeOrdinal writes keyMode.
     */
    public int getMode() {
        return prefs.getInt(keyMode, 3);
    }

    public void setLastFetchTime(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public void setRetryLimit(int value) {
        prefs.edit().putInt(keyRetryLimit, value).apply();
    }

    public long getLastLoginTime() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    /**
     * Returns a new empty HashSet when unset. The returned set may be the instance held by
     * SharedPreferences, so copy it before changing it and store the copy with setStringSetA.
     */
    public Set<String> getStringSetA() {
        return prefs.getStringSet(StringDecoder.decode(""), new HashSet<>());
    }

    public void setLastAckTime(long value) {
        prefs.edit().putLong(keyLastAckTime, value).apply();
    }

    /**
     * Writes keyAnalyticsOptIn, the key isAutoSave reads.
     */
    public void setHintsEnabled(boolean value) {
        prefs.edit().putBoolean(keyAnalyticsOptIn, value).apply();
    }

    public Set<String> getStringSetB() {
        return prefs.getStringSet(StringDecoder.decode(""), new HashSet<>());
    }

    /**
     * Only sets true. isWelcomeFlag reads keyWelcomeShown.
     */
    public void markWelcomeShown() {
        prefs.edit().putBoolean(keyWelcomeShown, true).apply();
    }

    public void setMaxItems(int value) {
        prefs.edit().putInt(keyScrollPos, value).apply();
    }

    public void setLastCrashTimeB(long value) {
        prefs.edit().putLong(keyLastUpdateTime, value).apply();
    }

    /**
     * Reads keyLaunchCount, written by setStreakCount.
     */
    public int getStreak() {
        return prefs.getInt(keyLaunchCount, 0);
    }

    public boolean isAutoSave() {
        return prefs.getBoolean(keyAnalyticsOptIn, false);
    }

    public void setLastLoginTime(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    /**
     * Reads keyStreak, written by setLaunchStreak.
     */
    public int getStreakCount() {
        return prefs.getInt(keyStreak, 0);
    }

    /**
     * Writes keyAutoPlay, the key isAutoPlayFlag reads with a default of true.
     */
    public void setCompact(boolean value) {
        prefs.edit().putBoolean(keyAutoPlay, value).apply();
    }

    /**
     * Reads keyHintsEnabled and returns true when unset. setHintsFlag writes this key.
     */
    public boolean isVibrateEnabled() {
        return prefs.getBoolean(keyHintsEnabled, true);
    }

    /**
     * Reads keyReady, written by setDebugFlagC.
     */
    public boolean isDebugFlag() {
        return prefs.getBoolean(keyReady, false);
    }

    public void setStringSetA(Set<String> value) {
        prefs.edit().putStringSet(StringDecoder.decode(""), value).apply();
    }

    public void setVisitCount(int value) {
        prefs.edit().putInt(StringDecoder.decode(""), value).apply();
    }

    /**
     * Reads keyVisitCount, the key incrementVisit writes.
     */
    public int getVisitCount() {
        return prefs.getInt(keyVisitCount, 0);
    }

    // Returns the stored flag and clears it
    public boolean consumeFirstLaunch() {
        // The default is true, so the first call on a fresh file returns true. It then stores
        // false, and because apply updates memory at once, the very next call returns false.
        boolean isFirst = prefs.getBoolean(keyFirstLaunch, true);
        prefs.edit().putBoolean(keyFirstLaunch, false).apply();
        return isFirst;
    }

    /**
     * Writes keyLaunchCount, which getStreak reads.
     */
    public void setStreakCount(int value) {
        prefs.edit().putInt(keyLaunchCount, value).apply();
    }

    public void setStringSetB(Set<String> value) {
        prefs.edit().putStringSet(StringDecoder.decode(""), value).apply();
    }

    /**
     * Reads keyRetryCount, written by setLevel.
     */
    public int getLevel() {
        return prefs.getInt(keyRetryCount, 0);
    }

    /**
     * Reads keyShowBadge, written by setShowBadgeB.
     */
    public boolean isBadgeShown() {
        return prefs.getBoolean(keyShowBadge, false);
    }

    public void setLaunchStreak(int value) {
        prefs.edit().putInt(keyStreak, value).apply();
    }

    public void setOptedOut() {
        prefs.edit().putBoolean(StringDecoder.decode(""), true).apply();
    }

    /**
     * Returns -1 when unset. markInstallTime relies on this value to decide whether to write.
     */
    public long getInstallTime() {
        return prefs.getLong(keyInstallStamp, -1L);
    }

    /**
     * Reads keyAutoSave, written by setSyncEnabledB.
     */
    public boolean isPinnedFlag() {
        return prefs.getBoolean(keyAutoSave, false);
    }

    public void setHintsFlag(boolean value) {
        prefs.edit().putBoolean(keyHintsEnabled, value).apply();
    }

    /**
     * Reads keyLoggedIn, written by setLoggedIn.
     */
    public boolean isReady() {
        return prefs.getBoolean(keyLoggedIn, false);
    }

    public void incrementVisit() {
        // An unset count reads as 0, so the first call stores 1, and a stored 7 becomes 8.
        int current = getVisitCount();
        prefs.edit().putInt(keyVisitCount, current + 1).apply();
    }

    /**
     * Reads keyCompact, written by setWifiOnly.
     */
    public boolean isAutoPlay() {
        return prefs.getBoolean(keyCompact, false);
    }

    /**
     * Returns true when unset. setAdShownB writes keyAdShown.
     */
    public boolean isAdShownFlag() {
        return prefs.getBoolean(keyAdShown, true);
    }

    public void setLevel(int value) {
        prefs.edit().putInt(keyRetryCount, value).apply();
    }

    /**
     * Reads keyAutoPlay with a default of true. setCompact writes this key.
     */
    public boolean isAutoPlayFlag() {
        return prefs.getBoolean(keyAutoPlay, true);
    }

    public boolean isMigrated() {
        return prefs.getBoolean(StringDecoder.decode(""), false);
    }

    // Stores the current time only if none was stored yet
    public void markInstallTime() {
        // Writes only while getInstallTime returns -1, so repeated calls keep the first timestamp.
        // A stored value of exactly -1 counts as unset and is replaced.
        if (getInstallTime() == -1L) {
            prefs.edit().putLong(keyInstallStamp, System.currentTimeMillis()).apply();
        }
    }

    /**
     * Reads keyWifiOnly, written by setAdShown.
     */
    public boolean isWifiOnly() {
        return prefs.getBoolean(keyWifiOnly, false);
    }

    /**
     * Returns true until setLocationOn stores a value.
     */
    public boolean isNotifyFlagB() {
        return prefs.getBoolean(keyLocationOn, true);
    }

    /**
     * Writes keyCompact, the key isAutoPlay reads.
     */
    public void setWifiOnly(boolean value) {
        prefs.edit().putBoolean(keyCompact, value).apply();
    }

    /**
     * Reads keyPinned, written by setShowBadge.
     */
    public boolean isShowBadge() {
        return prefs.getBoolean(keyPinned, false);
    }

    /**
     * Reads keyOptedOut, written by setPinned.
     */
    public boolean isLoggedInFlag() {
        return prefs.getBoolean(keyOptedOut, false);
    }

    public void setAdShown(boolean value) {
        prefs.edit().putBoolean(keyWifiOnly, value).apply();
    }

    /**
     * Reads keyVibrate and returns true when unset. setSoundEnabled writes this key.
     */
    public boolean isSoundEnabled() {
        return prefs.getBoolean(keyVibrate, true);
    }

    /**
     * Reads keyMigrated, written by setVibrate.
     */
    public boolean isOptedOutFlag() {
        return prefs.getBoolean(keyMigrated, false);
    }

    public void setShowBadge(boolean value) {
        prefs.edit().putBoolean(keyPinned, value).apply();
    }

    public boolean isWelcomeShown() {
        return prefs.getBoolean(StringDecoder.decode(""), false);
    }

    public boolean isDebugFlagB() {
        return prefs.getBoolean(keyDebugFlag, false);
    }

    public void setSoundEnabled(boolean value) {
        prefs.edit().putBoolean(keyVibrate, value).apply();
    }

    /**
     * Reads keySoundEnabled, written by setPremiumFlag.
     */
    public boolean isPremium() {
        return prefs.getBoolean(keySoundEnabled, false);
    }

    public boolean isWelcomeFlag() {
        return prefs.getBoolean(keyWelcomeShown, false);
    }

    public void setMigratedFlag(boolean value) {
        prefs.edit().putBoolean(StringDecoder.decode(""), value).apply();
    }

    /**
     * Reads keyPinnedB, written by setAnalyticsOptIn. isPinEnabled also reaches it.
     */
    public boolean isPinnedB() {
        return prefs.getBoolean(keyPinnedB, false);
    }

    /**
     * Removes whatever key is passed in; removing a key that is absent leaves the file unchanged.
     * After removal, each getter for that key returns its own default again.
     */
    public void removeKey(String keyToRemove) {
        prefs.edit().remove(keyToRemove).apply();
    }

    public void setDebugFlag(boolean value) {
        prefs.edit().putBoolean(StringDecoder.decode(""), value).apply();
    }

    public long getLastSeenTime() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    /**
     * Writes true to keyDebugFlag, which isDebugFlagB reads.
     */
    public void setHintsOn() {
        prefs.edit().putBoolean(keyDebugFlag, true).apply();
    }

    public void setPremiumFlag(boolean value) {
        prefs.edit().putBoolean(keySoundEnabled, value).apply();
    }

    public int getVisitCountB() {
        return prefs.getInt(StringDecoder.decode(""), 0);
    }

    public void setLastSwitchTime(long value) {
        prefs.edit().putLong(keyLastSwitchTime, value).apply();
    }

    public void setAnalyticsOptIn(boolean value) {
        // Writes keyPinnedB, the key isPinnedB reads.
        prefs.edit().putBoolean(keyPinnedB, value).apply();
    }

    public long getLastOpenTime() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setPageTitle(String value) {
        prefs.edit().putString(keyPageTitle, value).apply();
    }

    public void setShowBadgeB(boolean value) {
        prefs.edit().putBoolean(keyShowBadge, value).apply();
    }

    public long getLastCacheTime() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    /**
     * Writes keyLevel, the key getPageSize reads. It is separate from getGuardCount, which reads
     * keyGuardCountB.
     */
    public void setGuardCount(int value) {
        prefs.edit().putInt(keyLevel, value).apply();
    }

    public void setLastCheckTime(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    /**
     * Reads keyFirstSeenTime with a default of 0, written by setInstallStampB. This key and its
     * default differ from getInstallTime, which uses keyInstallStamp and -1.
     */
    public long getInstallStamp() {
        return prefs.getLong(keyFirstSeenTime, 0L);
    }

    public void setModeOrdinal(int value) {
        // Writes keyMode, the key getMode reads with a default of 3.
        prefs.edit().putInt(keyMode, value).apply();
    }

    public void setFirstRunCount(int value) {
        prefs.edit().putInt(StringDecoder.decode(""), value).apply();
    }

    /**
     * Reads keyLastCrashTime, written by setLastCrashStampB.
     */
    public long getLastCrashTimeA() {
        return prefs.getLong(keyLastCrashTime, 0L);
    }

    public void setLastSeenTimeB(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public long getLastSessionTime() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setLastOpenTimeB(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public long getLastLaunchTime() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setInstallStampB(long value) {
        prefs.edit().putLong(keyFirstSeenTime, value).apply();
    }

    public long getLastTimeH() {
        return prefs.getLong(keyLastTimeH, 0L);
    }

    public long getLastCheckTimeB() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setLastCrashStampB(long value) {
        prefs.edit().putLong(keyLastCrashTime, value).apply();
    }

    public long getLastDelayTime() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    /**
     * Reads keyLastFetchTime, written by setLastFetchTimeC.
     */
    public long getLastSwitchTimeB() {
        return prefs.getLong(keyLastFetchTime, 0L);
    }

    public void setLastTimeH(long value) {
        prefs.edit().putLong(keyLastTimeH, value).apply();
    }

    public void setLastDelayTimeB(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    /**
     * Reads keyLastReportTime, written by setLastAckTimeC.
     */
    public long getLastEventTimeB() {
        return prefs.getLong(keyLastReportTime, 0L);
    }

    public void setDebugFlagC(boolean value) {
        prefs.edit().putBoolean(keyReady, value).apply();
    }

    public void setLastDelayTimeC(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    /**
     * Reads keyLastCheckTimeB, which markPendingTime stamps with the current time.
     */
    public long getPendingTime() {
        return prefs.getLong(keyLastCheckTimeB, 0L);
    }

    /**
     * Reads keyLastBackupTime, written by setLastEventTimeB.
     */
    public long getLastPingTimeB() {
        return prefs.getLong(keyLastBackupTime, 0L);
    }

    public void setLastPendingTime(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public void setLastPendingTimeB(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    /**
     * Reads keyLastLoginTime, written by setLastLoginTimeB. getPermissionGuideTime reads the same
     * key.
     */
    public long getLastSyncTimeB() {
        return prefs.getLong(keyLastLoginTime, 0L);
    }

    public void setLastFetchTimeC(long value) {
        prefs.edit().putLong(keyLastFetchTime, value).apply();
    }

    /**
     * Reads keyLastPingTime, written by setLastPingTimeC. getCoolBubbleTime reads the same key.
     */
    public long getLastPingTimeC() {
        return prefs.getLong(keyLastPingTime, 0L);
    }

    public void markPendingTime() {
        prefs.edit().putLong(keyLastCheckTimeB, System.currentTimeMillis()).apply();
    }

    public void setLastAckTimeC(long value) {
        prefs.edit().putLong(keyLastReportTime, value).apply();
    }

    /**
     * Returns -1 until markLastSeen has run, so "never seen" is told apart from a real time.
     */
    public long getLastSeenTimeA() {
        return prefs.getLong(keyLastSeenTime, -1L);
    }

    /**
     * Returns 5 when unset. setRetryLimitB writes keyMaxItems.
     */
    public int getRetryLimitB() {
        return prefs.getInt(keyMaxItems, 5);
    }

    public void setLastEventTimeB(long value) {
        prefs.edit().putLong(keyLastBackupTime, value).apply();
    }

    public void setLastLoginTimeB(long value) {
        prefs.edit().putLong(keyLastLoginTime, value).apply();
    }

    /**
     * Reads keyLastSwitchTime, written by setLastSwitchTime.
     */
    public long getLastFetchTimeB() {
        return prefs.getLong(keyLastSwitchTime, 0L);
    }

    public void markLastSeen() {
        prefs.edit().putLong(keyLastSeenTime, System.currentTimeMillis()).apply();
    }

    public void setLastPingTimeC(long value) {
        prefs.edit().putLong(keyLastPingTime, value).apply();
    }

    /**
     * Reads keyPageSize, written by setPageCount.
     */
    public int getPageCount() {
        return prefs.getInt(keyPageSize, 0);
    }

    /**
     * Reads keyLastCacheTime, written by setLastSeenStampB.
     */
    public long getLastBackupTimeB() {
        return prefs.getLong(keyLastCacheTime, 0L);
    }

    public void setRetryLimitB(int value) {
        prefs.edit().putInt(keyMaxItems, value).apply();
    }

    /**
     * Reads keyErrorCount, written by setCrashCountB.
     */
    public int getCrashCountB() {
        return prefs.getInt(keyErrorCount, 0);
    }

    // Seeds the stored set on first access
    public Set<String> getDefaultSet() {
        // Seeding depends only on whether the key is present. A stored empty set counts as present
        // and is never seeded again, and removing the key makes the next call seed again.
        boolean hasSet = prefs.contains(StringDecoder.decode(""));
        if (!hasSet) {
            // The seed starts from PackageFilter's default package names.
            Set<String> defaultSet = new HashSet(PackageFilter.getDefaultPackages());
            // Adds the package names of the apps returned by AppManager.loadSystemApps for
            // appContext. This line needs init to have stored a Context.
            defaultSet.addAll(PackageFilter.toPackageNames(AppManager.getInstance(appContext).loadSystemApps(appContext, true)));
            prefs.edit().putStringSet(StringDecoder.decode(""), defaultSet).apply();
        }
        // Reads the set back through SharedPreferences. After the apply above, the in-memory map
        // already holds the seed, so the first call returns it and not an empty set.
        return prefs.getStringSet(StringDecoder.decode(""), new HashSet<>());
    }

    public void setSyncEnabledB(boolean value) {
        // Writes keyAutoSave, the key isPinnedFlag reads.
        prefs.edit().putBoolean(keyAutoSave, value).apply();
    }

    public int getLastBackupCount() {
        return prefs.getInt(StringDecoder.decode(""), 0);
    }

    /**
     * Writes keyPageSize, the key getPageCount reads.
     */
    public void setPageCount(int value) {
        prefs.edit().putInt(keyPageSize, value).apply();
    }

    public void setLoggedIn(boolean value) {
        prefs.edit().putBoolean(keyLoggedIn, value).apply();
    }

    public boolean isHintFlagB() {
        return prefs.getBoolean(StringDecoder.decode(""), false);
    }

    public void setCrashCountB(int value) {
        prefs.edit().putInt(keyErrorCount, value).apply();
    }

    public int getLastCacheCount() {
        return prefs.getInt(StringDecoder.decode(""), 0);
    }

    /**
     * Reads keyLastRefreshTime, written by setLastRefreshStamp.
     */
    public long getLastRefreshStamp() {
        return prefs.getLong(keyLastRefreshTime, 0L);
    }

    public void setLastSeenStampB(long value) {
        prefs.edit().putLong(keyLastCacheTime, value).apply();
    }

    public long getLastOpenTimeC() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public long getLastAckTimeB() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setStringSetC(Set<String> value) {
        prefs.edit().putStringSet(StringDecoder.decode(""), value).apply();
    }

    public float getScrollRatioB() {
        return prefs.getFloat(StringDecoder.decode(""), 0.0F);
    }

    /**
     * Reads keyPremium, written by setPremium.
     */
    public boolean isPremiumB() {
        return prefs.getBoolean(keyPremium, false);
    }

    public void setFirstRunCountB(int value) {
        prefs.edit().putInt(StringDecoder.decode(""), value).apply();
    }

    public void setAdShownB(boolean value) {
        prefs.edit().putBoolean(keyAdShown, value).apply();
    }

    public boolean isCelsius() {
        // Returns true when nothing is stored.
        return prefs.getBoolean(StringDecoder.decode(""), true);
    }

    public long getLastLoginTimeC() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    public void setLastUpdateTimeC(long value) {
        prefs.edit().putLong(StringDecoder.decode(""), value).apply();
    }

    public void setStreakB(int value) {
        prefs.edit().putInt(StringDecoder.decode(""), value).apply();
    }

    public long getSyncCount() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    /**
     * Reads keyLastSyncTime, written by setLastCrashTime.
     */
    public long getLastSyncTimeC() {
        return prefs.getLong(keyLastSyncTime, 0L);
    }

    public void setScrollRatioB(float value) {
        prefs.edit().putFloat(StringDecoder.decode(""), value).apply();
    }

    public void setAnalyticsFlag(boolean value) {
        prefs.edit().putBoolean(StringDecoder.decode(""), value).apply();
    }

    public int getUsageCount() {
        return prefs.getInt(StringDecoder.decode(""), 0);
    }

    public void setCelsius(boolean value) {
        prefs.edit().putBoolean(StringDecoder.decode(""), value).apply();
    }

    public void setLastRefreshStamp(long value) {
        prefs.edit().putLong(keyLastRefreshTime, value).apply();
    }

    // Members added for their callers, joined to the keys their writers use.
    private static final String keyGuardCountB = "guard_count";

    /**
     * Delegates to isSyncEnabled, so it returns false until setSyncEnabled(true) has run.
     */
    public static boolean isPermissionReady() {
        return isSyncEnabled();
    }

    public int getLastSyncCount() {
        return prefs.getInt(StringDecoder.decode(""), 0);
    }

    public long getTotalCleanedSize() {
        return prefs.getLong(StringDecoder.decode(""), 0L);
    }

    /**
     * Reads keyGuardCountB, written by setGuardCountB. setGuardCount writes keyLevel instead.
     */
    public int getGuardCount() {
        return prefs.getInt(keyGuardCountB, 0);
    }

    public void setGuardCountB(int value) {
        prefs.edit().putInt(keyGuardCountB, value).apply();
    }

    /**
     * Delegates to isPinnedB, which reads keyPinnedB.
     */
    public boolean isPinEnabled() {
        return isPinnedB();
    }

    /**
     * Delegates to setMigratedFlag.
     */
    public void setMigrated(boolean value) {
        setMigratedFlag(value);
    }

    // Battery bubble: written when the user opens the battery saver from the bubble.
    private static final String keyBatteryBubbleTime = "battery_bubble_time";
    /**
     * These keys are also plain literals, used as they stand.
     */
    private static final String keyPermissionTipsShown = "permission_tips_shown";
    private static final String keyNotificationBubble = "notification_bubble";

    /**
     * Reads the battery bubble time, and returns 0 until setBatteryBubbleTime writes it.
     */
    public long getBatteryBubbleTime() {
        return prefs.getLong(keyBatteryBubbleTime, 0L);
    }

    public void setBatteryBubbleTime(long value) {
        prefs.edit().putLong(keyBatteryBubbleTime, value).apply();
    }

    // Cool bubble: written by setLastPingTimeC.
    public long getCoolBubbleTime() {
        return prefs.getLong(keyLastPingTime, 0L);
    }

    // Permission guide: written by setLastLoginTimeB when the guide is closed.
    public long getPermissionGuideTime() {
        return prefs.getLong(keyLastLoginTime, 0L);
    }

    public void setPermissionTipsShown(boolean shown) {
        prefs.edit().putBoolean(keyPermissionTipsShown, shown).apply();
    }

    public boolean isNotificationBubbleEnabled() {
        // Returns true when no value has been stored under keyNotificationBubble.
        return prefs.getBoolean(keyNotificationBubble, true);
    }

    public void refresh() {
        // Applies an editor that has no changes, so no stored value is altered.
        prefs.edit().apply();
    }

    // The news feed's channel, ad, display and refresh settings come from the news SDK; nothing is stored here.
    public void loadChannelConfig() {
    }

    /**
     * Has no body, like loadChannelConfig, so calling it changes nothing.
     */
    public void loadAdConfig() {
    }

    public void loadDisplayConfig() {
    }

    public void loadRefreshConfig() {
    }
}
