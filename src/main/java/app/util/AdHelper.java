/*
 * Process-wide state for the ad layer of outside scenes. It holds per-module risk configs and a
 * raw JSON config, both stored by remote-config parsing, a debug and log switch, and one lazily
 * created instance that keeps the Delegate the app injects. The instance forwards to the Delegate
 * only the app's moves to the background, marking the first one in the process.
 */
package app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 外部场景（锁屏、充电屏保、插屏等）广告层的入口：
 * 保存 App 注入的 Delegate、各模块的风控配置，并把前后台切换告诉 Delegate。
 */
public class AdHelper {
    /**
     * Public mutable statics that start as empty strings; nothing in this class assigns them.
     */
    public static String SAVE_POWER_WIFI_SCAN = "";
    public static String HIGH_TMP_COOLDOWN_RESULT = "";
    public static String MORE_THREAD_PROTECTION = "";
    public static String QUICK_HOMEPAGE_LABEL = "";
    public static String EXIT_BLOCKING = "";

    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile AdHelper instance;
    private static boolean debugMode;
    private static boolean logEnabled;
    /**
     * Keyed by module key, so storing a second config under the same key replaces the first; this
     * map and extraConfig are written only under the class lock.
     */
    private static final Map<String, RiskConfig.RiskLevelConfig> moduleConfigs = new HashMap<>();
    private static JSONObject extraConfig;

    private Delegate delegate;
    /**
     * Per instance, and the instance is a singleton, so "first" means the first background move
     * reported in this process.
     */
    private boolean backgroundReported;

    private AdHelper() {
    }

    public static AdHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AdHelper.class) {
                if (instance == null) {
                    instance = new AdHelper();
                }
            }
        }
        return instance;
    }

    public static void setDebugMode(boolean debug, boolean log) {
        debugMode = debug;
        logEnabled = log;
    }

    /** 模块 key 对应的风控配置（远程配置解析后写入） */
    public static synchronized void storeConfig(String moduleKey, RiskConfig.RiskLevelConfig config) {
        moduleConfigs.put(moduleKey, config);
    }

    /** 外部场景自身的原始配置 */
    public static synchronized void updateConfig(JSONObject config) {
        extraConfig = config;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * App 进入/离开后台；进入后台时通知 Delegate（first 表示本进程第一次进入后台）
     */
    public void setAppInBackground(boolean background) {
        // Foreground calls and calls made before setDelegate return early without touching
        // backgroundReported. For example, two background calls after a delegate is set give
        // first=true and then first=false.
        if (!background || delegate == null) {
            return;
        }
        boolean first = !backgroundReported;
        backgroundReported = true;
        if (logEnabled) {
            Logger2.log(AdHelper.class.getSimpleName(), "background", first);
        }
        delegate.onAppBackground(first);
    }

    /**
     * No-argument callbacks for the loads the Delegate performs.
     */
    public interface LoadListener {
        void onAdLoaded();

        void onAdClosed();

        void onAdError();

        void onAdShow();
    }

    /**
     * Implemented by the app and installed with setDelegate; through it the ad layer loads, shows,
     * checks and destroys ads, queries risk switches, reports events and launches screens.
     */
    public interface Delegate {
        void loadAutoRefreshAd(Context context, ViewGroup view, String moduleAdKey, String scene, boolean shouldIntercept, LoadListener listener);

        boolean isChannelPackAndIbu();

        void loadLockScreenAd(Activity activity, ViewGroup view, String moduleAdKey, String scene, LoadListener listener);

        void showAdInContainer(@NonNull Activity activity, String moduleAdKey, ViewGroup viewGroup, boolean shouldIntercept, String scene);

        boolean shouldShowRechargeSaver(Context context);

        boolean shouldShowLockSaverRisk(Context context);

        boolean shouldShowMediumRisk(Context context);

        boolean isSettingEnabled();

        Fragment getHotNewsFragment();

        void recordValue(Context context, String key, String value);

        void flushUsage(Context context);

        Map getParams();

        AdRequest2 createAdRequest(String moduleAdKey);

        boolean isComponentActive(ComponentName name);

        void reportEvent(Context context, String eventName, JSONObject params);

        void launchActivity(@NonNull Context context, @NonNull Class<?> activityClass, @NonNull Intent intent);

        void showLockScreenDialog(Activity activity);

        boolean isAdReady(String moduleAdKey);

        void destroyAd(String moduleAdKey);

        void onAppBackground(boolean first);

        void openScene(AdScene scene);

        boolean isAdSwitchOn();
    }
}
