/*
 * Stores the app's counters, flags, texts and timestamps in one private SharedPreferences file,
 * opened either through the BoostApplication singleton or through a Context the caller passes in.
 * Key names are decoded once in the static initializer. Per-slot values go under a prefix joined
 * with SlotType.key, and caller-named values go under a prefix joined with the caller's string.
 * Two separate day windows exist: resetIfNewDay zeroes the daily count and every slot's daily
 * count once more than a day has passed, and getDailyCount and getSlotDaily run it before reading;
 * recordSession and getDayCount keep a separate session count anchored at a stored day start. Most
 * setters use apply, which saves in the background, while the rest use commit, which writes
 * synchronously and blocks the caller.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

/**
 * 应用偏好设置管理类。
 */
public class AppPrefs {
    /**
     * File name opened by every accessor; whether they go through the application instance or a
     * passed Context, all reads and writes reach this one store.
     */
    private static final String PREFS_NAME;

    /**
     * Prefixes like this one are joined with SlotType.key, so each slot type gets its own stored
     * value; renaming a prefix leaves values saved under the old name unreachable.
     */
    private static final String PREFIX_SLOT_COUNT;
    private static final String KEY_SAVED_TEXT;
    private static final String KEY_LIMIT;
    private static final String KEY_CONTEXT_NUMBER;
    private static final String KEY_CONTEXT_TEXT;
    private static final String KEY_TOTAL;
    private static final String KEY_CONTEXT_TIME;
    private static final String KEY_TIMESTAMP;
    private static final String KEY_COUNT;

    /**
     * Daily total that resetIfNewDay sets back to zero, together with every PREFIX_SLOT_DAILY
     * entry.
     */
    private static final String KEY_DAILY_COUNT;
    private static final String PREFIX_SLOT_DAILY;
    private static final String KEY_HANDLED;
    private static final String KEY_ACKNOWLEDGED;
    private static final String KEY_SAVED_INT;
    private static final String PREFIX_FLAG;
    private static final String KEY_COMMITTED_INT;
    private static final String PREFIX_STORED_INT;
    private static final String PREFIX_COUNTED_INT;
    private static final String KEY_COMMITTED_FLAG;
    private static final String KEY_APPLIED_FLAG;
    private static final String PREFIX_SLOT_TIME;
    /**
     * Holds the time of the last rollover check; a stored 0 is read as never checked, and
     * resetIfNewDay then treats it as a first run rather than as an elapsed day.
     */
    private static final String KEY_LAST_CHECK;
    private static final String KEY_NUMBER;
    private static final String KEY_SESSION_COUNT;
    /**
     * Session count for the current window; getDayCount reports it only while the start stored
     * under KEY_DAY_START is less than a day old.
     */
    private static final String KEY_DAY_COUNT;
    private static final String KEY_DAY_START;
    /**
     * Prefix for caller-named long values used by setLongByKey and getLongByKey.
     */
    private static final String PREFIX_TIME;

    private static final String KEY_FLAG_SETUP;
    private static final String KEY_SHOW_COUNT;
    private static final String KEY_OPTED_IN;
    private static final String PREFIX_SLOT_RETRY;

    private static final String PREFIX_SLOT_SHOWN;
    private static final String KEY_CONTEXT_COUNT;
    private static final String KEY_FLAG_SYNC;
    private static final String KEY_TEXT;
    private static final String KEY_ATTEMPT_COUNT;
    private static final String KEY_COUNTER;
    private static final String KEY_TIME;
    /**
     * Public so other classes can use the key directly; no accessor in this class reads or writes
     * it.
     */
    public static final String KEY_EXTERNAL;
    private static final String KEY_EXTRA_TEXT;



