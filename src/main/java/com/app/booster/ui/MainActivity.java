/*
 * Hosts the app's home screen: a data-bound layout with a side drawer, a ViewPager of fragments
 * driven by a bottom tab bar, and an exit panel drawn over both. onCreate runs startup in a fixed
 * order: keep-alive and notification, analytics, layout binding, receivers, video SDK, views and
 * tabs, launch counters, the permission flow, the interstitial config, then navigation chosen by
 * the intent action. Tab order comes from RiskConfig's name list, whose items are keys into
 * tabMap, so createTabs must fill the map before setupViewPager and setupBottomTabs read it. An
 * idle timer that every touch rearms drives interstitial ads. The back key goes through the drawer
 * and fragment back handling before it reaches the exit panel.
 */
package com.app.booster.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFAboutActivity;
import com.app.booster.activity.KuaiYiWFCleanActivity;
import com.app.booster.activity.KuaiYiWFCpuCoolActivity;
import com.app.booster.activity.KuaiYiWFExitActivity;
import com.app.booster.activity.KuaiYiWFMainActivity;
import com.app.booster.activity.KuaiYiWFMemBoostActivity;
import com.app.booster.activity.KuaiYiWFMenuActivity;
import com.app.booster.activity.KuaiYiWFMyDeviceStatusActivity;
import com.app.booster.activity.KuaiYiWFNotificationManagerActivity;
import com.app.booster.activity.KuaiYiWFWifiTestActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.receiver.ScreenBroadcast;
import com.app.booster.ui.hot.HotNewsFragment;
import com.app.booster.ui.more.MainMoreFragment;
import com.app.booster.view.BottomBarTab;
import com.app.booster.view.ExitDialogNativeAdView;
import com.fire.phoenix.FirePhoenix;
import com.fl.ad.FLAdLoader;
import com.milavia.mango.video.home.VideoFragment;
import com.milavia.mango.video.sdk.VideoSdk;
import com.milavia.mango.video.tiny.TinyVideoFragment;
import com.qq.e.comm.managers.GDTAdSdk;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.util.ActivityMainBinding;
import app.util.ActivityUtils;
import app.util.AdCallbackHelper;
import app.util.AdConfigKeys;
import app.util.AdError;
import app.util.AdListener;
import app.util.AdLoadListener;
import app.util.AdLoader;
import app.util.AnalyticsManager2;
import app.util.AppManager;
import app.util.AppSettings2;
import app.util.BitmapUtils;
import app.util.BoostNotifications;
import app.util.ClickGuard;
import app.util.ClickTracker;
import app.util.DebugConfig;
import app.util.DialogUtils;
import app.util.ExitFlowManager;
import app.util.FeedbackDialog;
import app.util.KeyboardUtils;
import app.util.LocationSettingsHelper;
import app.util.NativeAdWrapper;
import app.util.NotificationSupport;
import androidx.viewpager.widget.ViewPager;
import app.util.PermissionDialogBuilder;
import app.util.PermissionUtils;
import app.util.PrefsStore2;
import app.util.RedDotManager;
import app.util.RiskConfig;
import app.util.DisplayUtils;
import app.util.SessionManager;
import app.util.SizeFormatter;
import app.util.StringDecoder;
import app.util.StringUtils;
import app.util.TabSelectedListener;
import app.util.TimeUtils;
import app.util.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen activity; it is also the click listener for the drawer buttons and the listener for
 * drawer open and close events.
 */
