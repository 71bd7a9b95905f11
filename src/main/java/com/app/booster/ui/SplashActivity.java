/*
 * Shows a splash screen, waits for privacy consent if the app requires it, then tries to show a
 * splash ad before opening the main screen. All timing goes through one Handler. MSG_INIT runs
 * prepareSplash, which either counts launches and reschedules itself, or checks the risk config,
 * picks an ad slot by weighted ratios and shows an ad, polling with MSG_RETRY_CHECK while the ad
 * SDK is not initialized. The two listener classes react to ad load, show, click and close by
 * moving or firing the MSG_TIMEOUT deadline. Every exit goes through navigateToMain, which an
 * AtomicBoolean lets run once per instance.
 */
package com.app.booster.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFMainActivity;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.AdConfigKeys;
import app.util.AdListener;
import app.util.AdLoader;
import app.util.AppSettings2;
import app.util.Logger2;
import app.util.PrivacyDialog;
import app.util.RiskConfig;
import app.util.StringDecoder;
import app.util.StringUtils;
import app.util.EventReporter;
import app.util.PrefsStore2;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    /* ====================== 常量 ====================== */
    /**
     * 等待广告 SDK 初始化的最长时间（毫秒）
     */
    private static final long SPLASH_DURATION_MS = 4_000;

    /**
     * 自然量配置下延迟检查的次数上限
     */
    private static final int MAX_LAUNCH_COUNT = 2;

    /* ====================== 消息 ====================== */
    private static final int MSG_INIT = 29;   // 开始初始化
    /**
     * Whoever handles this message leaves the splash through navigateToMain, so ad callbacks use
     * it as a moving deadline: they remove the pending copy and send a new one with a fresh delay.
     */
    private static final int MSG_TIMEOUT = 30;   // 跳转主界面
    private static final int MSG_RETRY_CHECK = 31;   // 轮询广告 SDK 是否初始化
    private static final int MSG_AD_CLOSE_RETRY = 32;   // 广告关闭后加载下一个广告

    /**
     * Static flags outlive the activity instance, so onCreate resets them. This one becomes true
     * only when the wait for ad SDK initialization runs out in onRetryTick.
     */
    public static boolean mSplashAdNoInit;
    /**
     * Set by either listener's onAdShow once an ad is actually displayed.
     */
    public static boolean mSplashAdShow;
    /**
     * Creation time in epoch milliseconds, stored as a decimal string.
     */
    public static String mSplashOnCreateTime;
    /**
     * Key of a Parcelable Intent extra that launchMainActivity opens after the main screen, but
     * only when it resolves to an activity of this package.
     */
    public static final String EXTRA_DEST_INTENT = StringDecoder.decode("");

    private static final String adUnitId = StringDecoder.decode("");
    private static final String statsKey = StringDecoder.decode("");
    private static final String shownEvent = StringDecoder.decode("");
    private static final String failEvent = StringDecoder.decode("");
    /**
     * Created with the instance, so messages can be queued before setupSplashViews runs. onDestroy
     * drops everything still pending.
     */
    private final SplashHandler handler = new SplashHandler(SplashActivity.this);
    /**
     * Guard for navigateToMain: getAndSet returns true on the second and later calls, which then
     * return without starting anything.
     */
    private final AtomicBoolean finished = new AtomicBoolean(false);
    private AutoRefreshAdView adView;
    /**
     * Grows by 1000 on each retry tick. With SPLASH_DURATION_MS at 4000, ticks at 1000, 2000 and
     * 3000 reschedule, and the tick that reaches 4000 gives up.
     */
    private long elapsedMs;
    /**
     * Assigned in setupSplashViews before MSG_INIT is sent. prepareSplash and the listeners
     * dereference it, so it must not be read before setup.
     */
    private RiskConfig.RiskLevelConfig riskCheckResult;
    /**
     * Set by either listener's onAdClick. It makes onAdClose return without navigating, and makes
     * onResume navigate when the user comes back from the ad.
     */
    private boolean adClicked;
    /**
     * Listener for the first splash ad on the chosen slot. getOtherAdListener returns this one.
     */
    private SplashAdConfigListener splashAdListener = new SplashAdConfigListener(this);
    /**
     * Listener for the follow-up ad on the fixed remote slot. getSplashAdListener returns this
     * one. Its onAdClose navigates directly, so the chain ends after this ad.
     */
    private SplashAdListener otherAdListener = new SplashAdListener(this);
    /**
     * Chosen in prepareSplash through getAdSlotName. onDestroy also passes it to
     * AdLoader.destroyAd.
     */
    private String adSlot = "";
    /**
     * Weights for slot indexes 0, 1 and 2. These defaults are passed to StringUtils.parseRatios
     * together with the risk config value, and the result replaces them.
     */
    private int[] rotationCounts = new int[]{100, 0, 0};

    /* ====================== 内部工具 ====================== */

    /**
     * 隐私弹窗同意后：完成初始化，再继续本流程
     */
    private void onConcealAccepted(DialogInterface dialog, int which) {
        // The application's deferred initialization runs before setupSplashViews, so the ad and
        // risk setup only starts after the user agrees.
        BoostApplication.getInstance().initAfterConceal();
        setupSplashViews();
    }

    /**
     * 隐私弹窗拒绝：直接结束本页
     */
    private void onConcealDeclined(DialogInterface dialog, int which) {
        finish();   // 不同意隐私协议，直接退出
    }

    /**
     * 加载广告
     */
    private void loadSplashAd(boolean isRemote, AdListener lis) {
        // The local path loads the slot picked by weight. The remote path loads a fixed slot. Both
        // use the same adView and adUnitId.
        if (!isRemote) {
            AdLoader.getInstance().loadAdWithCallback(this, adView, adSlot, adUnitId, lis);
        } else {
            AdLoader.getInstance().loadAdWithCallback(this, adView, StringDecoder.decode(""), adUnitId, lis);
        }
    }

    private void showSplashAd(AdListener lis, boolean isRemote) {
        // Each request is followed by a 5000 ms deadline, so the splash still closes when the ad
        // SDK never calls back.
        if (!isRemote) {
            AdLoader.getInstance().requestAdWithListener(this, adSlot, adView, true, adUnitId, lis);
        } else {
            AdLoader.getInstance().requestAdWithListener(this, StringDecoder.decode(""), adView, true, adUnitId, lis);
        }
        PrefsStore2.getInstance().getLastLoginTime();
        // Removing first keeps a single MSG_TIMEOUT queued instead of several overlapping
        // deadlines.
        handler.removeMessages(MSG_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 5000L);
    }

    /**
     * 统一收口：所有离场路径只能进来一次
     */
    private void navigateToMain() {
        // 保证只执行一次
        if (finished.getAndSet(true)) return;

        // The main screen is launched and the time stored before this activity finishes itself.
        launchMainActivity();              // 启动主界面
        PrefsStore2.getInstance().setLastLoginTime(System.currentTimeMillis());

        finish();                          // 关闭闪屏
    }

    /**
     * 通过 adView.post 延后加载广告
     */
    private void postLoadAd(AdListener lis, boolean isRemote) {
        // Posting runs the load on the main thread after work already queued for the view, such as
        // its first layout pass.
        adView.post(() -> loadSplashAd(isRemote, lis));
    }

    /**
     * 真正把主页面拉起（带外部跳转 Intent 合并逻辑）
     */
    @SuppressLint("WrongConstant")
    private void launchMainActivity() {
        Intent dest = null;
        Intent saved = getIntent();
        if (saved != null) {
            // dest stays null when there is no extra, or when the extra does not resolve inside
            // this package.
            dest = ownPackageIntent(saved.getParcelableExtra(EXTRA_DEST_INTENT));
        }
        AppSettings2.setFlagN(true);

        // 主 Activity Intent
        Intent mainIntent = buildMainIntent();

        // 如果传进来的 Intent 不是跳主界面，把它当第二启动项
        if (dest == null || !Objects.equals(dest.getComponent(), mainIntent.getComponent())) {
            // Example: a dest for another activity of this app starts both, with main below dest.
            // No dest starts main alone. A dest whose component equals main's takes the else
            // branch, which merges it into a single main intent.
            if (dest != null) {
                startActivities(new Intent[]{mainIntent, dest});
            } else {
                startActivity(mainIntent);
            }
        } else {
            // 合并 Extra
            mainIntent.putExtras(dest);
            // The caller's action is copied so the main screen sees it as well as the merged
            // extras.
            mainIntent.setAction(dest.getAction());
            startActivity(mainIntent);
        }
    }

    /**
     * 仅保留指向本应用内 Activity 的跳转 Intent，并去掉 URI 授权标记
     */
    private Intent ownPackageIntent(Intent dest) {
        // Returns null when no activity handles the intent, or when the handler belongs to another
        // package.
        if (dest == null) return null;
        ComponentName target = dest.resolveActivity(getPackageManager());
        if (target == null || !getPackageName().equals(target.getPackageName())) {
            return null;
        }
        // Pinning the resolved component means the later launch goes to exactly the activity
        // checked here.
        dest.setComponent(target);
        // Clearing the URI grant flags means forwarding the intent does not pass along read,
        // write, persistable or prefix URI access.
        dest.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        return dest;
    }

    /* ====================== 消息分发 ====================== */
    public static final class SplashHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a finished activity in memory. Messages
         * that arrive after it is collected are ignored.
         */
        private final WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = this.activityRef.get();
            if (activity == null) return;

            switch (msg.what) {
                case MSG_INIT:
                    SplashActivity.runPrepare(activity);
                    break;
                case MSG_TIMEOUT:
                    // Drops any later copies of the deadline so only this one triggers navigation.
                    // navigateToMain is also guarded by itself.
                    this.removeMessages(MSG_TIMEOUT);
                    SplashActivity.runNavigate(activity);
                    break;
                case MSG_RETRY_CHECK:
                    SplashActivity.runRetry(activity);
                    break;
                case MSG_AD_CLOSE_RETRY:
                    // 下一个广告未就绪，直接跳转
                    if (!AdLoader.isAdReady(StringDecoder.decode(""))) {
                        SplashActivity.runNavigate(activity);
                        break;
                    }

                    // 广告已就绪，再次展示
                    SplashActivity.loadAdFromListener(activity,
                            SplashActivity.getSplashAdListener(activity), true);
                    // After showing the follow-up ad, the deadline is shortened to
                    // SPLASH_DURATION_MS / 2, which is 2000 ms.
                    SplashActivity.getHandler(activity).removeMessages(MSG_TIMEOUT);
                    SplashActivity.getHandler(activity).sendEmptyMessageDelayed(MSG_TIMEOUT, SPLASH_DURATION_MS / 2);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /* ====================== 内部静态类 ====================== */
    public static class SplashAdConfigListener implements AdListener {
        private WeakReference<SplashActivity> activityRef;

        public SplashAdConfigListener(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAdLoaded() {
            SplashActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            // Posts another load of the local slot, because getOtherAdListener returns this same
            // listener and isRemote is false. The deadline is then moved to 2000 ms.
            SplashActivity.loadAdFromListener(activity, SplashActivity.getOtherAdListener(activity), false);
            SplashActivity.getHandler(activity).removeMessages(MSG_TIMEOUT);
            SplashActivity.getHandler(activity).sendEmptyMessageDelayed(MSG_TIMEOUT, SPLASH_DURATION_MS / 2);
        }

        @Override
        public void onAdClick() {
            SplashActivity activity = activityRef.get();
            if (activity != null) {
                // The click is recorded before the liveness check, so it is kept even while the
                // activity is finishing.
                SplashActivity.setAdClicked(activity, true);
            }
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            // The deadline is cancelled rather than moved. Leaving the splash is left to onResume
            // after the user returns from the ad.
            SplashActivity.getHandler(activity).removeMessages(MSG_TIMEOUT);
        }

        @Override
        public void onAdShow() {
            SplashActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            mSplashAdShow = true;
            // With forceRemote set, a second ad from the remote slot is requested as soon as this
            // one shows, using the other listener. The 5000 ms deadline is then armed, replacing
            // the one armed inside showSplashAd.
            if (SplashActivity.getRiskResult(activity).forceRemote) {
                SplashActivity.showAdFromListener(activity, SplashActivity.getSplashAdListener(activity), true);
            }
            SplashActivity.getHandler(activity).removeMessages(MSG_TIMEOUT);
            SplashActivity.getHandler(activity).sendEmptyMessageDelayed(MSG_TIMEOUT, 5000L);
        }

        @Override
        public void onAdClose() {
            SplashActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (SplashActivity.isAdClicked(activity)) {
                // 已点击广告时由 onResume 负责跳转
                return;
            }

            // If the remote slot is ready, MSG_AD_CLOSE_RETRY checks readiness again and shows
            // that ad. Otherwise the splash is left at once by sending MSG_TIMEOUT with no delay.
            if (SplashActivity.getRiskResult(activity).forceRemote
                    && AdLoader.isAdReady(StringDecoder.decode(""))) {
                SplashActivity.getHandler(activity).sendEmptyMessage(MSG_AD_CLOSE_RETRY);
            } else {
                SplashActivity.getHandler(activity).removeMessages(MSG_TIMEOUT);
                SplashActivity.getHandler(activity).sendEmptyMessage(MSG_TIMEOUT);
            }
        }

        @Override
        public void onAdError(String value) {
        }
    }

    public static class SplashAdListener implements AdListener {
        private WeakReference<SplashActivity> activityRef;

        public SplashAdListener(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAdLoaded() {
            SplashActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            // Loading only cancels the deadline and arms no new one. Leaving then depends on
            // onAdShow or onAdClose of this listener, or on another queued message.
            SplashActivity.getHandler(activity).removeMessages(MSG_TIMEOUT);
        }

        @Override
        public void onAdShow() {
            SplashActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            mSplashAdShow = true;
            SplashActivity.getHandler(activity).removeMessages(MSG_TIMEOUT);
            SplashActivity.getHandler(activity).sendEmptyMessageDelayed(MSG_TIMEOUT, 5000L);
        }

        @Override
        public void onAdError(String value) {
        }

        @Override
        public void onAdClick() {
            SplashActivity activity = activityRef.get();
            if (activity != null) {
                SplashActivity.setAdClicked(activity, true);
            }
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            SplashActivity.getHandler(activity).removeMessages(MSG_TIMEOUT);
        }

        @Override
        public void onAdClose() {
            SplashActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (SplashActivity.isAdClicked(activity)) {
                // 已点击广告时由 onResume 负责跳转
                return;
            }

            // This listener has no remote chain: a close without a prior click always leaves the
            // splash immediately.
            SplashActivity.getHandler(activity).removeMessages(MSG_TIMEOUT);
            SplashActivity.getHandler(activity).sendEmptyMessage(MSG_TIMEOUT);
        }
    }

    /**
     * Returns main first, so in an activity stack the target sits above the main screen.
     */
    private Intent[] buildIntents(Class<?> cls) {
        // 主 Activity Intent
        Intent mainIntent = buildMainIntent();
        // 普通 Activity Intent
        Intent targetIntent = new Intent(this, cls);

        return new Intent[]{mainIntent, targetIntent};
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the existing task before the main screen starts.
     * The recents exclusion is added only when shouldUseOrganConfig returns false.
     */
    private Intent buildMainIntent() {
        Intent mainIntent = new Intent(this, KuaiYiWFMainActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (!BoostApplication.shouldUseOrganConfig()) {
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return mainIntent;
    }

    /**
     * Same flags as buildMainIntent, plus the given action.
     */
    private Intent buildMainIntentWithAction(String action) {
        Intent mainIntent = new Intent(this, KuaiYiWFMainActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (!BoostApplication.shouldUseOrganConfig()) {
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainIntent.setAction(action);

        return mainIntent;
    }

    /**
     * The launch counter lives in default SharedPreferences and persists across app starts.
     */
    private void prepareSplash() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int launch = prefs.getInt(StringDecoder.decode(""), 0);

        // Example under the organic config: a count of 0 is stored as 1 and MSG_INIT re-runs after
        // 1 s, then 1 becomes 2 and it re-runs again, then 2 passes this check. Later starts pass
        // at once.
        if (!BoostApplication.shouldUseOrganConfig() || launch >= MAX_LAUNCH_COUNT) {

            // 风控检查未通过：上报后直接跳转
            if (!riskCheckResult.checkGate()) {
                Logger2.log(adUnitId, StringDecoder.decode(""));
                EventReporter.getInstance(BoostApplication.getInstance())
                        .recordValue(statsKey, failEvent);
                // When the risk gate fails, the event is reported and the splash is left after 1 s
                // without requesting any ad.
                handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 1_000);
                return;
            }
            // 更新广告位比例
            rotationCounts = StringUtils.parseRatios(riskCheckResult.serverUrl, rotationCounts);
            // 按比例选择广告位
            int type = StringUtils.pickIndex(rotationCounts);
            // pickIndex chooses an index according to the weights. getAdSlotName maps 0, 1 and 2
            // to their own slots and any other index to a fourth slot.
            adSlot = getAdSlotName(type);
            // If the SDK is not ready yet, polling starts with the first tick in 1 s instead of
            // requesting the ad now.
            if (!AdLoader.isAdInitialized()) {
                handler.sendEmptyMessageDelayed(MSG_RETRY_CHECK, 1_000);
            } else {
                showSplashAd(splashAdListener, false);
            }
        } else {
            // 启动次数 +1
            prefs.edit().putInt(StringDecoder.decode(""), ++launch).apply();
            handler.sendEmptyMessageDelayed(MSG_INIT, 1_000);
        }
    }

    /**
     * Four distinct slot keys, with the last branch covering any index outside 0 to 2.
     */
    private String getAdSlotName(int type) {
        if (type == 0) {
            return StringDecoder.decode("");
        } else if (type == 1) {
            return StringDecoder.decode("");
        } else if (type == 2) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }

    private void onRetryTick() {
        // Counting happens before the checks, so the fourth tick sees 4000, which is not below
        // SPLASH_DURATION_MS, and ends the wait.
        elapsedMs += 1_000;

        if (AdLoader.isAdInitialized()) {
            // Sdk初始化成功
            handler.removeMessages(MSG_RETRY_CHECK);
            showSplashAd(splashAdListener, false);
        } else if (elapsedMs < SPLASH_DURATION_MS) {
            handler.sendEmptyMessageDelayed(MSG_RETRY_CHECK, 1_000);
        } else {
            // Sdk初始化超时
            Map<String, Object> data = new HashMap<>();
            // The failure event carries a false flag, the chosen slot and the ad unit id as a JSON
            // object.
            data.put(StringDecoder.decode(""), false);
            data.put(StringDecoder.decode(""), adSlot);
            data.put(StringDecoder.decode(""), adUnitId);
            JSONObject fail = new JSONObject(data);
            EventReporter.getInstance(BoostApplication.getInstance()).sendEvent(StringDecoder.decode(""), fail);
            // The static flag is set before navigateToMain, so it is already set when the main
            // screen starts.
            mSplashAdNoInit = true;
            navigateToMain();
        }
    }

    /**
     * 初始化广告 View 与风控配置，开始流程
     */
    private void setupSplashViews() {
        // Only reached from onCreate or after privacy consent, so adView is null until one of
        // those paths runs.
        adView = (AutoRefreshAdView) findViewById(R.id.ad_view);

        // Fetched before MSG_INIT is sent, because prepareSplash reads riskCheckResult straight
        // away.
        riskCheckResult = RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.SPLAH_RISK);

        EventReporter.getInstance(BoostApplication.getInstance())
                .recordValue(statsKey, shownEvent);

        // Sending rather than calling directly makes prepareSplash run on a later loop pass, after
        // the current lifecycle callback returns.
        handler.sendEmptyMessage(MSG_INIT);
    }

    /**
     * These static accessors give the nested static Handler and listener classes access to the
     * private fields and methods, after they have resolved their weak reference.
     */
    public static SplashHandler getHandler(SplashActivity activity) {
        return activity.handler;
    }

    public static SplashAdConfigListener getOtherAdListener(SplashActivity activity) {
        return activity.splashAdListener;
    }

    public static void loadAdFromListener(SplashActivity activity, AdListener lis, boolean isRemote) {
        activity.postLoadAd(lis, isRemote);
    }

    public static boolean isAdClicked(SplashActivity activity) {
        return activity.adClicked;
    }

    public static boolean setAdClicked(SplashActivity activity, boolean is) {
        return activity.adClicked = is;
    }

    public static void showAdFromListener(SplashActivity activity, AdListener lis, boolean isRemote) {
        activity.showSplashAd(lis, isRemote);
    }

    public static RiskConfig.RiskLevelConfig getRiskResult(SplashActivity activity) {
        return activity.riskCheckResult;
    }

    public static SplashAdListener getSplashAdListener(SplashActivity activity) {
        return activity.otherAdListener;
    }

    public static void runNavigate(SplashActivity activity) {
        activity.navigateToMain();
    }

    public static void runRetry(SplashActivity activity) {
        activity.onRetryTick();
    }

    public static void runPrepare(SplashActivity activity) {
        activity.prepareSplash();
    }

    private boolean hasAdSlot() {
        // True when the currently chosen slot reports an ad ready.
        return AdLoader.isAdReady(adSlot);
    }

    /* ====================== Activity 生命周期 ====================== */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 记录创建时间
        mSplashOnCreateTime = String.valueOf(System.currentTimeMillis());
        // The statics are shared by every instance in the process, so each new splash starts them
        // over.
        mSplashAdShow = false;
        mSplashAdNoInit = false;
        setContentView(R.layout.activity_splash);
        // Lays the content out behind the system bars and hides the navigation bar in immersive
        // mode.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE);
        // 隐私弹窗
        if (BoostApplication.getInstance().shouldShowConcealDialog()) {
            // When the dialog is needed, setup waits for Agree. Disagree finishes the splash
            // without starting the main screen.
            PrivacyDialog ConcealDialog = new PrivacyDialog(SplashActivity.this);
            ConcealDialog.setOnAgreeListener((dialog, which) -> onConcealAccepted(dialog, which));
            ConcealDialog.setOnDisagreeListener((dialog, which) -> onConcealDeclined(dialog, which));
            ConcealDialog.show();
        } else {
            setupSplashViews();
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops every pending timeout, retry and init message so none of them runs against a
            // destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        AdLoader.destroyAd(adSlot);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a clicked ad is the exit path that both listeners' onAdClose defer to.
        if (this.adClicked) {
            navigateToMain();
        }
    }

    @Override
    public void onBackPressed() {
        // 闪屏页屏蔽返回键
    }

    @Override
    public void startActivity(Intent intent) {
        // Single-intent launches from this activity get a slide transition. startActivities does
        // not go through this override.
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
