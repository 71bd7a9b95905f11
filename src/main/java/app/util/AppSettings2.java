/*
 * Stores the app's flags, counters, timestamps and text values in SharedPreferences behind static
 * getters and setters, so callers never handle keys or editors themselves. Most values live in one
 * preferences file opened once at class load; getStoredValue and setStoredValue use a second file,
 * and the consent flag uses a third file opened on each call. Every writer except setSelectedIndex
 * uses apply, so the in-memory value changes at once and the disk write happens in the background.
 * The risk checks combine a locally stored choice with a RiskConfig threshold, and the lock-screen
 * methods feed that same stored choice.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

/**
 * All members are static, so no instance is needed; each method reads or writes the preference
 * files directly or through another method here.
 */
public class AppSettings2 {
    /**
     * Key names are produced by StringDecoder when the class loads, and the accessors pass these
     * fields rather than literal strings, so a getter and its setter stay paired only while both
     * use the same field.
     */
    private static final String reservedKey = StringDecoder.decode("");
    private static final String pathKey = StringDecoder.decode("");
    private static final String lastRunTime = StringDecoder.decode("");
    private static final String extraKey = StringDecoder.decode("");
    private static final String enabledKey = StringDecoder.decode("");
    private static final String checkTime = StringDecoder.decode("");
    private static final String showPrompt = StringDecoder.decode("");
    private static final String boostedKey = StringDecoder.decode("");
    private static final String notificationClearTimeKey = StringDecoder.decode("");
    private static final String recordedTimeKey = StringDecoder.decode("");
    private static final String selectedIndexKey = StringDecoder.decode("");
    private static final String lastActionTimeKey = StringDecoder.decode("");
    private static final String securityReport = StringDecoder.decode("");
    private static final String fastReplayKey = StringDecoder.decode("");
    private static final String sentinel = StringDecoder.decode("");
    private static final String spareKey = StringDecoder.decode("");
    private static final String configChangedKey = StringDecoder.decode("");
    private static final String breakTimeKey = StringDecoder.decode("");
    private static final String smallBreakTimeKey = StringDecoder.decode("");
    private static final String secondBreakTimeKey = StringDecoder.decode("");
    private static final String secondSmallBreakTimeKey = StringDecoder.decode("");
    private static final String circleAnimKey = StringDecoder.decode("");
    private static final String openCountKey = StringDecoder.decode("");
    /**
     * These four keys are public, so code outside this class can name the same entries that the
     * accessors below read and write.
     */
    public static final String openApiCountKey = StringDecoder.decode("");
    public static final String extraOptionKey = StringDecoder.decode("");
    public static final String messageKey = StringDecoder.decode("");
    public static final String usageCountKey = StringDecoder.decode("");
    private static final String lastSavedTimeKey = StringDecoder.decode("");
    private static final String displayCountKey = StringDecoder.decode("");
    private static final String clickCountKey = StringDecoder.decode("");
    /**
     * Opened once when the class loads, so BoostApplication.getInstance() must already return the
     * application before any member of this class is first used; MODE_PRIVATE limits the file to
     * this app.
     */
    private static SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    /**
     * A separate file used only by getStoredValue and setStoredValue, so entries written to prefs
     * never collide with that value.
     */
    private static SharedPreferences secondaryPrefs = BoostApplication.getInstance().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    /**
     * These key fields are not final but are assigned only here and never reassigned in this
     * class.
     */
    private static String savedTextKey = StringDecoder.decode("");
    private static String lastTextKey = StringDecoder.decode("");
    private static String activatedKey = StringDecoder.decode("");
    private static String processEnabledKey = StringDecoder.decode("");
    private static String storedValueKey = StringDecoder.decode("");
    private static String riskOverrideKey = StringDecoder.decode("");
    private static String riskAllowedKey = StringDecoder.decode("");
    private static String autoRunKey = StringDecoder.decode("");

    public static long getLastRunTime() {
        // Zero is returned until setLastRunTime has stored a time.
        return prefs.getLong(lastRunTime, 0L);
    }

    public static boolean isEnabled() {
        return prefs.getBoolean(enabledKey, false);
    }

