/*
 * Runs a CPU-cooling screen that either goes straight to a result view or first plays a scan
 * animation while user apps are loaded and filtered. The result view is used when the last ping
 * time is under five minutes old; otherwise the scan Lottie keeps looping until loading finishes.
 * At the first repeat after loading, it shows the "optimized" result if no apps were found. If
 * apps were found, it switches to the clear animation, cycles up to ten app icons and blends the
 * status bar and background through four colors. When the icon cycle ends, it stores counters and
 * times in PrefsStore2, slides the ad container away and adds the result fragment. Until the
 * result is shown, a back press opens an exit confirmation dialog instead of leaving.
 */
package com.app.booster.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.app.booster.R;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.ui.hot.HotNewsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.AdLoader;
import app.util.AppInfo2;
import app.util.AppManager;
import app.util.ClickTracker;
import app.util.CpuCoolBinding;
import app.util.CpuTemperatureMonitor;
import app.util.DialogConfig;
import app.util.DialogFactory;
import app.util.FeatureRecorder;
import app.util.MainThreadPoster;
import app.util.PrefsStore2;
import app.util.DisplayUtils;
import app.util.StringDecoder;
import app.util.TemperatureFormatter;
import app.util.EventReporter;

public class CpuCoolActivity extends BaseScanActivity {

