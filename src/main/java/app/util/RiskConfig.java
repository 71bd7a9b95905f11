/*
 * Holds process-wide static state for remote risk settings: an EnumMap from risk level to a
 * RiskLevelConfig, plus a threshold, a daily limit, a wallpaper-guide limit, one shared NameList
 * and one ItemList. Writers fill levels through putRiskConfig or initRiskConfigs, and readers
 * fetch through getRiskConfig, which creates and stores a default entry on first request, so it
 * never returns null. Access to the map is synchronized on the class, while the plain int fields
 * are read and written without locking. Each RiskLevelConfig decides for itself, through
 * checkGate, whether one more pass is allowed, keeping its own daily count, last pass time and
 * once-only flag.
 */
package app.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 风控/远程配置的内存仓库：每个风控等级一份 RiskLevelConfig（kywf.ConfigManager 解析远程配置后写入），
 * 以及全局的阈值、每日间隔、推荐名单和通知条目。
 */
public class RiskConfig {
    /**
     * Keyed by the RiskLevel enum; every read or write of this map goes through one of the three
     * synchronized static methods, so the class lock guards it.
     */
    private static final Map<AdConfigKeys.RiskLevel, RiskLevelConfig> configs = new EnumMap<>(AdConfigKeys.RiskLevel.class);
    private static final NameList nameList = new NameList();
    private static final ItemList itemList = new ItemList();
    /**
     * Stays 0 until setThreshold is called; there is no locking around this or the other plain int
     * fields.
     */
    private static int threshold = 0;
    /** 锁屏类广告页之间的最小间隔（分钟） */
    private static int dailyLimit = 5;
    /**
     * Has no setter in this class, so it keeps the value 1.
     */
    private static int wallpaperGuideLimit = 1;

    public static synchronized RiskLevelConfig getRiskConfig(AdConfigKeys.RiskLevel level) {
        // A null level gets a fresh default that is not stored, so any change made to it is lost
        // after the call.
        if (level == null) {
            return new RiskLevelConfig();
        }
        RiskLevelConfig config = configs.get(level);
        // Creates and stores the default on first request, so later calls return the same object
        // and the counters kept by checkGate carry over between calls.
        if (config == null) {
            config = new RiskLevelConfig();
            configs.put(level, config);
        }
        return config;
    }

    public static synchronized void putRiskConfig(AdConfigKeys.RiskLevel level, RiskLevelConfig config) {
        // Replaces any existing entry; if null is passed, the next getRiskConfig for this level
        // creates and stores a new default.
        configs.put(level, config);
    }

    public static synchronized void initRiskConfigs() {
        for (AdConfigKeys.RiskLevel level : AdConfigKeys.RiskLevel.values()) {
            // Only fills levels that are still missing, so entries already put from remote
            // settings keep their values and a second call changes nothing.
            if (!configs.containsKey(level)) {
                configs.put(level, new RiskLevelConfig());
            }
        }
    }

    public static void setThreshold(int value) {
        threshold = value;
    }

    public static int getThreshold() {
        return threshold;
    }

    public static void setDailyLimit(int value) {
        dailyLimit = value;
    }

    public static int getDailyLimit() {
        return dailyLimit;
    }

    public static int getWallpaperGuideLimit() {
        return wallpaperGuideLimit;
    }

    public static NameList getNameList() {
        // Returns the single shared instance itself, so whatever a caller changes is seen by every
        // other caller.
        return nameList;
    }

    public static ItemList getItemList() {
        return itemList;
    }

    /** 调试：打开日志，设置页显示白名单开关 */
    public static void enableIconDebugMode() {
        Logger2.enabled = true;
        PrefsStore2.getInstance().setShowBadgeB(true);
    }

    /** 调试：打开日志，设置页显示日志分享与清除 */
    public static void enableVersionDebugMode() {
        Logger2.enabled = true;
        PrefsStore2.getInstance().setSyncEnabledB(true);
    }

    /**
     * 一个风控等级的配置。checkGate()：远程开关打开、未过期、未达到每日次数、距上次放行超过最小间隔、只放行一次的未放行过。
     */
    public static class RiskLevelConfig {
        /**
         * All three suppliers start as constant true, so a level with no remote setup passes both
         * the gate part of checkGate and checkCondition.
         */
        private BoolSupplier gate = new BoolSuppliers(true);
        private BoolSupplier condition = new BoolSuppliers(true);
        private BoolSupplier hideCondition = new BoolSuppliers(true);