    public static long getSecondBreakTime() {
        // setSecondBreakTime stores an int, which is widened to long here; the entry must stay an
        // int, because getInt throws ClassCastException when the stored value has another type.
        return prefs.getInt(secondBreakTimeKey, 0);
    }

    public static long getSecondSmallBreakTime() {
        return prefs.getInt(secondSmallBreakTimeKey, 0);
    }

    public static int getCircleAnim() {
        return prefs.getInt(circleAnimKey, 0);
    }

    public static String getPathKey() {
        return prefs.getString(pathKey, "");
    }

    public static void incrementOpenCount() {
        // Reads the current count (0 when absent) and writes it plus one; apply updates the
        // in-memory value at once, so a following getOpenCount sees it, e.g. 0 becomes 1 on the
        // first call and 1 becomes 2 on the next.
        prefs.edit().putInt(openCountKey, AppSettings2.getOpenCount() + 1).apply();
    }

    public static void incrementClickCount() {
        // Same read-then-write as incrementOpenCount, applied to the click counter that
        // getClickCount reads.
        prefs.edit().putInt(clickCountKey, AppSettings2.getClickCount() + 1).apply();
    }

    public static void incrementDisplayCount() {
        // Same read-then-write again, for the counter read by getDisplayCount.
        prefs.edit().putInt(displayCountKey, AppSettings2.getDisplayCount() + 1).apply();
    }

    public static int getSelectedIndex() {
        // Returns -1 until a selection is stored, so callers can tell no choice apart from index
        // 0.
        return prefs.getInt(selectedIndexKey, -1);
    }

    public static boolean isShowPrompt() {
        // Defaults to true, so the prompt counts as shown until disableShowPrompt stores false.
        return prefs.getBoolean(showPrompt, true);
    }

    public static boolean isFastReplay() {
        // Defaults to true until setFastReplay stores a value.
        return prefs.getBoolean(fastReplayKey, true);
    }

    public static boolean isActivated() {
        return prefs.getBoolean(activatedKey, false);
    }

    public static boolean isBoosted() {
        return prefs.getBoolean(boostedKey, false);
    }

    public static boolean isConfigChanged() {
        // Defaults to true, so a fresh install reports a changed config until
        // setConfigChanged(false) is stored.
        return prefs.getBoolean(configChangedKey, true);
    }

    public static void setSelectedIndex(int n) {
        // Uses commit instead of apply, so the value reaches disk before this returns, and the
        // calling thread waits for that write.
        prefs.edit().putInt(selectedIndexKey, n).commit();
    }

    public static void setRecordedTime(Long l) {
        // The Long is unboxed for putLong, so a null argument throws NullPointerException;
        // setCheckTime and setNotificationClearTime behave the same way.
        prefs.edit().putLong(recordedTimeKey, l).apply();
    }

    public static void setLastSavedTime(long currentTimeMillis) {
        prefs.edit().putLong(lastSavedTimeKey, currentTimeMillis).apply();
    }

    public static void setMessage(String message) {
        prefs.edit().putString(messageKey, message).apply();
    }

    public static void setEnabled(boolean doOnOffRules) {
        AppSettings2.prefs.edit().putBoolean(AppSettings2.enabledKey, doOnOffRules).apply();
    }

    public static void setCheckTime(Long currentTimeMillis) {
        AppSettings2.prefs.edit().putLong(AppSettings2.checkTime, currentTimeMillis).apply();
    }

    public static void setSavedText(String text) {
        prefs.edit().putString(savedTextKey, text).apply();
    }

    public static void setStoredValue(String value) {
        // Writes to the secondary file, which getStoredValue also reads; using prefs here would
        // break the pair.
        secondaryPrefs.edit().putString(AppSettings2.storedValueKey, value).apply();
    }

    public static void setSecurityReport(String securityReportKey) {
        // getSecurityReport returns null rather than an empty string when nothing was stored, so
        // callers can tell absent from stored.
        prefs.edit().putString(AppSettings2.securityReport, securityReportKey).apply();
    }