public class MainActivity extends BaseActivity
        implements View.OnClickListener, DrawerLayout.DrawerListener {


    /**
     * Appended to the package name to form the action that BackReceiver is registered for in
     * registerReceivers.
     */
    public static final String BACK_ACTION = StringDecoder.decode("");
    /**
     * Extra key set to true when showWifiTestIfNeeded opens the Wi-Fi test screen on its own.
     */
    public static final String IS_FROM_AUTO_INTO = StringDecoder.decode("");
    /**
     * Extra key that carries the chosen exit tag key to KuaiYiWFExitActivity.
     */
    public static final String EXTRA_CURRENT_SID = StringDecoder.decode("");
    private static final String TAG = MainActivity.class.getSimpleName();
    private static final int REQUEST_CODE = 100;
    /**
     * Five permission names, checked by hasAllPermissions and requested under request code 10001.
     */
    private static final String[] PERMISSIONS = {StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

    static {
        // Runs once at class load, so vector drawables from resources work before any layout of
        // this activity is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Set only by loadInterstitialConfig when the HOME_INTERSTITIAL_LEVEL gate passes; every timer
     * path checks it first.
     */
    private boolean interstitialEnabled;
    /**
     * Idle delay in seconds from levelA; it is multiplied by 1000 when the timer is scheduled.
     */
    private long intervalSeconds;
    /**
     * The modulus in onIdleTick is adFrequency + 1, so this many idle ticks are skipped between
     * two ads.
     */
    private int adFrequency;
    /**
     * Running count of idle ticks, persisted through setLaunchStreak so it carries over between
     * launches.
     */
    private int interstitialCounter;
    /**
     * First counter value at which an ad may show.
     */
    private int adStartCount;
    /**
     * Set when an idle tick fires, so touches stop rearming the timer until onResume clears it.
     */
    private boolean interstitialPending;
    /**
     * A cancelled Timer can't be scheduled again, so cancelAutoTimer nulls both fields and
     * startAutoTimer builds new ones.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Keyed by tab tag; RiskConfig name-list items are looked up here, so each item must be a key
     * or the lookups return null.
     */
    private ArrayMap<String, Pair<BottomBarTab, Fragment>> tabMap = new ArrayMap();
    /**
     * Ordered pages given to the pager adapter; filled once in setupViewPager.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * 是否完全清理
     */
    public boolean mIsCompleteClean = false;
    /**
     * Public, and used by handleBackPress, closeDrawerDelayed and the tab listener to open, close
     * or lock the drawer.
     */
    public DrawerLayout mDrawerLayout;
    private HotNewsFragment hotNewsFragment;
    private CustomizeStoryFragment customizeStoryFragment;
    private VideoFragment videoFragment;
    private MainMoreFragment moreFragment;
    private HomeFragment homeFragment;
    private CleanFragment cleanFragment;
    private TinyVideoFragment tinyVideoFragment;
    private FragmentTabAdapter pagerAdapter;
    private ActivityMainBinding binding;
    /**
     * Initial pager page, read from the launch intent in onCreate; defaults to 0.
     */
    private int startTab;
    /**
     * Fallback passed to parseAdPositions each time the exit panel opens, then replaced by the
     * parsed result.
     */
    private int[] adPositions = {100, 0, 0};
    private CleanBroadCastReceiver cleanReceiver;
    private BackReceiver backReceiver;

    /**
     * Reloaded in shouldShowWallpaperGuide and incremented when the guide shows, so it tracks the
     * stored count.
     */
    private int wallpaperShownCount = 0;

    /**
     * The exit overlay found by id exit_dialog; its visibility is the panel state that
     * onBackPressed and handleBackPress test.
     */
    private View exitDialogView;
    private TextView freeTrashText;
    private TextView freeTrashUnitText;
    private TextView menuVersionText;

    /**
     * Goes straight to the wallpaper guide when the prompt was asked before or every permission is
     * already granted; otherwise it asks once.
     */
    private void requestPermissionsIfNeeded() {
        if (AppSettings2.isPermissionAsked()
                || LocationSettingsHelper.hasAllPermissions(this,
                PERMISSIONS)) {
            showWallpaperGuide();
        } else {
            // Stored before asking, so a later launch takes the first branch even if the user
            // dismisses the system prompt.
            AppSettings2.setPermissionAsked(true);
            if (!shouldShowPermissionRequestDialog()) {
                requestStoragePermissions();
            } else {
                showPermissionDialog();
            }
        }
    }

    /**
     * All four must hold: no dialog showing, the stored guide time is not today, the launch
     * counter is at least 2, and the configured limit exceeds the shown count; with limit 3 and 3
     * shows it returns false.
     */
    private boolean shouldShowWallpaperGuide() {
        wallpaperShownCount = PrefsStore2.getInstance().getPageSize();
        long lastGuardTime = PrefsStore2.getInstance().getLastUpdateTime();
        long bootStamp = AppSettings2.getTimeO();
        return !DialogUtils.isDialogShowing() &&
                !TimeUtils.isSameDay(lastGuardTime) && bootStamp >= 2L &&
                RiskConfig.getWallpaperGuideLimit() > wallpaperShownCount;
    }

    /**
     * Called by the soft-keyboard observer, so the bottom space grows to the keyboard height while
     * it is visible and drops to 0 when it hides.
     */
    private void setAdLayoutHeight(boolean visible, int height) {
        binding.bottomSpace.getLayoutParams().height = visible ? height : 0;
    }

    /**
     * exitCount and exitNum are the values captured when the panel opened; below the daily limit
     * the exit screen opens with the tag key, and the activity finishes either way.
     */
    private void onExitCancelClick(int exitCount, int exitNum, String tagKey, View view) {
        if (exitCount < exitNum) {
            Intent intent = new Intent(MainActivity.this, KuaiYiWFExitActivity.class);
            intent.putExtra(EXTRA_CURRENT_SID, tagKey);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Takes a View only so it can be used as an OnClickListener method reference; INVISIBLE keeps
     * the panel laid out.
     */
    private void hideExitDialog(View v) {
        exitDialogView.setVisibility(View.INVISIBLE);
    }

    /**
     * Factory passed to showAutoRefreshAd; each call wraps a new ExitDialogNativeAdView.
     */
    private NativeAdWrapper createExitDialogAd() {
        ExitDialogNativeAdView view = new ExitDialogNativeAdView(this);
        NativeAdWrapper data = new NativeAdWrapper(view);
        return data;
    }

    /**
     * Callback from the GDT dialog; the result is ignored and back handling always continues.
     */
    private void onDialogResult(int result) {
        handleBackPress();
    }

    /**
     * Request code 10001 is the only one onRequestPermissionsResult acts on.
     */
    private void requestStoragePermissions() {
        LocationSettingsHelper.requestPermissions(this, 10001, MainActivity.PERMISSIONS);
    }

    /**
     * Both receivers are unregistered in onDestroy; the back filter action is built the same way
     * as the one BackReceiver compares against.
     */
    private void registerReceivers() {
        cleanReceiver = new CleanBroadCastReceiver();
        IntentFilter cleanFilter = new IntentFilter(StringDecoder.decode(""));
        registerReceiver(cleanReceiver, cleanFilter);
        backReceiver = new BackReceiver();
        IntentFilter backFilter = new IntentFilter(getPackageName() + BACK_ACTION);
        registerReceiver(backReceiver, backFilter);
    }

    private void reportLaunchEvent() {
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Falls back to index 0 when the name list is null or empty; if the tag is missing, indexOf
     * gives -1 and that value is passed on unchanged.
     */
    private void selectDefaultTab() {
        List<String> tabList = RiskConfig.getNameList().getItems();
        int tabIndex = 0;
        if (tabList != null && !tabList.isEmpty()) {
            tabIndex = tabList.indexOf(StringDecoder.decode(""));
        }
        binding.bottomBar.setCurrentItem(tabIndex);
    }

    /**
     * 通知栏
     */
    private void showNotification() {
        // Fixed id 100, so posting again on a later onCreate replaces the earlier notification
        // instead of adding one.
        if (NotificationSupport.isSupported()) {
            Notification notification = BoostNotifications.buildNotification(this).build();
            ((NotificationManager) getSystemService(StringDecoder.decode("")))
                    .notify(100, notification);
        }
    }

    /**
     * Splits the stored total of cleaned bytes into value and unit text; also called from onResume
     * so the drawer shows cleanings done on other screens.
     */
    private void updateTrashDisplay() {
        long trashSize = PrefsStore2.getInstance().getTotalCleanedSize();
        if (DebugConfig.DEBUG) {
            Log.d(TAG, StringDecoder.decode("") + trashSize);
        }
        Pair<String, String> sizeLabels = SizeFormatter.formatTrashSize(trashSize);
        freeTrashText.setText(sizeLabels.first);
        freeTrashUnitText.setText(sizeLabels.second);
    }

    private void initVideoSdk() {
        VideoSdk sdk = VideoSdk.getInstance();
        // The hide-condition callable must return a Boolean or this cast throws
        // ClassCastException.
        sdk.setAdEnable((Boolean) (RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.VIDEO_RISK).getHideCondition().call()));
        sdk.setVideoStartAdConfig(RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.VIDEO_RISK).alphaStart);
    }

    /**
     * Builds a share intent whose text is share_content formatted with the package name, then
     * shows it through a chooser.
     */
    private void shareApp() {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setType(StringDecoder.decode(""));
        String content = String.format(getResources().getString(R.string.share_content),
                BoostApplication.getInstance().getPackageName());
        intent.putExtra(StringDecoder.decode(""), content);
        startActivity(Intent.createChooser(intent,
                getResources().getString(R.string.share)));
    }

    @Override
    public void onClick(View view) {
        // ClickGuard drops rapid repeat taps before any tracking or navigation happens.
        if (ClickGuard.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.about_btn:
                ClickTracker.getInstance().recordClick(StringDecoder.decode(""));
                Intent aboutIntent = new Intent(this, KuaiYiWFAboutActivity.class);
                startActivity(aboutIntent);
                // Closing is posted with a delay by closeDrawerDelayed instead of happening at
                // once.
                closeDrawerDelayed();
                break;
            case R.id.feedback_btn:
                ClickTracker.getInstance().recordClick(StringDecoder.decode(""));
                // The feedback dialog opens over the drawer, and the drawer is not closed.
                showFeedback();
                break;
            case R.id.my_device_status:
                ClickTracker.getInstance().recordClick(StringDecoder.decode(""));
                Intent myDeviceStatusIntent = new Intent(this, KuaiYiWFMyDeviceStatusActivity.class);
                startActivity(myDeviceStatusIntent);
                closeDrawerDelayed();
                break;
            case R.id.setting_btn:
                ClickTracker.getInstance().recordClick(StringDecoder.decode(""));
                Intent menuIntent = new Intent(this, KuaiYiWFMenuActivity.class);
                startActivity(menuIntent);
                closeDrawerDelayed();
                break;
            default:
                break;
        }
    }

    /**
     * Each earlier handler that consumes back ends the call: open drawer, then the more fragment,
     * then story back navigation, then hot news; only after those does the exit panel toggle.
     */
    private void handleBackPress() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        } else if (moreFragment != null && moreFragment.isVisible() && moreFragment.onBackPressed()) {
            return;
        } else if (customizeStoryFragment != null && customizeStoryFragment.isVisible() && customizeStoryFragment.canGoBack()) {
            customizeStoryFragment.goBack();
            return;
        } else if (hotNewsFragment != null && hotNewsFragment.isVisible() && hotNewsFragment.handleBackPressed()) {
            return;
        }
        // The ad area is hidden and its old ad views removed before the visibility check, so a
        // reopened panel never shows a stale ad.
        ConstraintLayout dialogLayout = exitDialogView.findViewById(R.id.ad_layout);
        dialogLayout.setVisibility(View.GONE);
        FrameLayout adContainer = exitDialogView
                .findViewById(R.id.fl_native_ad);
        adContainer.removeAllViews();
        //展现退出弹窗
        if (exitDialogView.getVisibility() != View.VISIBLE) {
            EventReporter.getInstance(getApplicationContext())
                    .recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
            exitDialogView.setVisibility(View.VISIBLE);
            // 显示自定义视图的容器和按钮
            dialogLayout.setVisibility(View.VISIBLE);
            //加载信息流广告
            loadExitAd(adContainer);
            //初始化退出窗公共参数
            if (!TimeUtils.isSameDay(PrefsStore2.getInstance().getInstallStamp())) {
                PrefsStore2.getInstance().setMaxItems(0);
            }
            int exitCount = PrefsStore2.getInstance().getMaxItems();
            RiskConfig.RiskLevelConfig exitNumOption =
                    RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.EXIT_APP_DIALOG);
            // exitNum is the daily limit; below it an ad for tagKey is requested now and the
            // cancel button later opens the exit screen.
            int exitNum = exitNumOption.pageCount;
            // Parsed from the exit config's fallbackUrl, keeping the previous array as the
            // fallback; pickAdPosition then chooses an index that getMenuLabel maps to a tag.
            adPositions = StringUtils.parseAdPositions(exitNumOption.fallbackUrl, adPositions);
            int pos = StringUtils.pickAdPosition(adPositions);
            String tagKey = getMenuLabel(pos);
            if (exitCount < exitNum) {
                AdLoader.getInstance().requestAdNoCallback(this, tagKey, null, StringDecoder.decode(""), true);
            }
            // Listeners are set again each time the panel opens, so the cancel lambda captures
            // this opening's exitCount, exitNum and tagKey.
            findViewById(R.id.exit_dialog).setOnClickListener(this::onClick);
            findViewById(R.id.bt_cancel)
                    .setOnClickListener(v -> onExitCancelClick(exitCount, exitNum, tagKey, v));
            findViewById(R.id.bt_ok).setOnClickListener(this::hideExitDialog);
        } else {
            exitDialogView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns early once the activity is finishing or destroyed, so no ad is attached to a dead
     * window.
     */
    private void loadExitAd(ViewGroup container) {
        if (isFinishing() || isDestroyed()) return;
        // Express height is 85% of screen width; a 1080 px wide screen gives 918.
        FLAdLoader loader = new FLAdLoader
                .Builder(this)
                .setExpressHeight((int) (DisplayUtils.getScreenWidth() * 0.85))
                .setSlotId(StringDecoder.decode(""))
                .setPositionId(StringDecoder.decode("")).build();
        // Each callback only delegates to AdLoadListener's own handling.
        loader.setCallback(new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailed(AdError error) {
                super.onAdFailed(error);
            }

            @Override
            public void onAdShowFailed(AdError error) {
                super.onAdShowFailed(error);
            }
        });
        // The factory lambda supplies the view for each ad that is shown, and the NO_RISK config
        // is passed with it.
        loader.showAutoRefreshAd(this, container, () -> createExitDialogAd(), RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.NO_RISK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保活
        if (!BoostApplication.shouldUseOrganConfig()) {
            // Skipped when BoostApplication.shouldUseOrganConfig() returns true.
            FirePhoenix.keepAlive();
        }
        showNotification();
        // The single entry holds the current time in milliseconds as a string.
        HashMap map = new HashMap() {{
            put(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
        }};
        // 埋点
        MobclickAgent.onEvent(BoostApplication.getInstance(), StringDecoder.decode(""), map);
        AnalyticsManager2.getInstance().trackPage(StringDecoder.decode(""));
        // 初始化
        startTab = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        AppManager.applyTaskIcon(this);
        // Must come before the keyboard observer, receivers and views, since they all use binding
        // or findViewById.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        KeyboardUtils.observeSoftInput(this, (isVisible, height) -> setAdLayoutHeight(isVisible, height));
        //广播注册
        registerReceivers();
        //初始化推荐视频sdk
        initVideoSdk();
        initViews();
        // Only works after initViews, because it sets text on menuVersionText, which bindViews
        // assigns; called earlier it would throw NullPointerException.
        setupTrashViews();
        reportLaunchEvent();
        // Runs before requestPermissionsIfNeeded, so the wallpaper guide's launch-count check of
        // at least 2 already includes this launch; a first launch counts 1 and skips the guide.
        recordLaunch();
        requestPermissionsIfNeeded();
        AnalyticsManager2.getInstance().init();
        // Loaded in onCreate so that onResume, which runs later in the lifecycle, can start the
        // idle timer with these values.
        loadInterstitialConfig();
        (new FLAdLoader.Builder(this))
                .setExpressHeight((int) (DisplayUtils.getScreenWidth() * 0.85))
                .setSlotId(StringDecoder.decode(""))
                .setPositionId(StringDecoder.decode("")).build().loadAd2();
        // If the intent action already opened a screen, the Wi-Fi test is skipped; otherwise it is
        // considered only from the second launch on.
        if (!handleIntentAction(getIntent())) {
            if (AppSettings2.getTimeO() > 1L) {
                showWifiTestIfNeeded();
            }
        }
    }

    /**
     * menuVersionText is assigned before setupTrashViews needs it.
     */
    private void bindViews() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuVersionText = (TextView) findViewById(R.id.menu_app_version);
        setupTrashViews();
        binding.aboutBtn.setOnClickListener(this);
        binding.feedbackBtn.setOnClickListener(this);
        binding.myDeviceStatus.setOnClickListener(this);
        binding.settingBtn.setOnClickListener(this);
    }

    private void setupTrashViews() {
        menuVersionText.setText(getString(R.string.app_version_format, PermissionUtils.getVersionName()));
        freeTrashText = (TextView) findViewById(R.id.free_trash);
        freeTrashUnitText = (TextView) findViewById(R.id.free_trash_unit);
        TextView textView = (TextView) findViewById(R.id.optimize_time);
        long applyTime = PrefsStore2.getInstance().getLastLoginTime();
        long runTime = System.currentTimeMillis() - applyTime;
        // Whole days since the stored time, plus one: 36 hours gives 1 + 1 = 2, and anything under
        // a day shows 1.
        int applyDay = (int) (runTime / (long) 86400000) + 1;
        textView.setText(String.valueOf(applyDay));
        updateTrashDisplay();
    }

    /**
     * 创建Tab
     */
    private void createTabs() {
        if (tabMap.size() > 0) {
            tabMap.clear();
        }
        // 创建 Fragment 对象
        homeFragment = new HomeFragment();
        hotNewsFragment = HotNewsFragment.newInstance(true, false,
                false, false,
                "", "", "");
        // The field is typed TinyVideoFragment but holds the CustomizeTinyVideoFragment subclass.
        tinyVideoFragment = new CustomizeTinyVideoFragment();
        moreFragment = MainMoreFragment.newInstance();
        cleanFragment = new CleanFragment();

        // 创建 BottomBarTab 对象
        BottomBarTab mHomeTab = BottomBarTab.create(this, R.string.home_item_main_activity
                , R.color.home_uncheck_color, R.color.home_check_color
                , R.drawable.ic_home_uncheck, R.drawable.ic_home_check_clean);
        mHomeTab.setTag(StringDecoder.decode(""));
        BottomBarTab mHotNewsTab = BottomBarTab.create(this, R.string.hot_item_main_activity
                , R.color.home_uncheck_color, R.color.home_check_color
                , R.drawable.ic_hot_uncheck, R.drawable.ic_hot_check_clean);
        mHotNewsTab.setTag(StringDecoder.decode(""));
        BottomBarTab mTinyVideoTab = BottomBarTab.create(this, R.string.tiny_video_item_main_activity
                , R.color.home_uncheck_color, R.color.home_check_color
                , R.drawable.ic_home_video_uncheck, R.drawable.ic_home_video_clean);
        mTinyVideoTab.setTag(StringDecoder.decode(""));
        BottomBarTab mMoreTab = BottomBarTab.create(this, R.string.featured_item_main_activity
                , R.color.home_uncheck_color, R.color.home_check_color
                , R.drawable.ic_featured_uncheck, R.drawable.ic_featured_check_clean);
        mMoreTab.setTag(StringDecoder.decode(""));
        BottomBarTab mCleanTab = BottomBarTab.create(this, R.string.clean_item_main_activity
                , R.color.home_uncheck_color, R.color.home_check_color
                , R.drawable.icon_clean_uncheck, R.drawable.icon_clean_check);
        mCleanTab.setTag(StringDecoder.decode(""));

        // 创建 <BottomBarTab, Fragment> 对象
        Pair<BottomBarTab, Fragment> homePair = Pair.create(mHomeTab, homeFragment);
        Pair<BottomBarTab, Fragment> hotNewsPair = Pair.create(mHotNewsTab, hotNewsFragment);
        Pair<BottomBarTab, Fragment> mTinyVideoPair = Pair.create(mTinyVideoTab, tinyVideoFragment);
        Pair<BottomBarTab, Fragment> mMoreTabPair = Pair.create(mMoreTab, moreFragment);
        Pair<BottomBarTab, Fragment> mCleanTabPair = Pair.create(mCleanTab, cleanFragment);
        // 将 <BottomBarTab, Fragment> 对象 放入 map 中
        tabMap.put(StringDecoder.decode(""), homePair);
        tabMap.put(StringDecoder.decode(""), hotNewsPair);
        tabMap.put(StringDecoder.decode(""), mTinyVideoPair);
        tabMap.put(StringDecoder.decode(""), mMoreTabPair);
        tabMap.put(StringDecoder.decode(""), mCleanTabPair);
    }

    /**
     * Reads the three counts only when the gate passes; with adStartCount 3 and adFrequency 1, ads
     * fall on counter values 3, 5, 7 and so on.
     */
    private void loadInterstitialConfig() {
        RiskConfig.RiskLevelConfig riskConfig =
                RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.HOME_INTERSTITIAL_LEVEL);
        interstitialEnabled = riskConfig.checkGate();
        if (interstitialEnabled) {
            intervalSeconds = riskConfig.levelA;
            adFrequency = riskConfig.levelB;
            adStartCount = riskConfig.levelC;
            interstitialCounter = PrefsStore2.getInstance().getStreakCount();
            // When the stored guard count is exactly 1, the streak restarts at 0 and is written
            // back at once.
            if (PrefsStore2.getInstance().getGuardCount() == 1) {
                interstitialCounter = 0;
                PrefsStore2.getInstance().setLaunchStreak(interstitialCounter);
            }
        }
    }

    /**
     * exitDialogView is looked up first so back presses can use it; the tab steps must run in this
     * order because the pager and bar both read tabMap.
     */
    private void initViews() {
        exitDialogView = findViewById(R.id.exit_dialog);

        bindViews();

        // 设置RedDotManager中需要的参数
        RedDotManager.setTotalCount(RiskConfig.getNameList().getItems().size());
        //创建Tab
        createTabs();
        // 设置 viewpager 卡片页面与底部tab
        setupViewPager();
        setupBottomTabs();
        showRedDot(RedDotManager.getCount());
        binding.drawerLayout.addDrawerListener(this);
    }

    private void setupViewPager() {
        // A single home page is used when shouldUseOrganConfig() is true or the name list is
        // disabled; otherwise pages follow the configured order.
        if (BoostApplication.shouldUseOrganConfig() || !RiskConfig.getNameList().isEnabled()) {
            fragmentList.add(homeFragment);
        } else {
            List<String> tabList = RiskConfig.getNameList().getItems();
            for (String key : tabList) {
                fragmentList.add(tabMap.get(key).second);
            }
        }
        // 创建适配器
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentList);
        // 设置适配器
        binding.viewPager.setAdapter(pagerAdapter);
        // 设置缓存的Fragment数量
        binding.viewPager.setOffscreenPageLimit(fragmentList.size());
        // 设置当前显示的Fragment
        binding.viewPager.setCurrentItem(startTab);
        // Swipes keep the bottom bar and badge in step with the pager; pages 0 and 2 also report
        // events.
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 滑动到第一页
                if (position == 0) {
                    EventReporter.reportSourceFirst(StringDecoder.decode(""));
                    EventReporter.getInstance(MainActivity.this).recordValue(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                }
                if (position == 2) {
                    EventReporter.getInstance(MainActivity.this).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                onRedDotEvent(position);
                binding.bottomBar.setCurrentItem(position);
            }
        });
    }

    /**
     * Only the click callback does anything; it passes the listener object, not the activity, to
     * AdCallbackHelper.
     */
    public void showInterstitialAd() {
        AdLoader.getInstance().requestAdWithListener(this, StringDecoder.decode(""), null, false, TAG, new AdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {
                AdCallbackHelper.notifyAdClick(this);
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdError(String error) {

            }

            @Override
            public void onAdClose() {

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch cancels and reschedules, so the timer fires only after intervalSeconds with
        // no touch; once a tick is pending, touches no longer rearm it.
        if (interstitialEnabled && !interstitialPending) {
            // 用户有操作时重新开始计时
            cancelAutoTimer();
            startAutoTimer();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 注册定时器
     */
    private void startAutoTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> MainActivity.tickTimer(MainActivity.this));
                }
            };
        }
        if (timer != null && timerTask != null) {
            timer.schedule(timerTask, intervalSeconds * 1000);
        }
    }


    /**
     * 取消定时器
     */
    private void cancelAutoTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Marks the tick as pending, counts it, and shows an ad when the counter is at or past
     * adStartCount and the distance from it is a multiple of adFrequency + 1; the counter is saved
     * on every tick.
     */
    private void onIdleTick() {
        if (!interstitialEnabled) {
            return;
        }
        interstitialPending = true;
        interstitialCounter++;
        if (interstitialCounter >= adStartCount &&
                (interstitialCounter - adStartCount) % (adFrequency + 1) == 0) {
            //展示插页广告
            showInterstitialAd();
        }
        PrefsStore2.getInstance().setLaunchStreak(interstitialCounter);
    }

    /**
     * Compares the action with package-prefixed action strings; each match opens a tool screen or
     * selects the default tab and returns true, while a null or unknown action returns false.
     */
    private boolean handleIntentAction(Intent intent) {
        String action = intent.getAction();
        if ((action != null) && action.equals(getPackageName() +
                StringDecoder.decode(""))) {
            startActivity(new Intent(this, KuaiYiWFCleanActivity.class));
            return true;
        } else if (action != null && action.equals(getPackageName()
                + StringDecoder.decode(""))) {
            startActivity(new Intent(MainActivity.this,
                    KuaiYiWFMemBoostActivity.class));
            return true;
        } else if (action != null && action.equals(getPackageName()
                + StringDecoder.decode(""))) {
            startActivity(new Intent(MainActivity.this,
                    KuaiYiWFCpuCoolActivity.class));
            return true;
        } else if (action != null && action.equals(getPackageName()
                + StringDecoder.decode(""))) {
            startActivity(new Intent(MainActivity.this,
                    KuaiYiWFNotificationManagerActivity.class));
            return true;
        } else if (action != null && action.equals(StringDecoder.decode(""))) {
            selectDefaultTab();
            try {
                JSONObject obj = new JSONObject();
                // The event carries ScreenBroadcast.cycleIndex; a JSONException drops the event
                // but the method still returns true.
                obj.put(StringDecoder.decode(""), ScreenBroadcast.cycleIndex);
                EventReporter.getInstance(this).sendEvent(StringDecoder.decode(""), obj);
            } catch (JSONException e) {
            }
            return true;
        } else if (action != null && action.equals(getPackageName() +
                StringDecoder.decode(""))) {
            selectDefaultTab();
            return true;
        }
        return false;
    }

    /**
     * Static bridge that the timer's UI-thread lambda uses to reach the private onIdleTick.
     */
    public static void tickTimer(MainActivity activity) {
        activity.onIdleTick();
    }

    /**
     * Static bridge to the private badge refresh.
     */
    public static void notifyPageSelected(MainActivity activity, int position) {
        activity.onRedDotEvent(position);
    }

    public static ActivityMainBinding getBinding(MainActivity activity) {
        return activity.binding;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Ignores every request code but 10001; the loop tells analytics at most once, at the first
     * matching permission that was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 10001) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            String strPermission = permissions[i];
            if (StringDecoder.decode("").equals(strPermission)) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    AnalyticsManager2.getInstance().onStoragePermissionGranted();
                    break;
                }
            }
        }
        // Before the first launch is done the guide is always tried; after that only when
        // findDeniedPermission returns null, which also turns the prompt off.
        if (!AppSettings2.isFirstLaunchDone()) {
            showWallpaperGuide();
        } else if (LocationSettingsHelper.findDeniedPermission(MainActivity.this, permissions) ==
                null) {
            showWallpaperGuide();
            AppSettings2.disableShowPrompt();
        }

        // Does not run if the intent action opened a screen, and otherwise requires AUTO_DETECT's
        // useCache flag.
        if (!handleIntentAction(getIntent())
                && RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.AUTO_DETECT).useCache) {
            showWifiTestIfNeeded();
        }
    }

    /**
     * 显示权限申请对话框.
     */
    private void showPermissionDialog() {
        // Confirming sends the same 10001 request as the direct path, so both end in
        // onRequestPermissionsResult.
        PermissionDialogBuilder.create(this)
                .setOnConfirm(() -> requestStoragePermissions())
                .show();
        PrefsStore2.getInstance().setAnalyticsFlag(true);
        AppSettings2.disableShowPrompt();
    }

    /**
     * Opens the test on launch 1 or when the launch count is a multiple of sampleCount + 1: with
     * sampleCount 2 that is launches 1, 3, 6, 9; a sampleCount of -1 makes the modulus zero and
     * throws ArithmeticException.
     */
    private void showWifiTestIfNeeded() {
        RiskConfig.RiskLevelConfig wifiDetectOption
                = RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.AUTO_DETECT);
        int sampleRate = wifiDetectOption.sampleCount;
        if ((AppSettings2.getTimeO() == 1L ||
                AppSettings2.getTimeO() % (sampleRate + 1) == 0) &&
                !BoostApplication.shouldUseOrganConfig()) {
            Intent intent = new Intent(this, KuaiYiWFWifiTestActivity.class);
            intent.putExtra(MainActivity.IS_FROM_AUTO_INTO, true);
            startActivity(intent);
        }
    }

    /**
     * 显示壁纸引导
     */
    private void showWallpaperGuide() {
        // Gated by shouldShowWallpaperGuide, which also reloads wallpaperShownCount.
        if (!shouldShowWallpaperGuide()) {
            return;
        }
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        // 展示弹框
        if (DialogUtils.showGuideDialog(this, 100,
                BitmapUtils.loadScreenSizedBitmap(this, R.drawable.wallpaper_instruct))) {
            EventReporter.getInstance(this).recordValue(
                    StringDecoder.decode(""), StringDecoder.decode(""));
            // Pre-increment, so the field and the stored value agree.
            PrefsStore2.getInstance().setGuardCount(++wallpaperShownCount);
            PrefsStore2.getInstance().setLastCrashTimeB(System.currentTimeMillis());
        }
    }

    /**
     * Called from onDestroy to reset every tab view in the map.
     */
    public void releaseTabs() {
        for (String key : tabMap.keySet()) {
            tabMap.get(key).first.reset();
        }
    }

    /**
     * 处理并选择目标Tab.
     *
     * @param tag 要选择的tab的Tag
     */
    public void selectAimTab(String tag) {
        // In single-page mode it always goes to 0; with an empty list it does nothing; a tag
        // missing from the list yields -1.
        if (BoostApplication.shouldUseOrganConfig() || !RiskConfig.getNameList().isEnabled()) {
            binding.bottomBar.setCurrentItem(0);
        } else {
            List<String> list = RiskConfig.getNameList().getItems();
            if (list == null || list.isEmpty()) {
                return;
            }
            int aimIndex = list.indexOf(tag);
            binding.bottomBar.setCurrentItem(aimIndex);
        }
    }

    /**
     * 设置状态栏颜色。
     *
     * @param color 状态栏颜色
     */
    public void setStatusBarColor(@ColorInt int color) {
        // Window.setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 当Drawer状态改变时
     *
     * @param newState STATE_IDLE, STATE_DRAGGING, STATE_SETTLING 中的一个
     */
    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * 当Drawer处于滑动状态时
     *
     * @param slideOffset 位置偏移的百分比,范围 0(闭合) to 1(全开)
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    /**
     * 当Drawer完全掩藏时
     *
     * @param drawerView 完全掩藏的Drawer对象
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        // Color 0 is fully transparent once the drawer closes.
        setStatusBarColor(0);
    }

    /**
     * 当Drawer完全展现时
     *
     * @param drawerView 完全展现的Drawer对象
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        // The status bar takes this color while the drawer is fully open.
        setStatusBarColor(ContextCompat.getColor(this, R.color.color_FF4278F8));
    }

    /**
     * 是否展现权限弹框，将如果true则弹出
     */
    public boolean shouldShowPermissionRequestDialog() {
        // True until hint flag B is stored, which decides between the explanatory dialog and a
        // direct request.
        return !PrefsStore2.getInstance().isHintFlagB();
    }

    /**
     * 显示小红点.
     */
    public void showRedDot(int count) {
        // Sets the bottom bar badge to the given count.
        binding.bottomBar.setBadgeCount(count);
    }

    private void onRedDotEvent(int position) {
        // The badge is refreshed only when the selected page is RedDotManager.TYPE_MAIN.
        if (position == RedDotManager.TYPE_MAIN) {
            showRedDot(RedDotManager.getCount());
        }
    }

    private void closeDrawerDelayed() {
        if (null != mDrawerLayout) {
            // Closes the drawer 310 ms after the click; the null check covers a call before
            // bindViews.
            mDrawerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
            }, 310);
        }
    }

    private void showFeedback() {
        FeedbackDialog dialog = new FeedbackDialog(this);
        dialog.show();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent() keeps returning the launch intent afterwards.
        handleIntentAction(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // True when the stored time is within 5 minutes (300,000 ms); 4 minutes ago gives true, 6
        // minutes gives false.
        if (System.currentTimeMillis() - PrefsStore2.getInstance().getLastOpenTime() <= 1000 * 60 * 5) {
            mIsCompleteClean = true;
        } else {
            mIsCompleteClean = false;
        }
        // 更新清理的垃圾
        updateTrashDisplay();
        EventReporter.getInstance(getApplicationContext()).resetIfStale();
        EventReporter.getInstance(getApplicationContext()).flush();

        PrefsStore2.getInstance().setMigrated(true);
        if (PrefsStore2.getInstance().isPinEnabled() && PrefsStore2.getInstance().isDebugFlag()
                && !PrefsStore2.getInstance().isLoggedInFlag()) {
            PrefsStore2.getInstance().setPinned(true);
        }
        // Clears the pending flag and restarts the idle countdown on each return to the screen.
        if (interstitialEnabled) {
            interstitialPending = false;
            cancelAutoTimer();
            startAutoTimer();
        }
    }

    @Override
    public void onPause() {
        // Stops the timer so no tick fires while the screen is hidden.
        if (interstitialEnabled) {
            cancelAutoTimer();
        }
        super.onPause();
    }

    @Override
    public void startActivity(Intent intent) {
        // Every start through this activity, including the share chooser and the intent-action
        // screens, gets the slide animation.
        super.startActivity(intent);
        this.overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    /**
     * Runs only while the stored time is 0; on API 26+ it asks for a pinned shortcut when
     * supported, sends the broadcast on every version, and stores the time so it won't repeat.
     */
    private void createShortcutIfNeeded() {
        long timeStamp = PrefsStore2.getInstance().getLastDelayTime();
        if (DebugConfig.DEBUG) {
            Log.d(TAG, StringDecoder.decode("") + timeStamp);
        }
        if (timeStamp != 0) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 26) {
            ShortcutManager mShortcutManager = (ShortcutManager) getSystemService(StringDecoder.decode(""));
            if (mShortcutManager.isRequestPinShortcutSupported()) {
                Intent shortcutInfoIntent = new Intent(this, KuaiYiWFMainActivity.class);
                shortcutInfoIntent.setAction(StringDecoder.decode(""));
                ShortcutInfo info = new ShortcutInfo.Builder(this, StringDecoder.decode(""))
                        .setIcon(Icon.createWithResource(this, R.mipmap.app_icon))
                        .setShortLabel(getResources().getString(R.string.app_name))
                        .setIntent(shortcutInfoIntent)
                        .build();

                Intent pinnedShortcutCallbackIntent = new Intent(this, BroadcastReceiver.class);
                // FLAG_IMMUTABLE is required for PendingIntents when targeting API 31+.
                PendingIntent successCallback = PendingIntent.getBroadcast(this, 0,
                        pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                mShortcutManager.requestPinShortcut(info, successCallback.getIntentSender());
            }
        }

        Intent shortcutIntent = new Intent(StringDecoder.decode(""));
        shortcutIntent.putExtra(StringDecoder.decode(""), getString(R.string.app_name));
        shortcutIntent.putExtra(StringDecoder.decode(""), false);
        Intent intentMain = new Intent(StringDecoder.decode(""));
        intentMain.setClassName(this, this.getClass().getName());
        shortcutIntent.putExtra(StringDecoder.decode(""), intentMain);
        Intent.ShortcutIconResource iconRef = Intent.ShortcutIconResource.fromContext(this, R.mipmap.app_icon);
        shortcutIntent.putExtra(StringDecoder.decode(""), iconRef);
        sendBroadcast(shortcutIntent);

        PrefsStore2.getInstance().setLastPendingTime(System.currentTimeMillis());
    }

    /**
     * The launch counter is bumped first, since showWallpaperGuide and onCreate's Wi-Fi check read
     * it.
     */
    private void recordLaunch() {
        // 用于记录当前第几次开启app
        AppSettings2.setTimeO(AppSettings2.getTimeO() + 1);
        // True when the stored switch time falls on a different day, which resets guard count B to
        // 0.
        boolean isSameDay = !TimeUtils.isSameDay(PrefsStore2.getInstance().getLastSwitchTimeB());
        if (isSameDay) {
            PrefsStore2.getInstance().setGuardCountB(0);
        }
        int guardCount = PrefsStore2.getInstance().getGuardCount();
        PrefsStore2.getInstance().setGuardCountB(guardCount + 1);
        // 用于记录最后一次启动Activity的时间
        PrefsStore2.getInstance().setLastFetchTimeC(System.currentTimeMillis());
        PrefsStore2.getInstance().setAnalyticsOptIn(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SessionManager.getInstance().endSession();

        // The null checks cover an onCreate that failed before registerReceivers; unregistering a
        // receiver that was never registered throws.
        if (cleanReceiver != null) {
            unregisterReceiver(cleanReceiver);
        }
        if (backReceiver != null) {
            unregisterReceiver(backReceiver);
        }
        releaseTabs();
    }

    /**
     * Lets content draw behind a transparent status bar while the layout stays stable.
     */
    private void setFullscreenUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public void onBackPressed() {
        // A hidden panel starts the exit path; a shown panel is set to GONE, not the INVISIBLE
        // used elsewhere.
        if (exitDialogView.getVisibility() != View.VISIBLE) {
            handleExitRequest();
        } else {
            exitDialogView.setVisibility(View.GONE);
        }
    }

    private void handleExitRequest() {
        // A return of 0 goes on with back handling at once; any other value leaves it to the
        // onDialogResult callback.
        if (GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(this::onDialogResult) == 0) {
            handleBackPress();
        }
    }

    /**
     * Positions 0, 1 and 2 each map to their own tag; any other value maps to a fourth.
     */
    private String getMenuLabel(int pos) {
        if (pos == 0) {
            return StringDecoder.decode("");
        } else if (pos == 1) {
            return StringDecoder.decode("");
        } else if (pos == 2) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }

    private void setupBottomTabs() {
        // The bar is hidden in single-page mode, yet a tab is still added for every configured
        // name.
        if (BoostApplication.shouldUseOrganConfig() || !RiskConfig.getNameList().isEnabled()) {
            binding.bottomBar.setVisibility(View.GONE);
        } else {
            binding.bottomBar.setVisibility(View.VISIBLE);
        }
        for (String key : RiskConfig.getNameList().getItems()) {
            binding.bottomBar.addTab(tabMap.get(key).first);
        }
        binding.bottomBar.setOnTabSelectedListener(new TabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Jumps without animation; the drawer can be swiped open only on tab 0.
                binding.viewPager.setCurrentItem(position, false);
                // 只有第一个Tab才允许侧滑拉出抽屉
                mDrawerLayout.setDrawerLockMode(position == 0 ?
                        DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                ViewGroup currentTab = binding.bottomBar.getTabView(position);
                ClickTracker.getInstance().recordClick(String.valueOf(currentTab.getTag()));
            }
        });
    }

    /**
     * Marks a complete clean when its broadcast arrives; onResume may overwrite the flag later
     * based on the stored time.
     */
    public class CleanBroadCastReceiver extends BroadcastReceiver {
        public static final String CLEAN_ACTION = StringDecoder.decode("");

        @Override
        public void onReceive(Context context, Intent intent) {
            mIsCompleteClean = true;
        }
    }

    /**
     * Acts only when the action matches the package-prefixed return action and
     * KuaiYiWFMainActivity is alive; it then loads an ad and starts the exit flow.
     */
    public class BackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String requestAction = intent.getAction();
            String returnAction = context.getPackageName() + StringDecoder.decode("");
            if (DebugConfig.DEBUG) {
                Log.d(TAG, StringDecoder.decode("") + requestAction + StringDecoder.decode("") + returnAction);
            }
            if (returnAction.equals(requestAction)) {
                if (!ActivityUtils.isActivityAlive(KuaiYiWFMainActivity.class)) {
                    return;
                }
                String positionId = StringDecoder.decode("");
                AdLoader.getInstance().loadAd(MainActivity.this,
                        null, positionId, StringDecoder.decode(""));
                ExitFlowManager.getInstance().showExitFlow(MainActivity.this);
            }
        }
    }

    /**
     * Copies the list when built, so later changes to fragmentList are not seen; getItem returns
     * the fragments made in createTabs.
     */
    public class FragmentTabAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public FragmentTabAdapter(FragmentManager fm, int behavior, List<Fragment> fragments) {
            super(fm, behavior);
            this.fragments.clear();
            this.fragments.addAll(fragments);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