    /**
     * Passed as the last argument of the click-tracking event sent when leaving from the result
     * view.
     */
    private final String TAG3 = CpuCoolActivity.class.getSimpleName();
    private CpuCoolBinding binding;
    private AlertDialog exitDialog;
    private ValueAnimator iconAnimator;
    private ValueAnimator colorAnimator;
    /**
     * Every loaded user app; the scan repeat listener only checks whether this list is empty.
     */
    private final List<AppInfo2> runningApps = new ArrayList<>();
    /**
     * The apps whose package name is not in PrefsStore2's string set; only the first ten feed the
     * icon animation.
     */
    private final List<AppInfo2> appsToClose = new ArrayList<>();
    /**
     * Set only by showResult; onBackPressed uses it to choose between the exit dialog and a normal
     * back.
     */
    private boolean resultShown = false;
    private HotNewsFragment resultFragment;
    /**
     * Written by loadRunningApps and polled on each scan animation repeat; it is only ever set to
     * true here.
     */
    private final AtomicBoolean scanDone = new AtomicBoolean(false);
    /**
     * Shared by the icon end handler and the color end handler: whichever finishes first only sets
     * the flag, and the second one paints the status bar green.
     */
    private boolean statusBarGreen = false;
    /**
     * Read once when the scan starts and later halved to derive the stored cooled-by value.
     */
    private double cpuTemp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyTaskIcon(this);
        binding = CpuCoolBinding.inflate(getLayoutInflater());
        Window window = getWindow();
        // The status bar starts red, matching the first color of the later color animation.
        window.setStatusBarColor(getResources().getColor(R.color.color_F14848));
        setContentView(binding.getRoot());
        init();
    }

    private void cancelNotification() {
        // Looks up the notification service by the name StringDecoder returns and cancels the
        // notification with id 10086.
        NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(""));
        notificationManager.cancel(10086);
    }

    @Override
    public void onDestroy() {
        // Stops both Lottie views and both value animators so that their listeners do not run
        // against views after the activity is gone.
        binding.scanLottie.cancelAnimation();
        binding.clearLottie.cancelAnimation();
        binding.appView.clearAnimation();
        if (iconAnimator != null) {
            iconAnimator.cancel();
            iconAnimator = null;
        }
        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator = null;
        }
        super.onDestroy();
    }

    private void init() {
        binding.headerBar.titleText.setText(getResources().getString(R.string.cpu_cooler));
        binding.headerBar.backButton.setOnClickListener(this::onCloseClicked);
        startCooling();
        // The notification is cancelled only when the intent extra matches the expected value; a
        // null extra skips it.
        String source = getIntent().getStringExtra(StringDecoder.decode(""));
        if (source != null && source.equals(StringDecoder.decode(""))) {
            cancelNotification();
        }
    }

    private void startCooling() {
        // Requests an ad up front without a callback, so it can be ready when the result view
        // loads ads later.
        AdLoader.getInstance().requestAdNoCallback(this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);
        long diff = System.currentTimeMillis() - PrefsStore2.getInstance().getLastPingTime();
        // For example, a last ping two minutes ago gives a diff of 120000 ms, which is under
        // 300000, so the scan is skipped and the result is shown at once.
        if (diff < 5 * 60 * 1000L) {
            EventReporter.getInstance(this).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
            showResult("");
            return;
        }
        cpuTemp = CpuTemperatureMonitor.getInstance().getCurrentTemperature();
        binding.scanLottie.playAnimation();
        // A scan pass is driven entirely by this listener: loading starts with the animation, and
        // the outcome is decided on a later repeat.
        binding.scanLottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (isFinishing()) {
                    return;
                }
                startLoadingApps();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                if (!isFinishing()) {
                    if (scanDone.get()) {
                        binding.scanLottie.cancelAnimation();
                        if (isFinishing()) {
                            return;
                        }
                        if (runningApps == null || runningApps.size() == 0) {
                            showResult(getResources().getString(R.string.optimized));
                        } else {
                            // This path is reached only when apps were found; it records the
                            // refresh time and swaps the scan animation for the clear animation.
                            PrefsStore2.getInstance().setLastRefreshTime(System.currentTimeMillis());
                            ClickTracker.getInstance().trackClick(StringDecoder.decode(""));
                            binding.clearLottie.setVisibility(View.VISIBLE);
                            binding.scanLottie.setVisibility(View.INVISIBLE);
                            runCoolingAnimations();
                            EventReporter.reportPair(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                    }
                }
            }
        });
    }

    private void startLoadingApps() {
        // Queues loadRunningApps through MainThreadPoster instead of running it inside the
        // animation callback.
        MainThreadPoster.post(this::loadRunningApps);
    }

    private void onCloseClicked(View view) {
        onBackPressed();
    }

    private void loadRunningApps() {
        // Both lists are cleared first, so a repeated load does not duplicate entries.
        runningApps.clear();
        appsToClose.clear();
        runningApps.addAll(AppManager.getInstance(getApplicationContext()).loadUserApps(getApplicationContext(), false));
        Set<String> whiteApps = PrefsStore2.getInstance().getStringSetA();
        for (AppInfo2 appInfo : runningApps) {
            if (!whiteApps.contains(appInfo.packageName)) {
                appsToClose.add(appInfo);
            }
        }
        scanDone.set(true);
    }

    /**
     * Shared between the first icon set in startKillAnimation and the repeat listener that
     * advances it.
     */
    private int iconIndex = 0;

    private void startKillAnimation() {
        List<AppInfo2> targets = new ArrayList<>();
        // Takes at most the first ten apps to close; fewer are used if the list is shorter.
        for (int i = 0; i < Math.min(appsToClose.size(), 10); i++) {
            targets.add(appsToClose.get(i));
        }
        float defaultSpeed = 2f;
        // 根据图标数量计算清理动画的播放速度
        float night = defaultSpeed * 1000 / (targets.size() * 450);
        // 这里需要确保速度值在有效范围内，一般为大于 0 的数
        night = Math.min(night, 1);
        // 图标动画
        long roundCount = Math.round(defaultSpeed * 1000 / 450);
        long maxDuration = 450;
        if (targets.size() > 0 && targets.size() < roundCount) {
            maxDuration = (long) (defaultSpeed * 1000) / targets.size();
        }
        binding.clearLottie.setSpeed(night);
        binding.clearLottie.playAnimation();
        binding.tipText.setText(getString(R.string.close_cpu_consumers));
        // Each cycle runs the value from 0 to 2; updateIconAnimation folds it so the icon grows
        // and then shrinks.
        iconAnimator = ValueAnimator.ofFloat(0F, 2F);
        // Captured once, so every frame offsets the icon from the same starting x.
        float originX = binding.appView.getX();
        iconAnimator.addUpdateListener(animation -> updateIconAnimation(originX, animation));
        iconAnimator.setDuration(maxDuration);
        iconAnimator.setRepeatMode(ValueAnimator.RESTART);
        iconAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // 设置第一个图标
        if (targets.size() > 0) {
            // Shows the first icon before the animator starts and moves iconIndex past it.
            binding.appView.setImageDrawable(targets.get(iconIndex++).icon);
        }
        iconAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Each repeat shows the next icon. Once iconIndex reaches size - 1, the infinite
                // repeat count is replaced with 1. If the index has already passed the list, the
                // animator is cancelled, and cancel also delivers onAnimationEnd. With one icon,
                // the first repeat finds 1 < 1 false and cancels; with three, the first repeat
                // shows icon two and sets the repeat count to 1.
                if (iconIndex < targets.size()) {
                    binding.appView.setImageDrawable(targets.get(iconIndex++).icon);
                    if (iconIndex >= targets.size() - 1) {
                        iconAnimator.setRepeatCount(1);
                    }
                } else {
                    iconAnimator.cancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isFinishing()) {
                    return;
                }
                FrameLayout adContainer = findViewById(R.id.ad_container);
                // Records fetch and pending times and feature 10, and stores lastSyncCount + 1
                // through setStreakB.
                PrefsStore2.getInstance().setLastFetchTime(System.currentTimeMillis());

                PrefsStore2.getInstance().setLastPendingTimeB(System.currentTimeMillis());
                FeatureRecorder.getInstance().record(10);
                int temp = PrefsStore2.getInstance().getLastSyncCount() + 1;
                PrefsStore2.getInstance().setStreakB(temp);
                // 位移动画
                float translationY = DisplayUtils.dpToPx(CpuCoolActivity.this, 200);
                ObjectAnimator translation = ObjectAnimator.ofFloat(adContainer, StringDecoder.decode(""), -translationY);
                // 淡出动画
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(adContainer, StringDecoder.decode(""), 1f, 0f);
                // 设置动画时长
                translation.setDuration(500);
                fadeOut.setDuration(500);
                // 组合动画
                AnimatorSet animatorSet = new AnimatorSet();
                // The ad container moves up 200 dp and fades from 1 to 0 at the same time, both
                // over 500 ms, while the result view is added.
                animatorSet.play(translation).with(fadeOut);
                animatorSet.start();
                showResult(getResources().getString(R.string.optimized));
                if (statusBarGreen) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.color_27C77A));
                } else {
                    statusBarGreen = true;
                }
                AdLoader.getInstance().loadAd(CpuCoolActivity.this, null, StringDecoder.decode(""), StringDecoder.decode(""));
            }
        });
        iconAnimator.start();
        // The stored value is |cpuTemp| / 2 times (1 + r / 2), with r taken from Math.random in
        // [0, 1). For example, 60 degrees gives 30 and a value between 30 and 45; showResult
        // formats this value.
        float farAway = (float) Math.abs(cpuTemp) / 2;
        double random = Math.random();
        PrefsStore2.getInstance().setScrollRatio((float) (farAway + random * farAway / 2));
    }

    private void updateIconAnimation(float originX, ValueAnimator animation) {
        if (isFinishing()) {
            return;
        }
        // For example, a value of 1.5 folds to a progress of 0.5, which gives a scale of 0.7 and
        // an alpha of 0.7.
        float value = (float) animation.getAnimatedValue();
        // 0 到 2 的进度折返成 0 到 1 再到 0
        float progress = value;
        if (value > 1) {
            progress = 2 - value;
        }
        // 设置缩放
        float scale = 0.4f + progress * 0.6f; // 缩放范围 0.4 到 1.0
        binding.appView.setScaleX(scale);
        binding.appView.setScaleY(scale);

        // 设置透明度
        float alpha = progress + 0.2F; // alpha 范围 0.2 到 1.2
        binding.appView.setAlpha(alpha);
        // At a value of 0 the offset is minus the icon width, so the icon sits 0.2 icon widths to
        // the right of originX; as the value grows toward 2, it moves left by 0.2 of the root
        // width per unit.
        float farAway = value * binding.getRoot().getMeasuredWidth() - binding.appView.getWidth();
        binding.appView.setX(originX - farAway * 0.2F);
    }

    private void startColorAnimation(int... colors) {
        // 创建颜色过渡动画
        colorAnimator = ValueAnimator.ofArgb(colors);
        colorAnimator.addUpdateListener(animation -> updateStatusBarColor(animation));

        // 设置动画时长
        colorAnimator.setDuration(500 * colors.length);
        colorAnimator.setInterpolator(new LinearInterpolator());
        // 开始动画
        colorAnimator.start();
        colorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (statusBarGreen) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.color_27C77A));
                } else {
                    statusBarGreen = true;
                }
            }
        });
    }

    private void updateStatusBarColor(ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        // Each frame paints the status bar and the root background with the same color.
        getWindow().setStatusBarColor(animatedValue);
        binding.getRoot().setBackgroundColor(animatedValue);
    }

    private void runCoolingAnimations() {
        // Stores the monitor's target temperature before the animations start.
        PrefsStore2.getInstance().setScrollRatioB(CpuTemperatureMonitor.getInstance().getTargetTemperature());
        startKillAnimation();
        startColorAnimation(getResources().getColor(R.color.color_F14848)
                , getResources().getColor(R.color.color_FAC451)
                , getResources().getColor(R.color.color_28DF73)
                , getResources().getColor(R.color.color_3BB6FE));

    }

    private void showResult(String desc) {
        // Dismisses a showing exit dialog so it does not stay over the result view.
        markStartTime();
        resultShown = true;
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        // Formats the value stored by startKillAnimation. In the direct-result path, it is
        // whatever value was stored by an earlier run.
        String changedTemp = TemperatureFormatter.formatAbs(this, PrefsStore2.getInstance().getScrollRatio());
        String language = Locale.getDefault().getLanguage().toLowerCase();
        String suffix = TemperatureFormatter.getUnitSymbol(this);
        String result = getString(R.string.cpu_cooler_to, changedTemp);
        // For the two language codes that StringDecoder returns, the text is the unit symbol
        // followed by the value instead of the cpu_cooler_to string.
        if (language.equals(StringDecoder.decode("")) || language.equals(StringDecoder.decode(""))) {
            result = suffix + changedTemp;
        }
        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.color_27C77A));
        binding.headerBar.getRoot().setBackgroundColor(getResources().getColor(R.color.color_27C77A));
        binding.resultContainer.setVisibility(View.VISIBLE);
        // The desc argument is always replaced here, so callers' strings are not shown.
        desc = getString(R.string.cooled_str, result);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        resultFragment = HotNewsFragment.newInstance(false, false, true, true, desc, getResources().getString(R.string.cpu_cool_text_desc), StringDecoder.decode(""));
        beginTransaction.add(R.id.result_container, resultFragment);
        // commitAllowingStateLoss lets the fragment be added even after the activity state has
        // been saved, without throwing.
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onBackPressed() {
        // Before the result view is shown, back only opens the exit dialog.
        if (!resultShown) {
            showExitHintDialog();
            return;
        }
        if (resultFragment != null) {
            // The result fragment gets the first chance to consume back.
            if (resultFragment.handleBackPressed()) {
                return;
            }
        }
        // 停止仍在播放的清理动画
        if (binding.clearLottie.isAnimating()) {
            binding.clearLottie.pauseAnimation();
            binding.clearLottie.cancelAnimation();
        }
        super.onBackPressed();
        if (resultShown) {
            ClickTracker.getInstance().trackEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), TAG3);
        }
        Intent intent = new Intent();
        // After leaving, it broadcasts an action made of the package name plus a fixed suffix.
        intent.setAction(getPackageName() + StringDecoder.decode(""));
        sendBroadcast(intent);
    }

    public void showExitHintDialog() {
        DialogConfig builder = new DialogConfig();
        builder.setContext(this);
        builder.setTitle(getResources().getString(R.string.cpu_exit_hint_title));
        builder.setMessage(getResources().getString(R.string.cpu_exit_hint_desc));
        builder.setPositiveText(getResources().getString(R.string.cpu_exit_hint_stop));
        builder.setNegativeText(getResources().getString(R.string.cpu_exit_hint_goon));
        // Only the positive button finishes, after recording an event; the negative button has no
        // action and just closes the dialog.
        builder.setPositiveAction(() -> finishAfterExitConfirm());
        builder.setNegativeAction(null);
        exitDialog = DialogFactory.create(builder);
        exitDialog.show();
    }

    private void finishAfterExitConfirm() {
        EventReporter.getInstance(this).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
        CpuCoolActivity.this.finish();
    }
}