    public static void setSentinel(String sentinelKey) {
        prefs.edit().putString(AppSettings2.sentinel, sentinelKey).apply();
    }

    public static void setProcessEnabled(boolean doProcess) {
        prefs.edit().putBoolean(processEnabledKey, doProcess).apply();
    }

    public static boolean isRiskOverridden() {
        // Only markRiskOverridden writes this key, and only with true, so once set, the override
        // is never cleared by this class.
        return prefs.getBoolean(riskOverrideKey, false);
    }

    public static void disableShowPrompt() {
        // Nothing in this class stores true again, so isShowPrompt stays false after this call.
        prefs.edit().putBoolean(AppSettings2.showPrompt, false).apply();
    }

    public static void markRiskOverridden() {
        // Switches isMediumRiskAllowed and isLockSaverRiskAllowed from the RiskConfig threshold to
        // the value stored by setRiskAllowed.
        prefs.edit().putBoolean(riskOverrideKey, true).apply();
    }

    public static void setFastReplay(boolean fastReplay) {
        prefs.edit().putBoolean(fastReplayKey, fastReplay).apply();
    }

    public static int getOpenCount() {
        return prefs.getInt(openCountKey, 0);
    }

    public static void setActivated(boolean z) {
        prefs.edit().putBoolean(activatedKey, z).apply();
    }

    public static long getRecordedTime() {
        return prefs.getLong(recordedTimeKey, 0L);
    }

    public static void setAutoRun(boolean z) {
        // isAutoRun returns true until this stores a value.
        prefs.edit().putBoolean(autoRunKey, z).apply();
    }

    public static int getClickCount() {
        return prefs.getInt(clickCountKey, 0);
    }

    public static void incrementUsageCount() {
        prefs.edit().putInt(usageCountKey, AppSettings2.getUsageCount() + 1).apply();
    }

    public static long getLastSavedTime() {
        return prefs.getLong(AppSettings2.lastSavedTimeKey, 0L);
    }

    public static void setLastActionTime(long currentTimeMillis) {
        prefs.edit().putLong(lastActionTimeKey, currentTimeMillis).apply();
    }

    public static int getDisplayCount() {
        return prefs.getInt(displayCountKey, 0);
    }

    public static void setRiskAllowed(boolean z) {
        prefs.edit().putBoolean(riskAllowedKey, z).apply();
    }

    public static String getMessage() {
        return prefs.getString(messageKey, "");
    }

    public static void setLastText(String text) {
        prefs.edit().putString(lastTextKey, text).apply();
    }

    public static long getCheckTime() {
        return prefs.getLong(AppSettings2.checkTime, 0L);
    }

    public static void setBoosted(boolean boosted) {
        prefs.edit().putBoolean(boostedKey, boosted).apply();
    }

    public static String getSavedText() {
        return prefs.getString(savedTextKey, "");
    }

    public static void setConfigChanged(boolean isConfigChanged) {
        prefs.edit().putBoolean(configChangedKey, isConfigChanged).apply();
    }

    public static String getStoredValue() {
        return secondaryPrefs.getString(AppSettings2.storedValueKey, "");
    }

    public static void setOpenApiCount(boolean openApiCount) {
        prefs.edit().putBoolean(openApiCountKey, openApiCount).apply();
    }

    public static String getSecurityReport() {
        return prefs.getString(AppSettings2.securityReport, null);
    }

    public static void setExtraOption(boolean l) {
        prefs.edit().putBoolean(AppSettings2.extraOptionKey, l).apply();
    }

    public static String getSentinel() {
        // Returns null when nothing was stored, like getSecurityReport.
        return prefs.getString(AppSettings2.sentinel, null);
    }

    public static void setNotificationClearTime(Long notificationClear) {
        prefs.edit().putLong(notificationClearTimeKey, notificationClear).apply();
    }

    public static boolean isProcessEnabled() {
        // Defaults to true until setProcessEnabled stores false.
        return prefs.getBoolean(processEnabledKey, true);
    }

    public static void setBreakTime(int break_TIME) {
        prefs.edit().putInt(breakTimeKey, break_TIME).apply();
    }