        public boolean enabled = true;
        public int value = 1;
        public int level = 0;
        public int count = 0;
        public long expireTime = 0L;
        public int priority = 0;
        /** 原生广告自动刷新的间隔（秒） */
        public int minCount = 30;
        /** 每日最多放行次数，0 为不限 */
        public int maxShowTimes = 0;
        public int delaySeconds = 0;
        public boolean skipOnce = false;
        public boolean isOnlyOnce = false;
        public boolean allowOnLock = false;
        public boolean enabledOnWifi = false;
        public boolean enabledOnCharge = false;
        public boolean autoRetry = false;
        public int countA = 0;
        public int countB = 0;
        public int countC = 0;
        public float scoreMin = 0f;
        public float scoreMax = 0f;
        public boolean reversed = false;
        public int step = 0;
        public int weightA = 0;
        public int weightB = 0;
        public int weightC = 0;
        public int weightD = 0;
        public int weightE = 0;
        public int weightF = 0;
        public int weightG = 0;
        public int weightH = 0;
        public int waitMillis = 0;
        public int maxCount = 0;
        public float alphaStart = 0f;
        public float alphaEnd = 0f;
        public int repeatCount = 0;
        public int mode1 = 0;
        public int mode2 = 0;
        public int mode3 = 0;
        public long delaySec = 0L;
        public int durationSec = 0;
        public int frequency = 0;
        public double ratio = 0d;
        public int batchSize = 0;
        public boolean forceShow = false;
        /** 两次放行的最小间隔（秒），0 为不限 */
        public int minInterval = 0;
        public int maxRetries = 0;
        public int cooldownSec = 0;
        public int tier = 0;
        public String serverUrl = "";
        public String fallbackUrl = "";
        public int displayMode = 4;
        public String titleText = "";
        public int columnCount = 2;
        public String extraText = "";
        public int sampleCount = 3;
        public boolean useCache = true;
        public boolean forceRemote = false;
        public int levelA = 3;
        public int levelB = 2;
        public int levelC = 1;
        public int refreshSec = 1;
        public boolean enableAnimation = true;
        public long timeoutSec = 60L;
        public boolean isPrefetch = true;
        public boolean isSilent = true;
        public int windowSize = 1;
        public int startIndex = 100;
        public int intervalSec = 60;
        public boolean isSkipped = false;
        public int maxAttempts = 3;
        public int scanDelayMs = 250;
        public String altServerUrl = "";
        public String altFallbackUrl = "";
        public String channelId = "";
        public String tokenKey = "";
        public String pageId = "";
        public final List<String> whiteList = new ArrayList<>();
        public final List<String> blackList = new ArrayList<>();
        public final List<String> keywordList = new ArrayList<>();
        public int pageCount = 1;
        public int countdownSeconds = 3;
        public boolean unlockNeedsAd = false;
        public boolean showNativeAd = true;
        public boolean preloadAd = true;

        /**
         * State used only by checkGate; passedDay starts at -1 so the first check always resets
         * the daily count.
         */
        private int passedToday = 0;
        private int passedDay = -1;
        private long lastPassTime = 0L;
        private boolean passedOnce = false;

        public void setGate(BoolSupplier gate) {
            this.gate = gate;
        }

        public void setCondition(BoolSupplier condition) {
            this.condition = condition;
        }

        public void setHideCondition(BoolSupplier hideCondition) {
            this.hideCondition = hideCondition;
        }

        public BoolSupplier getHideCondition() {
            return hideCondition;
        }

        public boolean checkCondition() {
            // Boolean.TRUE.equals turns a null result from the supplier into false instead of
            // throwing.
            return Boolean.TRUE.equals(condition.call());
        }

        public boolean getThreshold() {
            // Another name for checkCondition; both give the same answer.
            return checkCondition();
        }

        /**
         * Synchronized on this config, so two threads cannot both pass the limit tests and then
         * both increment the counters for the same level.
         */
        public synchronized boolean checkGate() {
            // Because of short-circuit order, the gate supplier is called only while enabled is
            // true.
            if (!enabled || !Boolean.TRUE.equals(gate.call())) {
                return false;
            }
            long now = System.currentTimeMillis();
            // expireTime is an epoch-millisecond deadline; 0 or less means the level never
            // expires.
            if (expireTime > 0 && now > expireTime) {
                return false;
            }
            if (isOnlyOnce && passedOnce) {
                return false;
            }
            // A change of day-of-year in the default time zone zeroes the count before the limit
            // is tested, e.g. with maxShowTimes 3 and three passes yesterday, the first call today
            // can still pass.
            int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            if (today != passedDay) {
                passedDay = today;
                passedToday = 0;
            }
            if (maxShowTimes > 0 && passedToday >= maxShowTimes) {
                return false;
            }
            // Example with minInterval 30 and a pass at time t: a call at t+29 s is refused, one
            // at t+30 s passes; lastPassTime 0 means nothing has passed yet, so the first call is
            // never held back.
            if (minInterval > 0 && lastPassTime > 0 && now - lastPassTime < minInterval * 1000L) {
                return false;
            }
            // Counters change only on a passing call, so refused calls count neither toward the
            // daily limit nor toward the interval.
            passedToday++;
            lastPassTime = now;
            passedOnce = true;
            return true;
        }
    }

    /**
     * 推荐名单（底部标签、推荐应用），远程开关 + 包名列表
     */
    public static class NameList {
        private boolean enabled = false;
        /**
         * This same list is returned by getNames, getItems and getAppList; addNames only appends,
         * so adding the same list twice doubles the entries.
         */
        private final List<String> names = new ArrayList<>();

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Another name for isEnabled.
         */
        public boolean getThreshold() {
            return enabled;
        }

        public List<String> getNames() {
            return names;
        }

        public List<String> getItems() {
            return names;
        }

        public List<String> getAppList() {
            return names;
        }

        public void addNames(List<String> list) {
            names.addAll(list);
        }
    }

    /**
     * 亮屏通知条目：开关、间隔（小时）与 10 个条目
     */
    public static class ItemList {
        public boolean enabled = false;
        public int intervalHours = 24;
        public final List<Item> items = new ArrayList<>();

        public ItemList() {
            // Starts with ten Items whose package name and action are null until set, so
            // items.get(0) to items.get(9) are valid from construction.
            for (int i = 0; i < 10; i++) {
                items.add(new Item());
            }
        }
    }

    /**
     * One notification entry; both fields stay null until their setters are called.
     */
    public static class Item {
        private String packageName;
        private String action;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
