package kywf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.app.booster.app.BoostApplication;
import com.app.booster.app.DataPipeStartup;

import java.util.ArrayList;
import java.util.List;

import app.util.AdConfigKeys;
import app.util.AdConfigKeys.RiskLevel;
import app.util.AdFlags;
import app.util.AdHelper;
import app.util.AppSettings2;
import app.util.BoolSuppliers;
import app.util.DateHelper;
import app.util.Logger2;
import app.util.NetworkUtils3;
import app.util.PrefsStore2;
import app.util.RiskConfig;
import app.util.RiskConfig.RiskLevelConfig;
import app.util.SdkEntry;
import app.util.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    public static final String LOG_TAG = StringDecoder.decode("");
    private static final String DEFAULT_CONFIG = StringDecoder.decode("");
    private static final String SETTINGS_KEY = StringDecoder.decode("");
    private static final String ARRAY_KEY = StringDecoder.decode("");
    public static final String CACHED_CONFIG = StringDecoder.decode("");
    private static final String BOOST_ENABLED_KEY = StringDecoder.decode("");
    private static final String CLEAN_LEVEL_KEY = StringDecoder.decode("");
    private static final String CLEAN_COUNT_KEY = StringDecoder.decode("");
    private static final String CLEAN_INTERVAL_KEY = StringDecoder.decode("");
    private static final String CLEAN_THRESHOLD_KEY = StringDecoder.decode("");
    private static final String CLEAN_ENABLED_KEY = StringDecoder.decode("");
    private static final String NOTIFY_LEVEL_KEY = StringDecoder.decode("");
    private static final String NOTIFY_COUNT_KEY = StringDecoder.decode("");
    private static final String NOTIFY_INTERVAL_KEY = StringDecoder.decode("");
    private static final String NOTIFY_THRESHOLD_KEY = StringDecoder.decode("");
    private static final String ICON_ENABLED_KEY = StringDecoder.decode("");
    private static final String ICON_LEVEL_KEY = StringDecoder.decode("");
    private static final String ICON_COUNT_KEY = StringDecoder.decode("");
    private static final String ICON_SCALE_KEY = StringDecoder.decode("");
    private static final String AD_SCALE_KEY = StringDecoder.decode("");
    private static final String AD_COUNT_KEY = StringDecoder.decode("");
    private static final String WHITELIST_ENABLED_KEY = StringDecoder.decode("");
    private static final String WHITELIST_LEVEL_KEY = StringDecoder.decode("");
    private static final String SCENE_LIST_KEY = StringDecoder.decode("");
    private static final String SCENE_ID_KEY = StringDecoder.decode("");
    private static final String SCENE_PACKAGE_KEY = StringDecoder.decode("");
    private static final String SCENE_ACTION_KEY = StringDecoder.decode("");
    private static final String SCENE_DELAY_KEY = StringDecoder.decode("");
    private static final String SCENE_REPEAT_KEY = StringDecoder.decode("");
    private static final String SCENE_MAX_KEY = StringDecoder.decode("");
    private static final String SCENE_MIN_KEY = StringDecoder.decode("");
    private static final String SCENE_WEIGHT_KEY = StringDecoder.decode("");
    private static final String SCENE_PRIORITY_KEY = StringDecoder.decode("");
    private static final String SCENE_TYPE_KEY = StringDecoder.decode("");
    private static final String SCENE_RATIO_KEY = StringDecoder.decode("");
    private static final String EXTRA_INT_KEY = StringDecoder.decode("");
    private static final String SWITCH_ENABLED_KEY = StringDecoder.decode("");
    private static final String EXTRA_FLAG_KEY = StringDecoder.decode("");
    private static final String PRIMARY_PACKAGE_KEY = StringDecoder.decode("");
    private static final String EXTRA_DELAY_KEY = StringDecoder.decode("");
    private static final String SECONDARY_PACKAGE_KEY = StringDecoder.decode("");
    private static final String EXTRA_RATIO_KEY = StringDecoder.decode("");
    private static final String TERTIARY_PACKAGE_KEY = StringDecoder.decode("");
    private static final String EXTRA_SCALE_KEY = StringDecoder.decode("");
    private static final String QUATERNARY_PACKAGE_KEY = StringDecoder.decode("");
    private static final String EXTRA_PACKAGE_KEY = StringDecoder.decode("");
    private static final String MODE_KEY = StringDecoder.decode("");
    public static final int MODE_NONE = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_BOTH = 2;
    private static final String BOTTOM_LEVEL_KEY = StringDecoder.decode("");
    private static final String BOTTOM_ENABLED_KEY = StringDecoder.decode("");
    private static final String BOTTOM_TEXT_KEY = StringDecoder.decode("");
    private static final String BOTTOM_COUNT_KEY = StringDecoder.decode("");
    private static final String BOTTOM_SCALE_KEY = StringDecoder.decode("");
    private static final String BOTTOM_FLAG_KEY = StringDecoder.decode("");
    private static final String BOTTOM_DELAY_KEY = StringDecoder.decode("");
    private static final String WHITELIST_ARRAY_KEY = StringDecoder.decode("");
    private static final String BLACKLIST_ARRAY_KEY = StringDecoder.decode("");
    private static final String SPLIT_LIST_KEY = StringDecoder.decode("");
    private static final String SPLIT_LIMIT_KEY = StringDecoder.decode("");
    private static final String BOTTOM_REPEAT_KEY = StringDecoder.decode("");
    private static final String BOTTOM_TEXT_ALT_KEY = StringDecoder.decode("");
    private static final String BOTTOM_ICON_KEY = StringDecoder.decode("");
    private static final String BOTTOM_LABEL_KEY = StringDecoder.decode("");
    private static final String BOTTOM_TITLE_KEY = StringDecoder.decode("");
    private static final String BOTTOM_MODE_KEY = StringDecoder.decode("");
    private static final String SCREEN_ON_KEY = StringDecoder.decode("");
    private static final String SCREEN_OFF_KEY = StringDecoder.decode("");
    private static final String TOP_LEVEL_KEY = StringDecoder.decode("");
    private static final String TOP_ENABLED_KEY = StringDecoder.decode("");
    private static final String TOP_TEXT_KEY = StringDecoder.decode("");
    private static final String TOP_ICON_KEY = StringDecoder.decode("");
    private static final String TOP_FOOTER_KEY = StringDecoder.decode("");
    private static final String TOP_COUNT_KEY = StringDecoder.decode("");
    private static final String TOP_SCALE_KEY = StringDecoder.decode("");
    private static final String TOP_FLAG_KEY = StringDecoder.decode("");
    private static final String TOP_DELAY_KEY = StringDecoder.decode("");
    private static final String TOP_WAIT_KEY = StringDecoder.decode("");
    private static final String TOP_HOLD_KEY = StringDecoder.decode("");
    private static final String TOP_LIMIT_KEY = StringDecoder.decode("");
    private static final String TOP_MAX_KEY = StringDecoder.decode("");
    private static final String TOP_MIN_KEY = StringDecoder.decode("");
    private static final String UNLOCK_KEY = StringDecoder.decode("");
    private static final String LOCK_KEY = StringDecoder.decode("");
    private static final String MAX_RETRIES_KEY = StringDecoder.decode("");
    private static final String COOLDOWN_KEY = StringDecoder.decode("");
    private static final String SILENT_KEY = StringDecoder.decode("");
    private static final String TOKEN_FIELD_KEY = StringDecoder.decode("");
    private static final String PAGE_ID_KEY = StringDecoder.decode("");
    private static final String CHANNEL_ID_KEY = StringDecoder.decode("");
    private static final String LAUNCH_EVENT_KEY = AdFlags.DEBUG ? StringDecoder.decode("") : StringDecoder.decode("");
    private static final String LIST_EVENT_KEY = AdFlags.DEBUG ? StringDecoder.decode("") : StringDecoder.decode("");
    private static final String PERMISSION_EVENT_KEY = AdFlags.DEBUG ? StringDecoder.decode("") : StringDecoder.decode("");
    private static final String CONFIG_EVENT_KEY = AdFlags.DEBUG ? StringDecoder.decode("") : StringDecoder.decode("");
    private static SdkEntry.ResultCallback CONFIG_CALLBACK = (event, result) -> {
        Logger2.i(LOG_TAG, StringDecoder.decode(""), result);
        AppSettings2.setWhitelistConfig(result);
        applyWhitelistConfig(result);
    };
    private static SdkEntry.ResultCallback LIST_CALLBACK = (event, result) -> {
        Logger2.i(LOG_TAG, StringDecoder.decode(""), result);
        applyNotificationConfig(result);
    };
    private static SdkEntry.ResultCallback PERMISSION_CALLBACK = (event, result) -> {
        Logger2.i(LOG_TAG, StringDecoder.decode(""), result);
        applyLaunchConfig(result);
    };
    private static SdkEntry.ResultCallback LAUNCH_CALLBACK = (event, result) -> {
        Logger2.i(LOG_TAG, StringDecoder.decode(""), result);
        if (parseConfig(result, true)) {
            AppSettings2.setRiskConfig(result);
        }
    };
    private static SdkEntry.ResultCallback SWITCH_CALLBACK = (event, result) -> {
        Logger2.i(LOG_TAG, StringDecoder.decode(""), result);
        AppSettings2.setSwitchConfig(result);
    };

    // Picks one of two arrays inside the wrapper object, depending on the organ config mode.
    private static JSONArray getConfigArray(JSONObject config, String baseKey) {
        boolean isServerConfig;
        JSONObject wrapper = config.optJSONObject(baseKey);
        if (wrapper != null) {
            isServerConfig = BoostApplication.shouldUseOrganConfig();
            return isServerConfig ? wrapper.optJSONArray(StringDecoder.decode("")) : wrapper.optJSONArray(StringDecoder.decode(""));
        }
        return null;
    }

    public static void restoreConfig() {
        String stored = AppSettings2.getRiskConfig();
        String logTag = LOG_TAG;
        Logger2.i(logTag, StringDecoder.decode(""), stored + "");
        if (TextUtils.isEmpty(stored) && parseConfig(CACHED_CONFIG, false)) {
            AppSettings2.setRiskConfig(CACHED_CONFIG);
            Logger2.i(logTag, StringDecoder.decode(""), stored + "");
        }
    }

    public static boolean parseConfig(String json, boolean fromOwnProcess) {
        JSONArray configArray;
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject rootConfig = new JSONObject(json);
            if (rootConfig.has(StringDecoder.decode(""))) {
                int threshold = rootConfig.getInt(StringDecoder.decode(""));
                RiskConfig.setThreshold(threshold);
            }
            int dailyLimit = rootConfig.optInt(StringDecoder.decode(""), 5);
            RiskConfig.setDailyLimit(dailyLimit);
            boolean hintsEnabled = rootConfig.optBoolean(StringDecoder.decode(""), true);
            PrefsStore2.getInstance().setHintsFlag(hintsEnabled);
            if (BoostApplication.shouldUseOrganConfig()) {
                PrefsStore2 prefs = PrefsStore2.getInstance();
                if (prefs.isMigrated() && fromOwnProcess) {
                    Logger2.warn(LOG_TAG, StringDecoder.decode(""));
                    return false;
                }
            }
            
            configArray = getConfigArray(rootConfig, ARRAY_KEY);
            if (configArray == null || configArray.length() <= 0) {
                return true;
            }
            
            // The array entries are matched to the risk levels by position.
            for (int idx = 0; idx < configArray.length() && idx < RiskLevel.values().length; idx++) {
                RiskLevel riskLevel = RiskLevel.values()[idx];
                RiskLevelConfig levelConfig = RiskConfig.getRiskConfig(riskLevel);
                JSONObject category = configArray.optJSONObject(idx);
                if (category.has(StringDecoder.decode(""))) {
                    int count = category.getInt(StringDecoder.decode(""));
                    levelConfig.count = count;
                }
                if (category.has(StringDecoder.decode(""))) {
                    boolean flag = category.getBoolean(StringDecoder.decode(""));
                    levelConfig.setCondition(new BoolSuppliers(flag));
                }
                if (category.has(StringDecoder.decode(""))) {
                    boolean flag = category.getBoolean(StringDecoder.decode(""));
                    levelConfig.setGate(new BoolSuppliers(flag));
                }
                if (category.has(StringDecoder.decode(""))) {
                    long expireTime = category.getLong(StringDecoder.decode(""));
                    levelConfig.expireTime = expireTime;
                }
                if (category.has(StringDecoder.decode(""))) {
                    int priority = category.getInt(StringDecoder.decode(""));
                    levelConfig.priority = priority;
                }
                if (category.has(StringDecoder.decode(""))) {
                    int minCount = category.getInt(StringDecoder.decode(""));
                    levelConfig.minCount = minCount;
                }
                if (category.has(StringDecoder.decode(""))) {
                    int maxTimes = category.getInt(StringDecoder.decode(""));
                    levelConfig.maxShowTimes = maxTimes;
                }
                if (category.has(StringDecoder.decode(""))) {
                    int delay = category.getInt(StringDecoder.decode(""));
                    levelConfig.delaySeconds = delay;
                }
                if (category.has(StringDecoder.decode(""))) {
                    boolean flag = category.getBoolean(StringDecoder.decode(""));
                    levelConfig.skipOnce = flag;
                }
                if (category.has(StringDecoder.decode(""))) {
                    boolean flag = category.getBoolean(StringDecoder.decode(""));
                    levelConfig.isOnlyOnce = flag;
                }
                if (category.has(StringDecoder.decode(""))) {
                    boolean flag = category.getBoolean(StringDecoder.decode(""));
                    levelConfig.allowOnLock = flag;
                }
                if (category.has(StringDecoder.decode(""))) {
                    boolean flag = category.getBoolean(StringDecoder.decode(""));
                    levelConfig.enabledOnWifi = flag;
                }
                if (category.has(StringDecoder.decode(""))) {
                    boolean flag = category.getBoolean(StringDecoder.decode(""));
                    levelConfig.enabledOnCharge = flag;
                }
                if (category.has(StringDecoder.decode(""))) {
                    boolean flag = category.getBoolean(StringDecoder.decode(""));
                    levelConfig.autoRetry = flag;
                }
                if (category.has(EXTRA_INT_KEY)) {
                    int val = category.optInt(EXTRA_INT_KEY);
                    levelConfig.countA = val;
                }
                if (category.has(EXTRA_FLAG_KEY)) {
                    int val = category.optInt(EXTRA_FLAG_KEY);
                    levelConfig.countB = val;
                }
                if (category.has(EXTRA_DELAY_KEY)) {
                    int val = category.optInt(EXTRA_DELAY_KEY);
                    levelConfig.countC = val;
                }
                if (category.has(EXTRA_RATIO_KEY)) {
                    String raw = category.getString(EXTRA_RATIO_KEY);
                    levelConfig.scoreMin = Float.parseFloat(raw);
                }
                if (category.has(EXTRA_SCALE_KEY)) {
                    String raw = category.getString(EXTRA_SCALE_KEY);
                    levelConfig.scoreMax = Float.parseFloat(raw);
                }
                if (category.has(BOOST_ENABLED_KEY)) {
                    boolean flag = category.getBoolean(BOOST_ENABLED_KEY);
                    levelConfig.reversed = flag;
                }
                if (category.has(CLEAN_LEVEL_KEY)) {
                    int val = category.getInt(CLEAN_LEVEL_KEY);
                    levelConfig.step = val;
                }
                if (category.has(CLEAN_COUNT_KEY)) {
                    int val = category.getInt(CLEAN_COUNT_KEY);
                    levelConfig.weightA = val;
                }
                if (category.has(CLEAN_INTERVAL_KEY)) {
                    int val = category.getInt(CLEAN_INTERVAL_KEY);
                    levelConfig.weightB = val;
                }
                if (category.has(CLEAN_THRESHOLD_KEY)) {
                    int val = category.getInt(CLEAN_THRESHOLD_KEY);
                    levelConfig.weightC = val;
                }
                if (category.has(NOTIFY_LEVEL_KEY)) {
                    int val = category.getInt(NOTIFY_LEVEL_KEY);
                    levelConfig.weightD = val;
                }
                if (category.has(NOTIFY_COUNT_KEY)) {
                    int val = category.getInt(NOTIFY_COUNT_KEY);
                    levelConfig.weightE = val;
                }
                if (category.has(NOTIFY_INTERVAL_KEY)) {
                    int val = category.getInt(NOTIFY_INTERVAL_KEY);
                    levelConfig.weightF = val;
                }
                if (category.has(NOTIFY_THRESHOLD_KEY)) {
                    int val = category.getInt(NOTIFY_THRESHOLD_KEY);
                    levelConfig.weightG = val;
                }
                if (category.has(ICON_ENABLED_KEY)) {
                    int val = category.getInt(ICON_ENABLED_KEY);
                    levelConfig.weightH = val;
                }
                if (category.has(SCREEN_OFF_KEY)) {
                    int val = category.getInt(SCREEN_OFF_KEY);
                    levelConfig.waitMillis = val;
                }
                if (category.has(TOP_LEVEL_KEY)) {
                    int val = category.getInt(TOP_LEVEL_KEY);
                    levelConfig.maxCount = val;
                }
                if (category.has(ICON_SCALE_KEY)) {
                    String raw = category.getString(ICON_SCALE_KEY);
                    levelConfig.alphaStart = Float.parseFloat(raw);
                }
                if (category.has(ICON_LEVEL_KEY)) {
                    boolean flag = category.getBoolean(ICON_LEVEL_KEY);
                    levelConfig.setHideCondition(new BoolSuppliers(flag));
                }
                if (category.has(AD_SCALE_KEY)) {
                    String raw = category.getString(AD_SCALE_KEY);
                    levelConfig.alphaEnd = Float.parseFloat(raw);
                }
                if (category.has(AD_COUNT_KEY)) {
                    int val = category.getInt(AD_COUNT_KEY);
                    levelConfig.repeatCount = val;
                }
                if (category.has(SCENE_DELAY_KEY)) {
                    int val = category.getInt(SCENE_DELAY_KEY);
                    levelConfig.mode1 = val;
                }
                if (category.has(SCENE_REPEAT_KEY)) {
                    int val = category.getInt(SCENE_REPEAT_KEY);
                    levelConfig.mode2 = val;
                }
                if (category.has(SCENE_MAX_KEY)) {
                    int val = category.getInt(SCENE_MAX_KEY);
                    levelConfig.mode3 = val;
                }
                if (category.has(SCENE_MIN_KEY)) {
                    int val = category.getInt(SCENE_MIN_KEY);
                    levelConfig.delaySec = val;
                }
                if (category.has(SCENE_WEIGHT_KEY)) {
                    int val = category.getInt(SCENE_WEIGHT_KEY);
                    levelConfig.durationSec = val;
                }
                if (category.has(SCENE_TYPE_KEY)) {
                    int val = category.getInt(SCENE_TYPE_KEY);
                    levelConfig.frequency = val;
                }
                if (category.has(SCENE_RATIO_KEY)) {
                    double val = category.getDouble(SCENE_RATIO_KEY);
                    levelConfig.ratio = val;
                }
                if (category.has(UNLOCK_KEY)) {
                    int val = category.getInt(UNLOCK_KEY);
                    levelConfig.batchSize = val;
                }
                if (category.has(LOCK_KEY)) {
                    boolean flag = category.getBoolean(LOCK_KEY);
                    levelConfig.forceShow = flag;
                }
                if (category.has(TOP_ENABLED_KEY)) {
                    int val = category.optInt(TOP_ENABLED_KEY, 0);
                    levelConfig.minInterval = val;
                }
                if (category.has(MAX_RETRIES_KEY)) {
                    int val = category.optInt(MAX_RETRIES_KEY, 0);
                    levelConfig.maxRetries = val;
                }
                if (category.has(COOLDOWN_KEY)) {
                    int val = category.optInt(COOLDOWN_KEY, 0);
                    levelConfig.cooldownSec = val;
                }
                if (category.has(TOP_COUNT_KEY)) {
                    int val = category.optInt(TOP_COUNT_KEY, 0);
                    levelConfig.tier = val;
                }
                if (category.has(BOTTOM_TEXT_KEY)) {
                    String val = category.optString(BOTTOM_TEXT_KEY, StringDecoder.decode(""));
                    levelConfig.serverUrl = val;
                }
                if (category.has(BOTTOM_TITLE_KEY)) {
                    String val = category.optString(BOTTOM_TITLE_KEY, StringDecoder.decode(""));
                    levelConfig.fallbackUrl = val;
                }
                if (category.has(BOTTOM_MODE_KEY)) {
                    int val = category.optInt(BOTTOM_MODE_KEY, 4);
                    levelConfig.displayMode = val;
                }
                if (category.has(BOTTOM_LABEL_KEY)) {
                    String val = category.optString(BOTTOM_LABEL_KEY, StringDecoder.decode(""));
                    levelConfig.titleText = val;
                }
                if (category.has(BOTTOM_REPEAT_KEY)) {
                    int val = category.optInt(BOTTOM_REPEAT_KEY, 2);
                    levelConfig.columnCount = val;
                }
                if (category.has(TOP_TEXT_KEY)) {
                    String val = category.optString(TOP_TEXT_KEY, StringDecoder.decode(""));
                    levelConfig.extraText = val;
                }
                if (category.has(TOP_FOOTER_KEY)) {
                    int val = category.optInt(TOP_FOOTER_KEY, 3);
                    levelConfig.sampleCount = val;
                }
                if (category.has(TOP_MAX_KEY)) {
                    boolean flag = category.optBoolean(TOP_MAX_KEY, true);
                    levelConfig.useCache = flag;
                }
                if (category.has(TOP_FLAG_KEY)) {
                    boolean flag = category.optBoolean(TOP_FLAG_KEY, false);
                    levelConfig.forceRemote = flag;
                }
                if (category.has(TOP_DELAY_KEY)) {
                    int val = category.optInt(TOP_DELAY_KEY, 3);
                    levelConfig.levelA = val;
                }
                if (category.has(TOP_WAIT_KEY)) {
                    int val = category.optInt(TOP_WAIT_KEY, 2);
                    levelConfig.levelB = val;
                }
                if (category.has(TOP_HOLD_KEY)) {
                    int val = category.optInt(TOP_HOLD_KEY, 1);
                    levelConfig.levelC = val;
                }
                if (category.has(TOP_LIMIT_KEY)) {
                    int val = category.optInt(TOP_LIMIT_KEY, 1);
                    levelConfig.refreshSec = val;
                }
                if (category.has(TOP_MIN_KEY)) {
                    boolean flag = category.optBoolean(TOP_MIN_KEY, true);
                    levelConfig.enableAnimation = flag;
                }
                if (category.has(TOP_SCALE_KEY)) {
                    long val = category.optLong(TOP_SCALE_KEY, 60L);
                    levelConfig.timeoutSec = val;
                }
                if (category.has(BOTTOM_ENABLED_KEY)) {
                    boolean flag = category.optBoolean(BOTTOM_ENABLED_KEY, true);
                    levelConfig.isPrefetch = flag;
                }
                if (category.has(SILENT_KEY)) {
                    boolean flag = category.optBoolean(SILENT_KEY, true);
                    levelConfig.isSilent = flag;
                }
                if (category.has(BOTTOM_LEVEL_KEY)) {
                    int val = category.optInt(BOTTOM_LEVEL_KEY, 1);
                    levelConfig.windowSize = val;
                }
                if (category.has(BOTTOM_SCALE_KEY)) {
                    int val = category.optInt(BOTTOM_SCALE_KEY, 100);
                    levelConfig.startIndex = val;
                }
                if (category.has(BOTTOM_FLAG_KEY)) {
                    int val = category.optInt(BOTTOM_FLAG_KEY, 60);
                    levelConfig.intervalSec = val;
                }
                if (category.has(BOTTOM_DELAY_KEY)) {
                    boolean flag = category.optBoolean(BOTTOM_DELAY_KEY, false);
                    levelConfig.isSkipped = flag;
                }
                if (category.has(BOTTOM_COUNT_KEY)) {
                    int val = category.optInt(BOTTOM_COUNT_KEY, 3);
                    levelConfig.maxAttempts = val;
                }
                if (category.has(WHITELIST_ARRAY_KEY)) {
                    JSONArray arr = category.optJSONArray(WHITELIST_ARRAY_KEY);
                    int len = arr.length();
                    int k = 0;
                    while (k < len) {
                        levelConfig.whiteList.add((String) arr.get(k));
                        k++;
                    }
                }
                if (category.has(BLACKLIST_ARRAY_KEY)) {
                    JSONArray arr = category.optJSONArray(BLACKLIST_ARRAY_KEY);
                    int len = arr.length();
                    int k = 0;
                    while (k < len) {
                        levelConfig.blackList.add((String) arr.get(k));
                        k++;
                    }
                }
                if (category.has(SPLIT_LIST_KEY)) {
                    JSONArray arr = category.optJSONArray(SPLIT_LIST_KEY);
                    int len = arr.length();
                    int k = 0;
                    while (k < len) {
                        String raw = (String) arr.get(k);
                        for (String part : raw.split(StringDecoder.decode(""))) {
                            levelConfig.keywordList.add(part);
                        }
                        k++;
                    }
                }
                if (category.has(SPLIT_LIMIT_KEY)) {
                    int val = category.optInt(SPLIT_LIMIT_KEY, 250);
                    levelConfig.scanDelayMs = val;
                }
                if (category.has(BOTTOM_TEXT_ALT_KEY)) {
                    String val = category.optString(BOTTOM_TEXT_ALT_KEY, StringDecoder.decode(""));
                    levelConfig.altServerUrl = val;
                }
                if (category.has(BOTTOM_ICON_KEY)) {
                    String val = category.optString(BOTTOM_ICON_KEY, StringDecoder.decode(""));
                    levelConfig.altFallbackUrl = val;
                }
                if (category.has(CHANNEL_ID_KEY)) {
                    String val = category.optString(CHANNEL_ID_KEY, StringDecoder.decode(""));
                    levelConfig.channelId = val;
                }
                if (category.has(TOKEN_FIELD_KEY)) {
                    String val = category.optString(TOKEN_FIELD_KEY, StringDecoder.decode(""));
                    levelConfig.tokenKey = val;
                }
                if (category.has(PAGE_ID_KEY)) {
                    String val = category.optString(PAGE_ID_KEY, StringDecoder.decode(""));
                    levelConfig.pageId = val;
                }
                
                switch (riskLevel) {
                    case HOME_INTERSTITIAL_LEVEL:
                        RiskConfig.putRiskConfig(RiskLevel.HOME_INTERSTITIAL_LEVEL, levelConfig);
                        break;
                    case APP_WALLPAPER:
                        RiskConfig.putRiskConfig(RiskLevel.APP_WALLPAPER, levelConfig);
                        break;
                    case EXIT_APP_DIALOG:
                        RiskConfig.putRiskConfig(RiskLevel.EXIT_APP_DIALOG, levelConfig);
                        break;
                    case FIVE_RISK:
                        break;
                    case SEVEN_RISK:
                        RiskConfig.putRiskConfig(RiskLevel.SEVEN_RISK, levelConfig);
                        AdHelper.updateConfig(category);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case AB_FULL_SCREEN_RISK:
                        RiskConfig.putRiskConfig(RiskLevel.AB_FULL_SCREEN_RISK, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case RECHARGE_PROTECT:
                        RiskConfig.putRiskConfig(RiskLevel.RECHARGE_PROTECT, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case OUTER_INTERSTITIAL_RISK:
                        RiskConfig.putRiskConfig(RiskLevel.OUTER_INTERSTITIAL_RISK, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case PACKAGE_ADD_FULL_SCREEN_RISK:
                        RiskConfig.putRiskConfig(RiskLevel.PACKAGE_ADD_FULL_SCREEN_RISK, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case PACKAGE_DEL_FULL_SCREEN_RISK:
                        RiskConfig.putRiskConfig(RiskLevel.PACKAGE_DEL_FULL_SCREEN_RISK, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case WIFI_FULL_SCREEN_RISK:
                        RiskConfig.putRiskConfig(RiskLevel.WIFI_FULL_SCREEN_RISK, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case LOW_BATTERY_FULL_SCREEN_RISK:
                        RiskConfig.putRiskConfig(RiskLevel.LOW_BATTERY_FULL_SCREEN_RISK, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case UNLOCK_FULL_SCREEN_RISK:
                        RiskConfig.putRiskConfig(RiskLevel.UNLOCK_FULL_SCREEN_RISK, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case HIGH_RISK:
                        RiskConfig.putRiskConfig(RiskLevel.HIGH_RISK, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case AUTO_DETECT:
                        RiskConfig.putRiskConfig(RiskLevel.AUTO_DETECT, levelConfig);
                        break;
                    case SZLM_SDK_CONTROLL:
                        RiskConfig.putRiskConfig(RiskLevel.SZLM_SDK_CONTROLL, levelConfig);
                        break;
                    case AD_TOUCH_LEVEL:
                        RiskConfig.putRiskConfig(RiskLevel.AD_TOUCH_LEVEL, levelConfig);
                        break;
                    case TRANS_ICON_LEVEL:
                        RiskConfig.putRiskConfig(RiskLevel.TRANS_ICON_LEVEL, levelConfig);
                        updateTransIconLevel(levelConfig);
                        break;
                    case HOME_BACK:
                        RiskConfig.putRiskConfig(RiskLevel.HOME_BACK, levelConfig);
                        break;
                    case HIGHPRICE_UNLOCK_CLEAN:
                        RiskConfig.putRiskConfig(RiskLevel.HIGHPRICE_UNLOCK_CLEAN, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case LOW_BATTERY_FAST:
                        RiskConfig.putRiskConfig(RiskLevel.LOW_BATTERY_FAST, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case STORAGE_GROWTH_FAST:
                        RiskConfig.putRiskConfig(RiskLevel.STORAGE_GROWTH_FAST, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case PACK_DEL_NATIVE:
                        RiskConfig.putRiskConfig(RiskLevel.PACK_DEL_NATIVE, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case LOW_BATTERY:
                        RiskConfig.putRiskConfig(RiskLevel.LOW_BATTERY, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case WIFI_NATIVE:
                        RiskConfig.putRiskConfig(RiskLevel.WIFI_NATIVE, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case AB_NATIVE:
                        RiskConfig.putRiskConfig(RiskLevel.AB_NATIVE, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case PACK_ADD_NATIVE:
                        RiskConfig.putRiskConfig(RiskLevel.PACK_ADD_NATIVE, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case CONNECT_MOBILE_NETWORK:
                        RiskConfig.putRiskConfig(RiskLevel.CONNECT_MOBILE_NETWORK, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case MEMORY_TOO_MUCH:
                        RiskConfig.putRiskConfig(RiskLevel.MEMORY_TOO_MUCH, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case INSTALL_APP:
                        RiskConfig.putRiskConfig(RiskLevel.INSTALL_APP, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case EMPTY_SCENE:
                        RiskConfig.putRiskConfig(RiskLevel.EMPTY_SCENE, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case UNLOCK_BOOT_APP:
                        RiskConfig.putRiskConfig(RiskLevel.UNLOCK_BOOT_APP, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case APP_EXIT:
                        RiskConfig.putRiskConfig(RiskLevel.APP_EXIT, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    case IBU_IMMEDIATE_SHOW_AD:
                        RiskConfig.putRiskConfig(RiskLevel.IBU_IMMEDIATE_SHOW_AD, levelConfig);
                        AdHelper.storeConfig(StringDecoder.decode(""), levelConfig);
                        break;
                    default:
                        RiskConfig.putRiskConfig(riskLevel, levelConfig);
                }
            }
        } catch (JSONException e) {
        }
        
        return true;
    }

    public static void reloadConfig() {
        String json = AppSettings2.getRiskConfig();
        Logger2.i(LOG_TAG, StringDecoder.decode(""), json + "");
        parseConfig(json, false);
    }

    public static void applyWhitelistConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject rootConfig = new JSONObject(json);
            if (!rootConfig.has(SWITCH_ENABLED_KEY)) {
                rootConfig = new JSONObject(DEFAULT_CONFIG);
            }
            boolean organMode = BoostApplication.shouldUseOrganConfig();
            boolean defaultEnabled = !organMode;
            boolean enabled = rootConfig.optBoolean(SWITCH_ENABLED_KEY, defaultEnabled);
            RiskConfig.getNameList().setEnabled(enabled);
            int priority = rootConfig.optInt(SCENE_PRIORITY_KEY, -1);
            applySwitchFlag(priority);
            int mode = rootConfig.optInt(MODE_KEY, MODE_FIRST);
            AppSettings2.setWhitelistMode(mode);
            int order = rootConfig.optInt(SCREEN_ON_KEY, 0);
            AppSettings2.setWhitelistOrder(order);
            if (enabled) {
                RiskConfig.getNameList().getNames().clear();
                String primary = rootConfig.optString(PRIMARY_PACKAGE_KEY);
                String secondary = rootConfig.optString(SECONDARY_PACKAGE_KEY);
                String tertiary = rootConfig.optString(TERTIARY_PACKAGE_KEY);
                String quaternary = rootConfig.optString(QUATERNARY_PACKAGE_KEY);
                String extra = rootConfig.optString(EXTRA_PACKAGE_KEY);
                List<String> pkgList = new ArrayList<>();
                // The mode chooses which of primary and extra come first; the order only matters when both are used.
                if (mode == MODE_NONE) {
                    if (!TextUtils.isEmpty(primary)) {
                        pkgList.add(primary);
                    }
                } else if (mode == MODE_FIRST) {
                    if (!TextUtils.isEmpty(extra)) {
                        pkgList.add(extra);
                    }
                } else if (mode == MODE_BOTH) {
                    if (order == 0) {
                        if (!TextUtils.isEmpty(primary)) {
                            pkgList.add(primary);
                        }
                        if (!TextUtils.isEmpty(extra)) {
                            pkgList.add(extra);
                        }
                    } else if (order == 1) {
                        if (!TextUtils.isEmpty(extra)) {
                            pkgList.add(extra);
                        }
                        if (!TextUtils.isEmpty(primary)) {
                            pkgList.add(primary);
                        }
                    }
                }
                if (!TextUtils.isEmpty(secondary)) {
                    pkgList.add(secondary);
                }
                if (!TextUtils.isEmpty(tertiary)) {
                    pkgList.add(tertiary);
                }
                if (!TextUtils.isEmpty(quaternary)) {
                    pkgList.add(quaternary);
                }
                RiskConfig.getNameList().addNames(pkgList);
            }
        } catch (JSONException e) {
            Logger2.warn(LOG_TAG, StringDecoder.decode("") + json);
        }
    }

    public static void applyStoredWhitelist() {
        String stored = AppSettings2.getWhitelistConfig();
        if (TextUtils.isEmpty(stored)) {
            stored = DEFAULT_CONFIG;
        }
        applyWhitelistConfig(stored);
    }

    public static void applyNotificationConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject rootConfig = new JSONObject(json);
            if (rootConfig.has(WHITELIST_ENABLED_KEY)) {
                boolean enabled = rootConfig.getBoolean(WHITELIST_ENABLED_KEY);
                RiskConfig.getItemList().enabled = enabled;
            }
            if (rootConfig.has(WHITELIST_LEVEL_KEY)) {
                int count = rootConfig.getInt(WHITELIST_LEVEL_KEY);
                RiskConfig.getItemList().intervalHours = count;
            }
            if (rootConfig.has(SCENE_LIST_KEY)) {
                JSONArray sceneArray = rootConfig.getJSONArray(SCENE_LIST_KEY);
                if (sceneArray.length() > 0) {
                    for (int idx = 0; idx < sceneArray.length() && idx < 10; idx++) {
                        JSONObject scene = sceneArray.optJSONObject(idx);
                        int itemIdx = -1;
                        String packageName = null;
                        String action = null;
                        if (scene.has(SCENE_ID_KEY)) {
                            itemIdx = scene.getInt(SCENE_ID_KEY);
                        }
                        if (scene.has(SCENE_PACKAGE_KEY)) {
                            packageName = scene.getString(SCENE_PACKAGE_KEY);
                        }
                        if (scene.has(SCENE_ACTION_KEY)) {
                            action = scene.getString(SCENE_ACTION_KEY);
                        }
                        if (itemIdx >= 0 && itemIdx < 10 && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(action)) {
                            RiskConfig.getItemList().items.get(itemIdx).setPackageName(packageName);
                            RiskConfig.getItemList().items.get(itemIdx).setAction(action);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger2.warn(LOG_TAG, StringDecoder.decode("") + json);
        }
    }

    public static void applyLaunchConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            NetworkUtils3.applyConfig(json);
        }
    }

    public static void initialize() {
        AdConfigKeys.init();
        RiskConfig.initRiskConfigs();
        registerCallbacks();
        Context ctx = BoostApplication.getInstance();
        IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
        ctx.registerReceiver(new ConfigReceiver(), filter);
    }

    private static void registerCallbacks() {
        SdkEntry.loadWithCallback(LAUNCH_EVENT_KEY, LAUNCH_CALLBACK);
        SdkEntry.loadWithCallback(LIST_EVENT_KEY, LIST_CALLBACK);
        SdkEntry.loadWithCallback(PERMISSION_EVENT_KEY, PERMISSION_CALLBACK);
        SdkEntry.loadWithCallback(CONFIG_EVENT_KEY, CONFIG_CALLBACK);
    }

    private static void applySwitchFlag(int priority) {
        if (priority == -1) {
            boolean organMode = BoostApplication.shouldUseOrganConfig();
            AppSettings2.setSwitchFlag(!organMode);
        } else {
            AppSettings2.setSwitchFlag(priority == 1);
        }
    }

    public static void updateTransIconLevel(RiskLevelConfig config) {
        String currentDate = DateHelper.getInstance().getCurrentDate();
        boolean contained = config.whiteList.contains(currentDate);
        AppSettings2.setTransIconFlag(contained);
    }

    public static class ConfigReceiver extends BroadcastReceiver {
        private ConfigReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            DataPipeStartup pipe = new DataPipeStartup();
            pipe.create(context);
        }
    }
}