    public static boolean isAutoRun() {
        return prefs.getBoolean(AppSettings2.autoRunKey, true);
    }

    public static void setSmallBreakTime(int SMALL_BREAK_TIME) {
        prefs.edit().putInt(smallBreakTimeKey, SMALL_BREAK_TIME).apply();
    }

    public static int getUsageCount() {
        return prefs.getInt(AppSettings2.usageCountKey, 0);
    }

    public static void setLastRunTime(long currentTimeMillis) {
        AppSettings2.prefs.edit().putLong(AppSettings2.lastRunTime, currentTimeMillis).apply();
    }

    public static long getLastActionTime() {
        return prefs.getLong(lastActionTimeKey, 0L);
    }

    public static void setSecondBreakTime(int break_TIME2) {
        prefs.edit().putInt(secondBreakTimeKey, break_TIME2).apply();
    }

    public static boolean isRiskAllowed() {
        // Defaults to true, so after markRiskOverridden and before any setRiskAllowed call, both
        // risk checks report allowed.
        return prefs.getBoolean(riskAllowedKey, true);
    }

    public static void setSecondSmallBreakTime(int SMALL_BREAK_TIME2) {
        prefs.edit().putInt(secondSmallBreakTimeKey, SMALL_BREAK_TIME2).apply();
    }

