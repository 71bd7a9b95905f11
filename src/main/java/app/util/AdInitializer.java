/*
 * Wires this app's ad loading, show decisions, analytics and navigation into AdHelper by
 * installing one Delegate. init first assigns five decoded AdHelper slot keys and turns debug mode
 * off, then registers an anonymous Delegate whose methods AdHelper calls later. Container ads go
 * through AdLoader and lock-screen ads through FLAdLoader. Show decisions combine RiskConfig
 * levels, the install time and the last-show times kept in AdPrefs. Reporting fans out to
 * EventReporter, MobclickAgent and AnalyticsManager2. The delegate keeps the Application, so scene
 * launches and background records use the application context rather than an activity.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.app.booster.activity.KuaiYiWFPingFuncActivity;
import com.app.booster.activity.KuaiYiWFSecurityScanActivity;
import com.app.booster.activity.KuaiYiWFSplashActivity;
import com.app.booster.activity.KuaiYiWFWifiDetectActivity;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.hot.HotNewsFragment;
import com.app.booster.view.LockScreenAdView;
import com.fl.ad.FLAdLoader;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AdInitializer {
    public static final String key = StringDecoder.decode("");

    /**
     * 初始化广告抽象层，注入依赖。
     */
    public static void init(final Application application) {
        final Gson gson = new Gson();

        // The static slot keys are assigned before the delegate is installed, so they are already
        // set by the time any delegate callback runs.
        AdHelper.SAVE_POWER_WIFI_SCAN = StringDecoder.decode("");
        AdHelper.HIGH_TMP_COOLDOWN_RESULT = StringDecoder.decode("");
        AdHelper.MORE_THREAD_PROTECTION = StringDecoder.decode("");
        AdHelper.QUICK_HOMEPAGE_LABEL = StringDecoder.decode("");
        AdHelper.EXIT_BLOCKING = StringDecoder.decode("");

        AdHelper.setDebugMode(false, false);

        // Each method below is a callback that AdHelper invokes. The anonymous class captures
        // application, which later callbacks use to start activities and record values without
        // needing an activity.
        AdHelper.getInstance(application).setDelegate(new AdHelper.Delegate() {
            @Override
            public void loadAutoRefreshAd(final Context context, final ViewGroup view, final String moduleAdKey, final String str, final boolean shouldIntercept, final AdHelper.LoadListener listener) {
                // An AutoRefreshAdView is reused, after reset, only when it is the container's
                // first child. If the first child is any other view, that view stays and a new ad
                // view is appended after it.
                AutoRefreshAdView autoRefreshAdView = null;
                if (view.getChildCount() > 0) {
                    View childAt = view.getChildAt(0);
                    if (childAt instanceof AutoRefreshAdView) {
                        autoRefreshAdView = (AutoRefreshAdView) childAt;
                        autoRefreshAdView.reset();
                    }
                }
                if (autoRefreshAdView == null) {
                    autoRefreshAdView = new AutoRefreshAdView(context);
                    view.addView(autoRefreshAdView);
                }
                // A new request is issued on every call, even when the view is reused. Each
                // callback is forwarded only when the caller passed a non-null LoadListener.
                AdLoader.getInstance().requestAdWithListener(context, moduleAdKey, autoRefreshAdView, shouldIntercept, str, new AdListener() {
                    // After the first error is forwarded, later error callbacks for this request
                    // are dropped, so the caller does not retry or tear down twice.
                    private final AtomicBoolean errorReported = new AtomicBoolean(false);

                    @Override
                    public void onAdLoaded() {
                        AdHelper.LoadListener bVar = listener;
                        if (bVar != null) {
                            bVar.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        AdHelper.LoadListener bVar = listener;
                        if (bVar != null) {
                            bVar.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdError(String str) {
                        if (listener != null && !this.errorReported.get()) {
                            this.errorReported.set(true);
                            listener.onAdError();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        AdHelper.LoadListener bVar = listener;
                        if (bVar != null) {
                            bVar.onAdShow();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        // Clicks are not forwarded to the caller's listener. AdCallbackHelper
                        // receives this AdListener and handles the click instead.
                        AdCallbackHelper.handleClick(this);
                    }
                });
            }

            @Override
            public boolean isChannelPackAndIbu() {
                return BoostApplication.isChannelPackAndIbu();
            }

            @Override
            public void loadLockScreenAd(final Activity activity, final ViewGroup view, final String moduleAdKey, final String str, final AdHelper.LoadListener listener) {
                // With a null container the method returns before building a loader, and the
                // listener never gets a callback.
                if (view == null) {
                    return;
                }
                // The express height depends on which of two decoded slot keys is requested. The
                // first gets the full screen height and the second gets 85% of it, truncated (a
                // 2000 px screen gives 1700). Every other slot gets 0.
                int height;
                if (StringDecoder.decode("").equals(moduleAdKey)) {
                    height = DisplayUtils.getScreenHeight();
                } else if (StringDecoder.decode("").equals(moduleAdKey)) {
                    height = (int) ((double) DisplayUtils.getScreenHeight() * 0.85d);
                } else {
                    height = 0;
                }
                // A new loader is built on each call, with the module key as slot id and str as
                // position id, so nothing carries over between lock-screen requests.
                FLAdLoader flAdLoader = new FLAdLoader.Builder(activity).setExpressHeight(height).setSlotId(moduleAdKey).setPositionId(str).build();
                flAdLoader.setCallback(new AdLoadListener() {
                    // This guard is the same as in loadAutoRefreshAd: only the first error reaches
                    // the caller.
                    private final AtomicBoolean errorReported = new AtomicBoolean(false);

                    @Override
                    public void onAdClosed() {
                        // Each override calls super first, so AdLoadListener's own handling runs
                        // before the caller is notified.
                        super.onAdClosed();
                        AdHelper.LoadListener bVar = listener;
                        if (bVar != null) {
                            bVar.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdError(AdError adError) {
                        super.onAdError(adError);
                        if (listener != null && !this.errorReported.get()) {
                            this.errorReported.set(true);
                            listener.onAdError();
                        }
                    }

                    @Override
                    public void onAdLoaded(boolean z) {
                        super.onAdLoaded(z);
                        AdHelper.LoadListener bVar = listener;
                        if (bVar != null) {
                            bVar.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        super.onAdShow();
                        AdHelper.LoadListener bVar = listener;
                        if (bVar != null) {
                            bVar.onAdShow();
                        }
                    }
                });
                // The ad renders into the given container through a new LockScreenAdView wrapped
                // in a NativeAdWrapper.
                flAdLoader.loadAdWithCallback(activity, view, new NativeAdWrapper(new LockScreenAdView(activity)));
            }

            @Override
            public void showAdInContainer(@NonNull final Activity activity, final String moduleAdKey, final ViewGroup viewGroup, final boolean shouldIntercept, final String str) {
                // Unlike loadAutoRefreshAd, this always empties the container and adds a fresh
                // AutoRefreshAdView, and it loads without any listener. A null container does
                // nothing.
                if (viewGroup != null) {
                    AutoRefreshAdView autoRefreshAdView = new AutoRefreshAdView(activity);
                    if (viewGroup.getChildCount() > 0) {
                        viewGroup.removeAllViews();
                    }
                    viewGroup.addView(autoRefreshAdView);
                    AdLoader.getInstance().loadAd(activity, autoRefreshAdView, moduleAdKey, str);
                }
            }

            @Override
            public boolean shouldShowRechargeSaver(Context context) {

                // delaySec is multiplied by 60 000, so it is treated as minutes: 30 gives 1 800
                // 000 ms. Until that much time has passed since install, the method returns false
                // before reading any other setting.
                long delaySec = RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.RECHARGE_SCREEN_SAVER).delaySec;
                Long lastDate = PrefsStore2.getInstance().getInstallTime();
                long delay = delaySec * 60 * 1000;
                if (System.currentTimeMillis() - lastDate < delay) {
                    return false;
                }
                long lastTime = AdPrefs.get(context).getLastSaverTime();
                long elapsedTime = System.currentTimeMillis() - lastTime;
                // Whole hours since the last saver show, truncated. For example, 5 h 59 min counts
                // as 5, so a priority of 6 still blocks.
                long hours = elapsedTime / (3600 * 1000);
                // All four conditions must hold. Because && short-circuits, checkGate runs only
                // when the lock-saver switch, checkCondition and the hour count have already
                // passed.
                if (AppSettings2.isLockSaverEnabled() && RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.RECHARGE_SCREEN_SAVER).checkCondition() && hours >= RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.RECHARGE_SCREEN_SAVER).priority && RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.RECHARGE_SCREEN_SAVER).checkGate()) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldShowLockSaverRisk(Context context) {

                // This uses the same install delay and hour count as the recharge check. It
                // measures from the last lock time instead, and reads the LOCK_SAVER_RISK config
                // once.
                RiskConfig.RiskLevelConfig config = RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.LOCK_SAVER_RISK);
                long delaySec = config.delaySec;
                Long lastDate = PrefsStore2.getInstance().getInstallTime();
                long delay = delaySec * 60 * 1000;
                if (System.currentTimeMillis() - lastDate < delay) {
                    return false;
                }
                long lastTime = AdPrefs.get(context).getLastLockTime();
                long elapsedTime = System.currentTimeMillis() - lastTime;
                long hours = elapsedTime / (3600 * 1000);
                boolean isPriorityMet = hours >= config.priority;
                // When the lock screen setting is on, a change to that setting within the last two
                // hours (7 200 000 ms) suppresses this prompt, even if the priority is met.
                if (AppSettings2.isLockSaverEnabled() && isPriorityMet && AppSettings2.isLockScreenEnabled()) {
                    long lastLockScreenModifyTime = AppSettings2.getLockScreenModifyTime();
                    if (System.currentTimeMillis() - lastLockScreenModifyTime < 2 * 60 * 60 * 1000) {
                        return false;
                    }
                }
                if (Logger2.enabled) {
                    Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + isPriorityMet + StringDecoder.decode("") + config.priority);
                }
                // Besides the switch and the priority, showing also needs isRefreshDue, the
                // cool-down shared across saver, lock and medium shows.
                return AppSettings2.isLockSaverEnabled() && isRefreshDue(context) && isPriorityMet;
            }

            @Override
            public boolean shouldShowMediumRisk(Context context) {
                // This mirrors shouldShowLockSaverRisk but uses the MEDIUM_RISK config, the last
                // medium time and the risk-alert switch instead of the lock-saver switch.
                RiskConfig.RiskLevelConfig config = RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.MEDIUM_RISK);
                long delaySec = config.delaySec;
                Long lastTap = PrefsStore2.getInstance().getInstallTime();

                // Milliseconds since the stored install time.
                long timeSinceFirstTap = System.currentTimeMillis() - lastTap;

                long delay = delaySec * 60 * 1000;
                if (timeSinceFirstTap < delay) {
                    return false;
                }
                long lastTime = AdPrefs.get(context).getLastMediumTime();
                long elapsedTime = System.currentTimeMillis() - lastTime;
                long hours = elapsedTime / (3600 * 1000);
                boolean isPriorityMet = hours >= config.priority;
                // The same two-hour hold-off after a lock-screen setting change applies here, but
                // only when risk alerts are enabled.
                if (AppSettings2.isRiskAlertEnabled() && isPriorityMet && AppSettings2.isLockScreenEnabled()) {
                    long lastLockScreenModifyTime = AppSettings2.getLockScreenModifyTime();
                    if (System.currentTimeMillis() - lastLockScreenModifyTime < 2 * 60 * 60 * 1000) {
                        return false;
                    }
                }

                if (Logger2.enabled) {
                    Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + isPriorityMet + StringDecoder.decode("") + config.priority);
                }
                return AppSettings2.isRiskAlertEnabled() && isRefreshDue(context) && isPriorityMet;
            }

            // Both branches pick the latest of the three last-show times. The result is true once
            // more than getDailyLimit minutes have passed since that time. Example: saver 10:00,
            // lock 9:00 and medium 10:30 give 10:30; with a limit of 60, the result becomes true
            // only after 11:30.
            private boolean isRefreshDue(Context context) {
                long lastSaverTime = AdPrefs.get(context).getLastSaverTime();
                long lastLockTime = AdPrefs.get(context).getLastLockTime();
                long lastMediumTime = AdPrefs.get(context).getLastMediumTime();
                long dailyInterval = RiskConfig.getDailyLimit() * 60 * 1000;
                long referenceTime;
                if (lastSaverTime > lastLockTime) {
                    referenceTime = Math.max(lastSaverTime, lastMediumTime);
                } else {
                    referenceTime = Math.max(lastLockTime, lastMediumTime);
                }
                long now = System.currentTimeMillis();
                long diff = now - referenceTime;
                return diff > dailyInterval;
            }
            @Override
            public boolean isSettingEnabled() {
                return AppSettings2.isLockScreenEnabled();
            }

            @Override
            public Fragment getHotNewsFragment() {
                // Each call builds a new fragment instance, so AdHelper receives a fresh fragment
                // every time.
                return HotNewsFragment.newInstance(true, true, false, false, null, null,
                        StringDecoder.decode(""));
            }

            @Override
            public void recordValue(Context context, String key, String value) {
                // Both reporting calls hand EventReporter.getInstance the application context, so
                // the same context is used whichever activity triggers them.
                EventReporter.getInstance(context.getApplicationContext()).recordValue(key, value);
            }

            @Override
            public void flushUsage(Context context) {
                EventReporter.getInstance(context.getApplicationContext()).flush();
            }

            @Override
            public Map getParams() {
                // Builds a new map on each call, holding both risk levels and the
                // shouldUseOrganConfig flag under decoded keys.
                Map<String, Object> params = new HashMap<>();
                params.put(StringDecoder.decode(""), RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.LOCK_SAVER_RISK).level);
                params.put(StringDecoder.decode(""), RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.MEDIUM_RISK).level);
                params.put(StringDecoder.decode(""), BoostApplication.shouldUseOrganConfig());
                return params;
            }

            @Override
            public AdRequest2 createAdRequest(String moduleAdKey) {
                // Returns null for a module with no risk-level mapping. Otherwise it copies every
                // tuning field of that level's config into a new AdRequest2, whose constructor
                // receives the gate result evaluated at this moment.
                if (AdConfigKeys.moduleRiskLevels.containsKey(moduleAdKey)) {
                    RiskConfig.RiskLevelConfig moduleConfig = RiskConfig.getRiskConfig(AdConfigKeys.moduleRiskLevels.get(moduleAdKey));
                    AdRequest2 adRequest = new AdRequest2(moduleConfig.checkGate());
                    adRequest.ratio = moduleConfig.ratio;
                    adRequest.level = moduleConfig.level;
                    adRequest.frequency = moduleConfig.frequency;
                    adRequest.repeatCount = moduleConfig.repeatCount;
                    adRequest.skipOnce = moduleConfig.skipOnce;
                    adRequest.expireTime = moduleConfig.expireTime;
                    adRequest.priority = moduleConfig.priority;
                    adRequest.isOnlyOnce = moduleConfig.isOnlyOnce;
                    adRequest.step = moduleConfig.step;
                    adRequest.waitMillis = moduleConfig.waitMillis;
                    adRequest.minInterval = moduleConfig.minInterval;
                    adRequest.enableAnimation = moduleConfig.enableAnimation;
                    return adRequest;
                }
                return null;
            }

            @Override
            public boolean isComponentActive(ComponentName name) {
                return ComponentManager.getInstance().isActive(name);
            }

            @Override
            public void reportEvent(Context context, String eventName, JSONObject params) {
                // Two decoded event names also send a MobclickAgent event tagged with the current
                // time. Every event, whatever its name, is then sent to EventReporter.
                if (eventName.equals(StringDecoder.decode(""))) {
                    MobclickAgent.onEvent(BoostApplication.getInstance(), StringDecoder.decode(""), Collections.singletonMap(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis())));
                } else if (eventName.equals(StringDecoder.decode(""))) {
                    MobclickAgent.onEvent(BoostApplication.getInstance(), StringDecoder.decode(""), Collections.singletonMap(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis())));
                }
                EventReporter.getInstance(context.getApplicationContext()).sendEvent(eventName, params);

                // Two decoded event names increment a persisted counter. The counter is checked
                // after every event, not only those two. So while it is 1, 2 or 3, the matching
                // analytics event is logged again on each reportEvent call until the counter moves
                // on.
                if (eventName.equals(StringDecoder.decode("")) || eventName.equals(StringDecoder.decode(""))) {
                    PrefsStore2.getInstance().setRetryLimit(PrefsStore2.getInstance().getRetryLimit() + 1);
                }

                if (PrefsStore2.getInstance().getRetryLimit() == 1) {
                    AnalyticsManager2.getInstance().logEvent(StringDecoder.decode(""));
                } else if (PrefsStore2.getInstance().getRetryLimit() == 2) {
                    AnalyticsManager2.getInstance().logEvent(StringDecoder.decode(""));
                } else if (PrefsStore2.getInstance().getRetryLimit() == 3) {
                    AnalyticsManager2.getInstance().logEvent(StringDecoder.decode(""));
                }
            }

            @Override
            public void launchActivity(@NonNull Context context, @NonNull Class<?> activityClass, @NonNull Intent intent) {
                // The context, target class and intent are logged before the start is handed to
                // ActivityLauncher.
                Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + context + StringDecoder.decode("") + activityClass.getSimpleName() + StringDecoder.decode("") + intent);
                ActivityLauncher.getInstance().startActivity(context, activityClass, intent);
            }

            @Override
            public void showLockScreenDialog(Activity activity) {
                // onAction does nothing. Closing the dialog finishes the activity that hosts it.
                LockScreenDialog dialog = new LockScreenDialog(activity);
                dialog.setListener(new LockScreenDialog.Listener() {
                    @Override
                    public void onAction() {
                    }

                    @Override
                    public void close() {
                        activity.finish();
                    }
                });
                dialog.show();

            }

            @Override
            public boolean isAdReady(String moduleAdKey) {
                return AdLoader.getInstance().isAdReady(moduleAdKey);
            }

            @Override
            public void destroyAd(String moduleAdKey) {
                AdLoader.getInstance().destroyAd(moduleAdKey);
            }

            @Override
            public void onAppBackground(boolean first) {
                // Only non-first background transitions are recorded. Exactly one of three
                // outcomes is chosen, in order: risk alerts plus lock saver plus the recharge
                // condition; otherwise the alert switch alone; otherwise neither. Each outcome is
                // logged and stored through recordValue with the application context.
                if (!first) {
                    if (AppSettings2.isRiskAlertEnabled() && AppSettings2.isLockSaverEnabled() && RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.RECHARGE_SCREEN_SAVER).checkCondition()) {
                        Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        recordValue(application, StringDecoder.decode(""), StringDecoder.decode(""));
                    } else if (AppSettings2.isAlertEnabled()) {
                        Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        recordValue(application, StringDecoder.decode(""), StringDecoder.decode(""));
                    } else {
                        Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        recordValue(application, StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            }

            @Override
            public void openScene(AdScene scene) {
                // Each scene starts the splash activity and carries the target screen's intent as
                // an extra, so navigation passes through splash first. FLAG_ACTIVITY_NEW_TASK is
                // required because the start comes from an Application context. Unmatched scenes
                // do nothing, and any exception during launch is swallowed.
                try {
                    if (scene == AdScene.WIFI_CHECK) {
                        Intent routeIntent = new Intent(application, KuaiYiWFSplashActivity.class);
                        Intent targetIntent = new Intent(application, KuaiYiWFSecurityScanActivity.class);
                        routeIntent.putExtra(StringDecoder.decode(""), targetIntent);
                        routeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        application.startActivity(routeIntent);
                    } else if (scene == AdScene.WIFI_CENG_NET) {
                        Intent routeIntent = new Intent(application, KuaiYiWFSplashActivity.class);
                        Intent targetIntent = new Intent(application, KuaiYiWFWifiDetectActivity.class);
                        routeIntent.putExtra(StringDecoder.decode(""), targetIntent);
                        routeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        application.startActivity(routeIntent);
                    } else if (scene == AdScene.PING_TEST) {
                        Intent routeIntent = new Intent(application, KuaiYiWFSplashActivity.class);
                        Intent targetIntent = new Intent(application, KuaiYiWFPingFuncActivity.class);
                        routeIntent.putExtra(StringDecoder.decode(""), targetIntent);
                        routeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        application.startActivity(routeIntent);
                    }


                } catch (Exception e) {
                }
            }

            @Override
            public boolean isAdSwitchOn() {
                // refresh is called before every read of isEnabled, so each answer follows a fresh
                // refresh.
                AdSwitch.refresh();
                return AdSwitch.isEnabled();
            }
        });
    }
}