    /**
     * Returned by getLimit when no limit has been stored.
     */
    public static final int DEFAULT_LIMIT = 30;
    public static final int MAX_COUNT = 10;
    public static final int MIN_COUNT = 5;
    public static final int BATCH_SIZE = 5;
    public static final int RETRY_LIMIT = 4;
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000); both day windows compare elapsed wall-clock
     * time against it, not calendar midnight.
     */
    private static final int ONE_DAY_MILLIS = 86_400_000;

    static {
        // All keys are decoded when the class loads, so StringDecoder must work before the first
        // access to AppPrefs; an exception here fails class initialization and every later call
        // into the class.
        PREFS_NAME = StringDecoder.decode("");
        PREFIX_SLOT_COUNT = StringDecoder.decode("");
        KEY_SAVED_TEXT = StringDecoder.decode("");
        KEY_LIMIT = StringDecoder.decode("");
        KEY_CONTEXT_NUMBER = StringDecoder.decode("");
        KEY_CONTEXT_TEXT = StringDecoder.decode("");
        KEY_TOTAL = StringDecoder.decode("");
        KEY_CONTEXT_TIME = StringDecoder.decode("");
        KEY_TIMESTAMP = StringDecoder.decode("");
        KEY_COUNT = StringDecoder.decode("");

        KEY_DAILY_COUNT = StringDecoder.decode("");
        PREFIX_SLOT_DAILY = StringDecoder.decode("");
        KEY_HANDLED = StringDecoder.decode("");
        KEY_ACKNOWLEDGED = StringDecoder.decode("");
        KEY_SAVED_INT = StringDecoder.decode("");
        PREFIX_FLAG = StringDecoder.decode("");
        KEY_COMMITTED_INT = StringDecoder.decode("");
        PREFIX_STORED_INT = StringDecoder.decode("");
        PREFIX_COUNTED_INT = StringDecoder.decode("");
        KEY_COMMITTED_FLAG = StringDecoder.decode("");
        KEY_APPLIED_FLAG = StringDecoder.decode("");
        PREFIX_SLOT_TIME = StringDecoder.decode("");
        KEY_LAST_CHECK = StringDecoder.decode("");
        KEY_NUMBER = StringDecoder.decode("");
        KEY_SESSION_COUNT = StringDecoder.decode("");
        KEY_DAY_COUNT = StringDecoder.decode("");
        KEY_DAY_START = StringDecoder.decode("");
        PREFIX_TIME = StringDecoder.decode("");

        KEY_FLAG_SETUP = StringDecoder.decode("");
        KEY_SHOW_COUNT = StringDecoder.decode("");
        KEY_OPTED_IN = StringDecoder.decode("");
        PREFIX_SLOT_RETRY = StringDecoder.decode("");

        PREFIX_SLOT_SHOWN = StringDecoder.decode("");
        KEY_CONTEXT_COUNT = StringDecoder.decode("");
        KEY_FLAG_SYNC = StringDecoder.decode("");
        KEY_TEXT = StringDecoder.decode("");
        KEY_ATTEMPT_COUNT = StringDecoder.decode("");
        KEY_COUNTER = StringDecoder.decode("");
        KEY_TIME = StringDecoder.decode("");
        KEY_EXTERNAL = StringDecoder.decode("");
        KEY_EXTRA_TEXT = StringDecoder.decode("");
    }

    /**
     * In-memory values shared across the process; no method here saves or loads them, so they
     * start at their Java defaults on each new process.
     */
    public static long lastSession;
    public static int freeCount;
    public static int pendingCount;
    public static int retryCount;
    public static long lastShownAt;
    public static long lastClickAt;

    /**
     * Returns 0 when no timestamp has been stored.
     */
    public static long getTimestamp() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getLong(KEY_TIMESTAMP, 0L);
    }

    /**
     * Defaults to -1 rather than 0, so callers can tell a slot that never had a time stored from
     * one stored as zero.
     */
    public static long getSlotTime(SlotType type) {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getLong(PREFIX_SLOT_TIME + type.key, -1L);
    }

    /**
     * Per-slot retry count, defaulting to 0; setSlotRetry writes the same key.
     */
    public static int getSlotRetry(SlotType type) {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getInt(PREFIX_SLOT_RETRY + type.key, 0);
    }

    public static int getAttemptCount() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getInt(KEY_ATTEMPT_COUNT, 0);
    }

    /**
     * Reads KEY_TEXT, the key setSavedText writes. setStoredText and getStoredText use the
     * separate KEY_SAVED_TEXT, so the two pairs never see each other's values.
     */
    public static String getSavedText() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getString(KEY_TEXT, "");
    }

    public static boolean isOptedIn() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getBoolean(KEY_OPTED_IN, false);
    }

    /**
     * Private so that only resetIfNewDay and setLastCheckTime drive the rollover window.
     */
    private static long getLastCheckTime() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getLong(KEY_LAST_CHECK, 0L);
    }

    public static boolean isSetupDone() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getBoolean(KEY_FLAG_SETUP, false);
    }

    public static void setSyncFlag(boolean value) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).edit().putBoolean(KEY_FLAG_SYNC, value).apply();
    }

    public static boolean isAcknowledged() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getBoolean(KEY_ACKNOWLEDGED, false);
    }

    public static boolean isHandled() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getBoolean(KEY_HANDLED, false);
    }

    /**
     * Returns a constant false; nothing is read from storage.
     */
    public static boolean isTestMode() {
        return false;
    }

    /**
     * Per-slot daily count; resetIfNewDay sets it back to zero for every SlotType after a day has
     * passed.
     */
    public static void setSlotDaily(SlotType type, int value) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).edit().putInt(PREFIX_SLOT_DAILY + type.key, value).apply();
    }

    public static void setLimit(int value) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_LIMIT, value);
        editor.apply();
    }

    public static void setDailyCount(int value) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).edit().putInt(KEY_DAILY_COUNT, value).apply();
    }

    public static void setNumber(int value) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).edit().putInt(KEY_NUMBER, value).apply();
    }

    public static void setAppliedFlag(boolean value) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).edit().putBoolean(KEY_APPLIED_FLAG, value).apply();
    }

    public static void setCounter(int value) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).edit().putInt(KEY_COUNTER, value).apply();
    }

    public static void setTime(long value) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).edit().putLong(KEY_TIME, value).apply();
    }

    /**
     * Uses commit, so the flag is written to disk before this method returns.
     */
    public static void markSetupDone() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_FLAG_SETUP, true);
        editor.commit();
    }

    /**
     * Writes through the given Context rather than the application instance; the file name is the
     * same, so getStoredText reads the value back.
     */
    public static void setStoredText(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_SAVED_TEXT, value);
        editor.apply();
    }

    public static void setSlotCount(SlotType slot, int value) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).edit().putInt(PREFIX_SLOT_COUNT + slot.key, value).apply();
    }

    /**
     * Takes a Context while getTotal uses the application instance; both use the same file and
     * key, so they see the same value.
     */
    public static void setTotal(Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_TOTAL, value);
        editor.apply();
    }

    public static void setContextNumber(Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_CONTEXT_NUMBER, value);
        editor.apply();
    }

    public static void setContextText(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_CONTEXT_TEXT, value);
        editor.apply();
    }

    /**
     * getContextTime reads this back and returns -1 when nothing has been stored.
     */
    public static void setContextTime(Context context, long value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_CONTEXT_TIME, value);
        editor.apply();
    }

    public static void setCount(int value) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).edit().putInt(KEY_COUNT, value).apply();
    }

    /**
     * Stores the current count plus one; when nothing is stored the count reads as 0, so the first
     * call writes 1.
     */
    public static void incrementContextCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        int count = prefs.getInt(KEY_CONTEXT_COUNT, 0);
        editor.putInt(KEY_CONTEXT_COUNT, count + 1);
        editor.apply();
    }

    public static void setDayStart(long value) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_DAY_START, value);
        editor.commit();
    }

    /**
     * On first use (last check of 0) it only records the current time. After that, once more than
     * ONE_DAY_MILLIS has passed, it zeroes the daily count and each slot's daily count and moves
     * the check time to now. Example: last check at 1000 and now at 86_401_001 gives a gap of
     * 86_400_001, so the counts reset; a gap of exactly 86_400_000 does not.
     */
    public static void resetIfNewDay() {
        long lastCheck = getLastCheckTime();
        long now = System.currentTimeMillis();
        if (lastCheck == 0L) {
            setLastCheckTime(now);
        } else if (now - lastCheck > ONE_DAY_MILLIS) {
            setDailyCount(0);
            // Iterates every SlotType constant, so a slot added to the enum is reset as well.
            SlotType[] values = SlotType.values();
            for (SlotType t : values) {
                setSlotDaily(t, 0);
            }
            // The new window starts at the moment of the reset, not at the old check time plus a
            // day, so window boundaries follow whenever calls happen.
            setLastCheckTime(now);
        }
    }

    /**
     * Increments the in-window day count and, when this is the first session of a window, anchors
     * the window start at now. The day count is committed before setDayStart, and the lifetime
     * session count is bumped last. Example: with a start two days old and a stored count of 7,
     * getDayCount returns 0, so 1 is stored and the start moves to now.
     */
    public static void recordSession() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        // A result of 0 also covers an expired window, because getDayCount hides stale counts;
        // that is what lets the check below restart the window.
        int dayCount = getDayCount();
        editor.putInt(KEY_DAY_COUNT, dayCount + 1);
        editor.commit();
        if (dayCount == 0) {
            setDayStart(System.currentTimeMillis());
        }
        incrementSessionCount();
    }

    /**
     * Falls back to DEFAULT_LIMIT (30) when setLimit has never been called.
     */
    public static int getLimit() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getInt(KEY_LIMIT, DEFAULT_LIMIT);
    }

    public static void incrementSessionCount() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores the current lifetime count plus one; unlike the day count, nothing in this class
        // resets it.
        editor.putInt(KEY_SESSION_COUNT, getSessionCount() + 1);
        editor.commit();
    }

    /**
     * Runs resetIfNewDay first, so a count left over from an expired window is never returned.
     */
    public static int getDailyCount() {
        resetIfNewDay();
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getInt(KEY_DAILY_COUNT, 0);
    }

    public static void setShowCount(int value) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_SHOW_COUNT, value);
        editor.commit();
    }

    public static int getNumber() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getInt(KEY_NUMBER, 0);
    }

    private static void setLastCheckTime(long value) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).edit().putLong(KEY_LAST_CHECK, value).apply();
    }

    public static void setSlotShown(SlotType type, int value) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).edit().putInt(PREFIX_SLOT_SHOWN + type.key, value).apply();
    }

    /**
     * Runs resetIfNewDay before reading, like getDailyCount, so an expired window yields 0.
     */
    public static int getSlotDaily(SlotType type) {
        resetIfNewDay();
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getInt(PREFIX_SLOT_DAILY + type.key, 0);
    }

    public static void setExtraText(String value) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_EXTRA_TEXT, value);
        editor.apply();
    }

    public static int getContextCount(Context context) {
        return context.getSharedPreferences(PREFS_NAME, 0).getInt(KEY_CONTEXT_COUNT, 0);
    }

    /**
     * The caller's key is appended to PREFIX_TIME; getLongByKey must pass the same string and
     * returns 0 when no value exists.
     */
    public static void setLongByKey(String key, long value) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PREFIX_TIME + key, value);
        editor.commit();
    }

    public static int getCounter() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getInt(KEY_COUNTER, 0);
    }

    public static void setCommittedInt(int value) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_COMMITTED_INT, value);
        editor.commit();
    }

    public static long getTime() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getLong(KEY_TIME, 0L);
    }

    /**
     * Stored under PREFIX_STORED_INT plus the key; getPrefixedInt reads it back and defaults to 0.
     */
    public static void setPrefixedInt(String key, int value) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREFIX_STORED_INT + key, value);
        editor.commit();
    }

    public static String getStoredText() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getString(KEY_SAVED_TEXT, "");
    }

    /**
     * Uses its own prefix, so the same key string passed here and to setPrefixedInt stores two
     * independent values.
     */
    public static void setCountedInt(String key, int value) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREFIX_COUNTED_INT + key, value);
        editor.commit();
    }

    public static int getSlotCount(SlotType slot) {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getInt(PREFIX_SLOT_COUNT + slot.key, 0);
    }

    public static void setSavedInt(int value) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_SAVED_INT, value);
        editor.commit();
    }

    public static int getTotal() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getInt(KEY_TOTAL, 0);
    }

    /**
     * Caller-named boolean stored under PREFIX_FLAG plus the key, written with commit.
     */
    public static void setPrefixedFlag(String key, boolean value) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PREFIX_FLAG + key, value);
        editor.commit();
    }

    public static int getContextNumber() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getInt(KEY_CONTEXT_NUMBER, 0);
    }

    public static void markAcknowledged() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_ACKNOWLEDGED, true);
        editor.commit();
    }

    public static String getContextText() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getString(KEY_CONTEXT_TEXT, "");
    }

    public static void markHandled() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_HANDLED, true);
        editor.commit();
    }

    /**
     * Returns -1 when setContextTime has never stored a value.
     */
    public static long getContextTime() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getLong(KEY_CONTEXT_TIME, -1L);
    }

    public static void setTimestamp(long value) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).edit().putLong(KEY_TIMESTAMP, value).apply();
    }

    public static int getCount() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getInt(KEY_COUNT, 0);
    }

    public static void setSlotTime(SlotType type, long value) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).edit().putLong(PREFIX_SLOT_TIME + type.key, value).apply();
    }

    public static long getDayStart() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getLong(KEY_DAY_START, 0L);
    }

    public static void setSlotRetry(SlotType type, int value) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).edit().putInt(PREFIX_SLOT_RETRY + type.key, value).apply();
    }

    /**
     * Returns the stored day count only while less than ONE_DAY_MILLIS has passed since the day
     * start; otherwise it returns 0 and leaves the stored value in place. With no start stored,
     * the start reads as 0, so the result stays 0 until recordSession sets a start. Example: start
     * 10_000 and now 50_000 give 40_000 elapsed, so the stored count is returned.
     */
    public static int getDayCount() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        long start = getDayStart();
        long now = System.currentTimeMillis();
        return now - start < ONE_DAY_MILLIS ? prefs.getInt(KEY_DAY_COUNT, 0) : 0;
    }

    /**
     * Commits synchronously, unlike most of the other boolean setters here, which use apply.
     */
    public static void saveCommittedFlag(boolean value) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).edit().putBoolean(KEY_COMMITTED_FLAG, value).commit();
    }

    public static int getSessionCount() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getInt(KEY_SESSION_COUNT, 0);
    }

    public static void setAttemptCount(int value) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).edit().putInt(KEY_ATTEMPT_COUNT, value).apply();
    }

    public static int getShowCount() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getInt(KEY_SHOW_COUNT, 0);
    }

    public static void setSavedText(String value) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).edit().putString(KEY_TEXT, value).apply();
    }

    public static boolean isSyncFlag() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getBoolean(KEY_FLAG_SYNC, false);
    }

    /**
     * Only ever sets the flag to true; no method in this class clears it.
     */
    public static void setOptedIn() {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).edit().putBoolean(KEY_OPTED_IN, true).apply();
    }

    public static int getSlotShown(SlotType type) {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getInt(PREFIX_SLOT_SHOWN + type.key, 0);
    }

    public static String getExtraText() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getString(KEY_EXTRA_TEXT, "");
    }

    /**
     * Counterpart of setLongByKey; returns 0 when the key has no stored value.
     */
    public static long getLongByKey(String key) {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getLong(PREFIX_TIME + key, 0L);
    }

    /**
     * Counterpart of setPrefixedInt; setCountedInt values are not visible here because they use a
     * different prefix.
     */
    public static int getPrefixedInt(String key) {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getInt(PREFIX_STORED_INT + key, 0);
    }
}