    // Once overridden, the stored choice wins over the remote risk config.
    public static boolean isMediumRiskAllowed() {
        // Example: with the override unset and the medium threshold false, this returns false
        // whatever setRiskAllowed stored; after markRiskOverridden and setRiskAllowed(true), it
        // returns true even while the threshold is false.
        return isRiskOverridden() ? AppSettings2.isRiskAllowed() : RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.MEDIUM_RISK).getThreshold();
    }

    public static void setCircleAnim(int CIRCLE_ANIM) {
        prefs.edit().putInt(circleAnimKey, CIRCLE_ANIM).apply();
    }

    public static boolean isLockSaverRiskAllowed() {
        // Reads the same override flag and the same stored value as isMediumRiskAllowed, and only
        // the remote level differs, so once overridden, one stored choice governs both.
        return isRiskOverridden() ? AppSettings2.isRiskAllowed() : RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.LOCK_SAVER_RISK).getThreshold();
    }

    public static void setPathKey(String safeInsurancePath) {
        // getPathKey returns an empty string until this has stored a path.
        prefs.edit().putString(pathKey, safeInsurancePath).apply();
    }

    public static String getLastText() {
        return prefs.getString(lastTextKey, "");
    }

    public static boolean isOpenApiCount() {
        return prefs.getBoolean(AppSettings2.openApiCountKey, false);
    }

    public static boolean isExtraOption() {
        return prefs.getBoolean(extraOptionKey, false);
    }

    public static long getNotificationClearTime() {
        return prefs.getLong(AppSettings2.notificationClearTimeKey, 0L);
    }

    public static int getBreakTime() {
        return prefs.getInt(breakTimeKey, 0);
    }

    public static int getSmallBreakTime() {
        return prefs.getInt(smallBreakTimeKey, 0);
    }

    // Members added for their callers; keys of their own (the first commit's keys are hidden).
    private static final String concealAgreedKey = "conceal_agreed";
    private static final String firstLaunchDoneKey = "first_launch_done";
    private static final String permissionAskedKey = "permission_asked";
    private static final String launchTimesKey = "launch_times";
    private static final String wifiTestCountKey = "wifi_test_count";
    private static final String fakeWhiteListKey = "fake_white_list";
    private static final String lockScreenModifyTimeKey = "lock_screen_modify_time";
    private static final String overlayRequestCountKey = "overlay_request_count";
    private static final String overlayDeniedCountKey = "overlay_denied_count";
    private static final String overlayRequestTimeKey = "overlay_request_time";
    private static final String usageRequestCountKey = "usage_request_count";
    private static final String usageDeniedCountKey = "usage_denied_count";
    private static final String usageRequestTimeKey = "usage_request_time";
    private static final String riskConfigKey = "risk_config";
    private static final String switchConfigKey = "switch_config";
    private static final String whitelistConfigKey = "whitelist_config";
    private static final String whitelistModeKey = "whitelist_mode";
    private static final String whitelistOrderKey = "whitelist_order";
    private static final String switchFlagKey = "switch_flag";
    private static final String transIconFlagKey = "trans_icon_flag";
    private static final String testTypeKey = "test_type";

    // Read through the current application each time (the consent decides the app's start).
    public static boolean isConcealAgreed() {
        // The file name and the entry name are both concealAgreedKey, a file apart from prefs; the
        // result is false until setConcealAgreed(true) is stored.
        return BoostApplication.getInstance().getSharedPreferences(concealAgreedKey, Context.MODE_PRIVATE)
                .getBoolean(concealAgreedKey, false);
    }

    public static void setConcealAgreed(boolean agreed) {
        // Must address the same file and key as isConcealAgreed, or the consent would never be
        // read back.
        BoostApplication.getInstance().getSharedPreferences(concealAgreedKey, Context.MODE_PRIVATE)
                .edit().putBoolean(concealAgreedKey, agreed).apply();
    }

    public static void setFlagN(boolean done) {
        // Stores the flag that isFirstLaunchDone reads under firstLaunchDoneKey; it is false until
        // this writes true.
        prefs.edit().putBoolean(firstLaunchDoneKey, done).apply();
    }

    public static boolean isFirstLaunchDone() {
        return prefs.getBoolean(firstLaunchDoneKey, false);
    }

    public static boolean isPermissionAsked() {
        return prefs.getBoolean(permissionAskedKey, false);
    }

    public static void setPermissionAsked(boolean asked) {
        prefs.edit().putBoolean(permissionAskedKey, asked).apply();
    }

    public static long getTimeO() {
        // Stored as a long; setTimeO overwrites the value rather than adding to it.
        return prefs.getLong(launchTimesKey, 0L);
    }

    public static void setTimeO(long times) {
        prefs.edit().putLong(launchTimesKey, times).apply();
    }

    public static int getWifiTestCount() {
        return prefs.getInt(wifiTestCountKey, 0);
    }

    public static void setWifiTestCount(int count) {
        prefs.edit().putInt(wifiTestCountKey, count).apply();
    }

    public static int getTestType() {
        // Returns 0 when nothing was stored under testTypeKey.
        return prefs.getInt(testTypeKey, 0);
    }

    public static boolean isFakeWhiteListEnabled() {
        return prefs.getBoolean(fakeWhiteListKey, false);
    }

    public static void setFakeWhiteListEnabled(boolean enabled) {
        prefs.edit().putBoolean(fakeWhiteListKey, enabled).apply();
    }

    // The lock-screen switch of the menu overrides the remote risk config (see isMediumRiskAllowed).
    public static void prepareLockScreenToggle() {
        markRiskOverridden();
    }

    public static void setLockScreenEnabled(boolean enabled) {
        // The choice is stored through setRiskAllowed, but isLockScreenEnabled reads it only after
        // prepareLockScreenToggle has set the override; e.g. with the override unset and the
        // threshold true, setLockScreenEnabled(false) still leaves isLockScreenEnabled true.
        setRiskAllowed(enabled);
        // Records the wall-clock time of the change for getLockScreenModifyTime, so changing the
        // device clock shifts what is stored.
        prefs.edit().putLong(lockScreenModifyTimeKey, System.currentTimeMillis()).apply();
    }

    public static long getLockScreenModifyTime() {
        return prefs.getLong(lockScreenModifyTimeKey, 0L);
    }

    public static boolean isLockScreenEnabled() {
        // Lock screen, risk alert and alert all return isMediumRiskAllowed, so these three can
        // never differ from each other.
        return isMediumRiskAllowed();
    }

    public static boolean isLockSaverEnabled() {
        // Uses the lock-saver level of RiskConfig but the same stored choice, so after the
        // override, setLockScreenEnabled also decides this result.
        return isLockSaverRiskAllowed();
    }

    public static boolean isRiskAlertEnabled() {
        return isMediumRiskAllowed();
    }

    public static boolean isAlertEnabled() {
        return isMediumRiskAllowed();
    }

    public static boolean isTabEnabled() {
        // Reads the key written by setSwitchFlag and is false until that stores true.
        return prefs.getBoolean(switchFlagKey, false);
    }

    public static void setSwitchFlag(boolean enabled) {
        prefs.edit().putBoolean(switchFlagKey, enabled).apply();
    }

    public static void setTransIconFlag(boolean enabled) {
        prefs.edit().putBoolean(transIconFlagKey, enabled).apply();
    }

    public static int getOverlayRequestCount() {
        return prefs.getInt(overlayRequestCountKey, 0);
    }

    public static void incrementOverlayRequestCount() {
        // Read-then-write like incrementOpenCount; getOverlayRequestCount sees the new value at
        // once.
        prefs.edit().putInt(overlayRequestCountKey, getOverlayRequestCount() + 1).apply();
    }

    public static int getOverlayDeniedCount() {
        return prefs.getInt(overlayDeniedCountKey, 0);
    }

    public static void incrementOverlayDeniedCount() {
        // Same increment, for the denied-overlay counter.
        prefs.edit().putInt(overlayDeniedCountKey, getOverlayDeniedCount() + 1).apply();
    }

    public static long getLastOverlayRequestTime() {
        return prefs.getLong(overlayRequestTimeKey, 0L);
    }

    public static void setLastOverlayRequestTime(long time) {
        // Stores whatever time the caller passes; 0 from the getter means no request was recorded.
        prefs.edit().putLong(overlayRequestTimeKey, time).apply();
    }

    public static int getUsageRequestCount() {
        return prefs.getInt(usageRequestCountKey, 0);
    }

    public static void increaseUsageRequestCount() {
        // Same increment as the overlay counters, for usage requests.
        prefs.edit().putInt(usageRequestCountKey, getUsageRequestCount() + 1).apply();
    }

    public static int getUsageDeniedCount() {
        return prefs.getInt(usageDeniedCountKey, 0);
    }

    public static void increaseUsageDeniedCount() {
        // Same increment, for usage denials.
        prefs.edit().putInt(usageDeniedCountKey, getUsageDeniedCount() + 1).apply();
    }

    public static long getUsageRequestTime() {
        return prefs.getLong(usageRequestTimeKey, 0L);
    }

    public static void setUsageRequestTime(long time) {
        prefs.edit().putLong(usageRequestTimeKey, time).apply();
    }

    public static String getRiskConfig() {
        // Returns the text exactly as setRiskConfig stored it, or an empty string when none;
        // nothing is parsed here.
        return prefs.getString(riskConfigKey, "");
    }

    public static void setRiskConfig(String json) {
        prefs.edit().putString(riskConfigKey, json).apply();
    }

    public static String getSwitchConfig() {
        return prefs.getString(switchConfigKey, "");
    }

    public static void setSwitchConfig(String json) {
        prefs.edit().putString(switchConfigKey, json).apply();
    }

    public static String getWhitelistConfig() {
        return prefs.getString(whitelistConfigKey, "");
    }

    public static void setWhitelistConfig(String json) {
        prefs.edit().putString(whitelistConfigKey, json).apply();
    }

    // Whitelist mode (ConfigManager.MODE_*) and order; read back under the callers' names.
    public static void setWhitelistMode(int mode) {
        prefs.edit().putInt(whitelistModeKey, mode).apply();
    }

    public static void setWhitelistOrder(int order) {
        prefs.edit().putInt(whitelistOrderKey, order).apply();
    }

    public static int getMenuMode() {
        // Reads the key written by setWhitelistMode and defaults to 0.
        return prefs.getInt(whitelistModeKey, 0);
    }

    public static int getMenuSubMode() {
        // Reads the key written by setWhitelistOrder and defaults to 0.
        return prefs.getInt(whitelistOrderKey, 0);
    }

    public static int getIntY() {
        // Returns exactly the value of getMenuMode.
        return getMenuMode();
    }

    public static int getIntZ() {
        // Returns exactly the value of getMenuSubMode.
        return getMenuSubMode();
    }
}
