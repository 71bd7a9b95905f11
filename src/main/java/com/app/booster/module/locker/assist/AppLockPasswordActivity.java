/*
 * Runs the lock screen shown over a locked app: it puts a pattern or password fragment, the target
 * app's name and icon, a blurred backdrop and, when the ad gates allow, an auto-refreshing native
 * ad into one layout. The locked package comes from the launching intent and is reread on each new
 * intent. Unlock results reach it through the view model's LiveData, and it also listens for
 * EventBus events and a private broadcast. Each way out goes through dismiss() or finish(), which
 * releases the blur job, vibration, media player, receiver and EventBus registration. onDestroy
 * repeats that release only when the activity is destroyed without finishing.
 */
package com.app.booster.module.locker.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFLockVerifyActivity;
import com.app.booster.activity.KuaiYiWFLockerAnswerSetActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.module.locker.LockAppAdView;
import com.app.booster.module.locker.LockerService;
import com.app.booster.module.locker.lockset.LockSetActivity;
import com.fl.ad.FLAdLoader;

import java.lang.ref.WeakReference;

import app.util.AdError;
import app.util.AdLoadListener;
import app.util.NativeAdWrapper;
import app.util.Analytics;
import app.util.AppConfig;
import app.util.AppLockSetPasswordEvent;
import app.util.BackgroundBlur;
import app.util.BlurHelper;
import app.util.DisplayUtils;
import app.util.EventReporter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.util.HomeKeyPressEvent;
import app.util.LockCallbackManager;
import app.util.LockConfig;
import app.util.AnswerStore;
import app.util.LockViewModel;
import app.util.NotOneSelfAppEvent;
import app.util.RiskConfig;
import app.util.AdConfigKeys;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import app.util.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 锁屏界面
 */
