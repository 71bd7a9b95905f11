/*
 * Holds the risk-level enum and static lookup maps from slot ids, module keys and source names;
 * init empties the three distinct maps, so every slot starts unregistered.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告位/场景与风控等级的对应关系。
 * RiskLevel 的顺序即远程配置数组的顺序（kywf.ConfigManager 按 values() 下标对应）。
 */
public class AdConfigKeys {

    /**
     * The position of each constant is its index in the remote config array, so inserting or
     * removing a constant shifts the index of every later level.
     */
    public enum RiskLevel {
        NO_RISK,
        SPLAH_RISK,
        HOME_INTERSTITIAL_LEVEL,
        APP_WALLPAPER,
        EXIT_APP_DIALOG,
        FIVE_RISK,
        SIX_RISK,
        SEVEN_RISK,
        AB_FULL_SCREEN_RISK,
        RECHARGE_PROTECT,
        OUTER_INTERSTITIAL_RISK,
        PACKAGE_ADD_FULL_SCREEN_RISK,
        PACKAGE_DEL_FULL_SCREEN_RISK,
        WIFI_FULL_SCREEN_RISK,
        LOW_BATTERY_FULL_SCREEN_RISK,
        UNLOCK_FULL_SCREEN_RISK,
        HIGH_RISK,
        AUTO_DETECT,
        SZLM_SDK_CONTROLL,
        AD_TOUCH_LEVEL,
        TRANS_ICON_LEVEL,
        HOME_BACK,
        HIGHPRICE_UNLOCK_CLEAN,
        LOW_BATTERY_FAST,
        STORAGE_GROWTH_FAST,
        PACK_DEL_NATIVE,
        LOW_BATTERY,
        WIFI_NATIVE,
        AB_NATIVE,
        PACK_ADD_NATIVE,
        CONNECT_MOBILE_NETWORK,
        MEMORY_TOO_MUCH,
        INSTALL_APP,
        EMPTY_SCENE,
        UNLOCK_BOOT_APP,
        APP_EXIT,
        IBU_IMMEDIATE_SHOW_AD,
        MEDIUM_RISK,
        LOCK_SAVER_RISK,
        RECHARGE_SCREEN_SAVER,
        VIDEO_RISK,
        WIFI_RESULT_LEVEL,
        LOCK_APP
    }

    /** 广告位 id -> 风控等级（AdLoader / FLAdLoader / SyncFLAdLoader / 结果页共用） */
    public static final Map<String, RiskLevel> riskKeys = new HashMap<>();
    /**
     * slots, keys and levelByKey are the same map object as riskKeys, so a put under any of these
     * names is visible through all of them.
     */
    public static final Map<String, RiskLevel> slots = riskKeys;
    public static final Map<String, RiskLevel> keys = riskKeys;
    /** 信息流开关 key -> 风控等级 */
    public static final Map<String, RiskLevel> levelByKey = riskKeys;
    /** 外部场景模块 key -> 风控等级 */
    public static final Map<String, RiskLevel> moduleRiskLevels = new HashMap<>();
    /** 广告位 id -> 广告源名称 */
    public static final Map<String, String> sourceNames = new HashMap<>();

    /**
     * 广告位 id 都是隐藏字符串，对应表不在代码里：未登记的广告位按默认配置（RiskConfig.getRiskConfig(null)）放行。
     */
    public static void init() {
        // Clearing riskKeys also empties its three aliases; the HashMaps have no locking, so
        // changes must not overlap with reads on other threads.
        riskKeys.clear();
        moduleRiskLevels.clear();
        sourceNames.clear();
    }
}