public class AppLockPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private final String simpleClassName = getClass().getSimpleName();
    private ImageView settingView;
    private PopupWindow popupWindow;
    private static final int MENU_SETTING_ID = 0;
    private static final int MENU_FIND_PASSWORD_ID = 1;


    /**
     * Extra key that onClick sets to true when the "don't lock own app" entry opens the verify
     * screen.
     */
    public static final String IS_NOT_LOCK_ONESELF_APP = StringDecoder.decode("");
    /*** 锁屏主页，手势或密码 */
    private Fragment assistFragment;
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    private TextView appNameView;
    private FrameLayout adContainer;
    private ImageView appIconView;
    private ConstraintLayout rootView;
    /**
     * Comes from the launch intent and may be null. A null value or this app's own package name
     * takes the self-lock branch in onLockStateChanged and showInputSuccess.
     */
    private String lockedPackageName;
    /**
     * Stays null when onCreate returns early for lack of a service; onNewIntent uses that to skip
     * its refresh.
     */
    private FinishReceiver finishReceiver;
    /** 创建模糊效果的cancelable */
    private Disposable disposable;
    private ImageView bigIconView;
    private LockViewModel viewModel;
    /**
     * Reused by each popup action that launches another screen; only the latest intent is kept.
     */
    private Intent launchIntent;
    /**
     * Sends what 0 to start the warning vibration after a false unlock result, if that option is
     * on.
     */
    private final Handler warnHandler = new WarnHandler(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LockerService service = LockerService.getInstance();
        // Without the service the screen closes at once, before any view or receiver is set up.
        if (service == null) {
            dismiss(false);
            return;
        }

        service.setShown();
        service.cancelNotification();

        finishReceiver = new FinishReceiver();
        // On API 33 and above the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(finishReceiver, new IntentFilter(StringDecoder.decode("")), Context.RECEIVER_NOT_EXPORTED); else registerReceiver(finishReceiver, new IntentFilter(StringDecoder.decode("")));

        setContentView(R.layout.lock_service_view_layout);
        // Must come before initViews, which asks the view model for the lock type to pick the
        // fragment.
        viewModel = new ViewModelProvider(this).get(LockViewModel.class);
        initViews();
        // Reads the package before the blur, icon and name steps below, which all use it.
        readIntentExtra();
        loadBlurredBackground();

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        rootView.startAnimation(animation);

        // Tied to this activity's lifecycle, so results stop arriving once it is destroyed.
        viewModel.getUnlockResult().observe(this, this::onLockStateChanged);

        if (shouldShowAd()) {
            // load the ad once the window is about to be drawn
            getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removes itself first, so the ad loads at most once per creation, not on
                    // every frame.
                    AppLockPasswordActivity.this.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                    if (!StringDecoder.decode("").equals(StringDecoder.decode(""))) {
                        loadAd();
                    }
                    return true;
                }
            });
        } else {
            // With no ad slot, the app icon fills the place the ad would take.
            appIconView.setImageDrawable(getAppIcon(lockedPackageName));
            appIconView.setVisibility(View.VISIBLE);
        }
        showAppName(lockedPackageName);
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the loader with a slot and position id and shows an ad that refreshes itself in
     * adContainer. A failure swaps the container back for the app icon.
     */
    private void loadAd() {
        // Ad height is 85% of the screen width, e.g. 1080 px wide gives (int)(1080 * 0.85) = 918
        // px.
        FLAdLoader loader = new FLAdLoader.Builder(this)
                .setExpressHeight((int) (DisplayUtils.getScreenWidth(this) * 0.85))
                .setSlotId(StringDecoder.decode(""))
                .setPositionId(StringDecoder.decode(""))
                .build();
        // Shown before the result is known; onAdFailed hides it again.
        adContainer.setVisibility(View.VISIBLE);
        loader.setCallback(new AdLoadListener() {
            @Override
            public void onAdFailed(AdError error) {
                super.onAdFailed(error);
                adContainer.setVisibility(View.GONE);
                appIconView.setImageDrawable(getAppIcon(lockedPackageName));
                appIconView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdShown() {
                super.onAdShown();
                // These counters feed the frequency and duration checks in shouldShowAd, so each
                // shown ad makes the next one less likely.
                LockConfig.getInstance().increaseAdShowCount();
                LockConfig.getInstance().updateLastAdTime();
                reportEvent();
            }
        });
        loader.showAutoRefreshAd(this, adContainer, this::createAdView, RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.NO_RISK));
    }

    /**
     * If building the JSON payload throws, neither tracker call runs and the error is dropped.
     */
    private void reportEvent() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
            Analytics.getInstance(getApplication()).getTracker().track(StringDecoder.decode(""), jsonObject);
            EventReporter.getInstance(this).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException ignore){
        }
    }

    /**
     * Factory the loader calls to get a view to render the ad into.
     */
    private NativeAdWrapper createAdView() {
        return new NativeAdWrapper(new LockAppAdView(this));
    }

    /**
     * Called from onCreate and onNewIntent. It cancels any running blur so that a late result for
     * an older intent cannot overwrite the new one.
     */
    private void loadBlurredBackground() {
        if (disposable != null && !disposable.isDisposed()) {
            //cancel current task
            disposable.dispose();
        }
        // With the permission granted, the backdrop comes from BackgroundBlur. Otherwise a bundled
        // drawable is blurred. Both run on the io scheduler and set bigIconView on the main
        // thread.
        if (ContextCompat.checkSelfPermission(this,StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            disposable = Observable.create(this::blurDeviceBackground)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showDeviceBlur, Throwable::printStackTrace);
        } else {
            disposable = Observable.create(this::blurResourceBackground)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showResourceBlur, Throwable::printStackTrace);
        }
    }

    /**
     * Emits once and never completes. The subscription ends when disposable is disposed.
     */
    private void blurDeviceBackground(ObservableEmitter<Bitmap> emitter) throws Exception {
        emitter.onNext(BackgroundBlur.create(this));
    }

    /**
     * 显示模糊后的背景
     *
     * @param bitmap bitmap
     * @throws Exception e
     */
    private void showDeviceBlur(Bitmap bitmap) throws Exception {
        bigIconView.setImageBitmap(bitmap);
    }

    private void blurResourceBackground(ObservableEmitter<Bitmap> emitter) throws Exception {
        // Decodes the bundled background and blurs it with radius 25 off the main thread.
        emitter.onNext(new BlurHelper(this).blur(25, BitmapFactory.decodeResource(getResources(), R.drawable.lock_assist_bg)));
    }

    private void showResourceBlur(Bitmap bitmap) throws Exception {
        bigIconView.setImageBitmap(bitmap);
    }

    private void showSettingPopup() {
        // Does nothing before initPopupWindow has run or while the popup is already open.
        if (popupWindow != null && !popupWindow.isShowing()) {
            // The toggle's label is rewritten on each opening to match the current pattern
            // visibility setting.
            if (LockConfig.getInstance().isPatternVisible()) {
                ((TextView)popupWindow.getContentView().findViewById(R.id.tv_not_see)).setText(StringDecoder.decode(""));
            } else {
                ((TextView)popupWindow.getContentView().findViewById(R.id.tv_not_see)).setText(StringDecoder.decode(""));
            }

            // Offsets are raw pixels, not dp, so on screen they shift with density.
            popupWindow.showAsDropDown(settingView, -270, -80);
        }
    }

    private void showAppName(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            // If the package is unknown, the exception is logged and the name view keeps its
            // earlier text.
            String appName = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).loadLabel(packageManager).toString();
            appNameView.setText(appName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void readIntentExtra() {
        Intent intent = getIntent();
        // With no intent, lockedPackageName keeps its earlier value.
        if (intent == null) {
            return;
        }
        lockedPackageName = intent.getStringExtra(LockerService.EXTRA_PACKAGE);
    }

    /**
     * Looks up views and wires the setting button. Because the popup's listeners all point at this
     * activity, every click is routed through onClick.
     */
    private void initViews() {
        rootView = findViewById(R.id.lock_root_view);
        initPopupWindow();
        bigIconView = findViewById(R.id.iv_big_icon);
        appIconView = findViewById(R.id.iv_app_icon);
        adContainer = findViewById(R.id.fl_ad_container);
        settingView = findViewById(R.id.iv_setting);
        settingView.setOnClickListener(this);
        appNameView = findViewById(R.id.tv_app_name);
        // a recreated screen keeps the lock view its fragment manager restored
        assistFragment = getSupportFragmentManager().findFragmentById(R.id.lock_lock_view);
        if (assistFragment == null) {
            // Lock type 1 gives the password fragment; any other value gives the pattern fragment.
            assistFragment = viewModel.getLockType() == 1 ? new PasswordAssistFragment() : new PatternAssistFragment();
            // Allows state loss, so the add still goes through if the state has already been
            // saved.
            getSupportFragmentManager().beginTransaction().add(R.id.lock_lock_view, assistFragment, StringDecoder.decode("")).commitAllowingStateLoss();
        }
    }

    /**
     * Returns null for an unknown package; setImageDrawable(null) then leaves the icon view empty.
     */
    private Drawable getAppIcon(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return packageManager.getApplicationIcon(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the settings popup once and sets which entries are visible from the stored state at
     * that moment. Later changes to that state are not seen until the activity is recreated.
     */
    private void initPopupWindow() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_lock_app_pop_window, null, false);
        TextView findPasswdView = view.findViewById(R.id.tv_forget_password);
        TextView noticeView = view.findViewById(R.id.tv_not_see);
        TextView lockSettingView = view.findViewById(R.id.tv_lock_setting);
        TextView notLockSelfApp = view.findViewById(R.id.tv_not_lock_oneself_app);
        findPasswdView.setOnClickListener(this);
        noticeView.setOnClickListener(this);
        lockSettingView.setOnClickListener(this);
        notLockSelfApp.setOnClickListener(this);
        // The forgot-password entry appears only when a recovery question has been stored.
        if (AnswerStore.getQuestion() == null) {
            findPasswdView.setVisibility(View.GONE);
        } else {
            findPasswdView.setVisibility(View.VISIBLE);
        }
        // The visibility toggle is offered only in lock mode 0.
        if (LockConfig.getInstance().getLockMode() == 0) {
            noticeView.setVisibility(View.VISIBLE);
        } else {
            noticeView.setVisibility(View.GONE);
        }
        // Not focusable, so the lock fragment underneath keeps input focus while the popup is
        // open.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setWidth(DisplayUtils.dpToPx(this, 120));
        // Set together with setOutsideTouchable so that a touch outside the popup closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Lays overlay over origin with the source-over alpha formula, one RGB channel at a time. The
     * alpha bytes of the packed colors are ignored.
     */
    public static int multipleColor(int origin, float originAlpha,
                                    int overlay, float overlayAlpha) {
        float bfr = (origin >> 16 & 0xff) * originAlpha;
        float bfg = (origin >> 8 & 0xff) * originAlpha;
        float bfb = (origin >> 0 & 0xff) * originAlpha;

        // Combined alpha: with originAlpha 1 and overlayAlpha 0.5, newA = 1 - 0.5 + 0.5 = 1.
        float newA = originAlpha - originAlpha * overlayAlpha + overlayAlpha;
        // White under black at 0.5 gives (255 + 0 - 127.5) / 1 = 127.5, which truncates to 127. If
        // both alphas are 0, newA is 0, each channel becomes NaN, and the int cast gives 0.
        float newR = (bfr + (overlay >> 16 & 0xff) * overlayAlpha - bfr * overlayAlpha) / newA;
        float newG = (bfg + (overlay >> 8 & 0xff) * overlayAlpha - bfg * overlayAlpha) / newA;
        float newB = (bfb + (overlay >> 0 & 0xff) * overlayAlpha - bfb * overlayAlpha) / newA;
        // The computed newA is not written back; the result is always fully opaque.
        return Color.argb(0xff, (int) newR, (int) newG, (int) newB);
    }

    /**
     * 是否需要展示广告：风控开关打开，距第一次引导和上次广告的时间
     * 都超过配置的分钟数，且展示次数未达上限
     */
    private boolean shouldShowAd() {
        // All conditions must hold, and the first false one stops the check.
        RiskConfig.RiskLevelConfig config = RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.LOCK_APP);
        int count = LockConfig.getInstance().getAdShowCount();
        // delaySec and durationSec are multiplied by 60 * 1000, so each counts minutes. For
        // example, delaySec 30 needs more than 1,800,000 ms since the first guide, and frequency 3
        // allows ads only while fewer than 3 have been shown.
        return !BoostApplication.shouldUseOrganConfig() && config.checkGate()
                && (System.currentTimeMillis() - AppConfig.getInstance().getFirstGuideTime()
                > config.delaySec * 60 * 1000)
                && (System.currentTimeMillis() - LockConfig.getInstance().getLastAdTime()
                > config.durationSec * 60 * 1000)
                && (config.frequency > count);
    }

    private void onLockStateChanged(Boolean lockState) {
        // A false result bumps the service counter and refreshes its state, while true goes to the
        // success path.
        if (!lockState) {
            clearLockState();
            LockerService.incrementCount();
            LockerService.refreshLockState();
            // When locking this app itself, the service state is reset and neither option below is
            // checked.
            if (lockedPackageName == null || lockedPackageName.equals(getPackageName())) {
                LockerService.setState(0);
                return;
            }
            // The warning vibration is opt-in, with default false.
            if (LockConfig.getInstance().getBoolean(StringDecoder.decode(""), false)) {
                warnHandler.sendEmptyMessage(0);
            }
            // This option defaults to true, and only when it is off does a false result reset the
            // service state here.
            if (!LockConfig.getInstance().getBoolean(StringDecoder.decode(""), true)) {
                LockerService.setState(0);
            }
        } else {
            // show success view
            showInputSuccess();
        }

    }

    @Override
    public void finish() {
        // Releases everything here rather than waiting for onDestroy, because finish() is called
        // on every dismiss path.
        super.finish();
        // cancel creating blurred background
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (mediaPlayer != null) {
            // release() is called without clearing the field, so the player cannot be reused
            // afterwards.
            mediaPlayer.release();
        }
        if (finishReceiver != null) {
            try {
                // The exception is ignored, so a second call to finish() cannot crash here.
                unregisterReceiver(finishReceiver);
            } catch (Exception ignore) {
            }
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroyed without finish(), e.g. recreated after a rotation: release what finish() releases
        if (!isFinishing()) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            if (finishReceiver != null) {
                unregisterReceiver(finishReceiver);
            }
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back runs the same route as a missing service: send the home-style intent, tell the
        // callback, and slide down.
        dismiss(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting:
                showSettingPopup();
                break;
            // Lock enforcement is switched off before the answer screen opens, and onResume
            // switches it back on.
            case R.id.tv_forget_password:
                dismissPopup();
                launchIntent = new Intent(this, KuaiYiWFLockerAnswerSetActivity.class);
                launchIntent.putExtra(StringDecoder.decode(""),true);
                LockSetActivity.Companion.setLockEnabled(false);
                startActivity(launchIntent);
                break;
            case R.id.tv_lock_setting:
                launchIntent = new Intent(this, KuaiYiWFLockVerifyActivity.class);
                launchIntent.putExtra(StringDecoder.decode(""),true);
                startActivity(launchIntent);
                dismissPopup();
                break;
            case R.id.tv_not_lock_oneself_app:
                launchIntent = new Intent(this, KuaiYiWFLockVerifyActivity.class);
                launchIntent.putExtra(IS_NOT_LOCK_ONESELF_APP,true);
                startActivity(launchIntent);
                dismissPopup();
                break;
            case R.id.tv_not_see:
                LockConfig.getInstance().setPatternVisible(!LockConfig.getInstance().isPatternVisible());
                ((PatternAssistFragment) assistFragment).updatePatternVisibility();
                dismissPopup();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds two items with ids 1 and 2 and returns true so that the menu is shown.
        menu.add(Menu.NONE, 1, Menu.NONE,R.string.menu_setting);
        menu.add(Menu.NONE, 2, Menu.NONE,R.string.lock_find_password);
        return true;
    }

    private void clearLockState() {
    }

    /**
     * 事件通知,接收 AppLockSetPasswordEvent 通知
     *
     * @param appLockSetPasswordEvent 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppLockSetPasswordEvent(AppLockSetPasswordEvent appLockSetPasswordEvent) {
        if (appLockSetPasswordEvent.isSuccess()) {
            showInputSuccess();
        }
    }

    /**
     * 关闭锁屏界面，为 false 时先回到桌面
     *
     * @param inAnimation 为 true 时直接关闭并向上滑出
     */
    public void dismiss(boolean inAnimation) {
        // false sends a new-task intent built from decoded strings and notifies the lock callback.
        // true only finishes. In both cases the exit animation is set right after finish().
        if (!inAnimation) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            LockCallbackManager addPatternStateCallback = LockCallbackManager.getInstance();
            // getInstance() may return null, and then the notification is skipped.
            if (addPatternStateCallback != null) {
                addPatternStateCallback.notifyResult(StringDecoder.decode(""));
            }

            finish();
            overridePendingTransition(0, R.anim.slide_out_down);
        } else {
            finish();
            overridePendingTransition(0, R.anim.slide_out_up);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeKeyPressEvent notifyHomeKeyPressEvent) {
        // A home key press closes the lock with the upward slide and sends no intent or callback.
        dismiss(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockNotOneSelfAppEvent(NotOneSelfAppEvent notOneSelfApp) {
        // Only a confirmed event removes the package from the locked list and closes the screen,
        // which then uses the default exit animation.
        if (notOneSelfApp.isConfirmed()) {
            LockConfig.removeLockedApp(this, lockedPackageName);
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // receiver not registered, onCreate returned early
        if (finishReceiver == null) {
            return;
        }
        // Stores the new intent so that readIntentExtra, which calls getIntent(), reads it instead
        // of the first one.
        setIntent(intent);
        readIntentExtra();
        showAppName(lockedPackageName);
        appIconView.setImageDrawable(getAppIcon(lockedPackageName));
        loadBlurredBackground();
    }

    /**
     * Reached from a true unlock result or a successful set-password event. The package is marked
     * unlocked before the screen closes.
     */
    public void showInputSuccess() {
        LockConfig.markUnlocked(this, lockedPackageName);
        if (lockedPackageName == null || lockedPackageName.equals(getPackageName())) {
            LockerService.setState(0);
            dismiss(true);
        } else {
            // For another app, the package name is also saved under a decoded key before the state
            // is reset.
            LockConfig.getInstance().putString(StringDecoder.decode(""), lockedPackageName);
            LockerService.setState(0);
            dismiss(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the service to hide only when the pause is part of finishing, not when another
        // screen covers this one.
        if (isFinishing()) {
            Intent service = new Intent(this, LockerService.class);
            service.setAction(LockerService.ACTION_HIDE);
            startService(service);
        }
    }

    /**
     * Shakes the given view with the trans_hori animation. The listener resets the animation as it
     * starts.
     */
    public void startWrongAnimation(View view) {

        Animation wrongAnim = AnimationUtils.loadAnimation(this, R.anim.trans_hori);
        wrongAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                wrongAnim.reset();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        view.startAnimation(wrongAnim);
    }

    public void playWarnEffect() {
        // Only the first call starts vibration; later calls do nothing while the vibrator field is
        // set.
        if (vibrator == null) {
            vibrator = (Vibrator) getApplication().getSystemService(StringDecoder.decode(""));
            // Waits 1000 ms, vibrates 1000 ms, and repeats from index 0 until finish() cancels it.
            vibrator.vibrate(new long[]{1000, 1000}, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns lock enforcement back on each time the screen returns, undoing the forgot-password
        // path's switch.
        LockSetActivity.Companion.setLockEnabled(true);
    }

    /**
     * Inner class so that it can finish this instance. It ignores every action but one decoded
     * value.
     */
    public class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.equals(action, StringDecoder.decode(""))) {
                return;
            }
            String cmd = intent.getStringExtra(StringDecoder.decode(""));

            // Either of the two command values finishes the screen and clears the shared callback.
            if (StringDecoder.decode("").equals(cmd)) {
                AppLockPasswordActivity.this.finish();
                LockCallbackManager.getInstance().callback = null;
            }

            if (StringDecoder.decode("").equals(cmd)) {
                AppLockPasswordActivity.this.finish();
                LockCallbackManager.getInstance().callback = null;
            }
        }
    }

    /**
     * Static, and holds the activity only weakly, so queued messages do not keep a closed screen
     * in memory.
     */
    public static class WarnHandler extends Handler {
        private final WeakReference<AppLockPasswordActivity> activityRef;

        public WarnHandler(AppLockPasswordActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppLockPasswordActivity activity = activityRef.get();
            // Messages that arrive after the activity is collected or has started finishing are
            // dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    activity.playWarnEffect();
                    break;
                default:
                    break;
            }

        }
    }
}
