/*
 * Runs the memory-boost flow. If no scan happened in the last five minutes, it scans user apps on
 * an io thread and animates a memory-usage percentage. It then plays a boost animation with app
 * icons and a counter, kills the apps that are not ignored, updates the stored totals and shows a
 * result fragment; otherwise it goes straight to the result. scanApps fills memoryUsage, appList
 * and candidateApps off the main thread, and onAppsLoaded and the later animation steps read them
 * on the main thread. resultShown and backPressed control back handling and stop completeBoost
 * from running after the user leaves.
 */
package com.app.booster.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.ui.hot.HotNewsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import app.util.AdLoader;
import app.util.AppInfo2;
import app.util.AppManager;
import app.util.BitmapUtils;
import app.util.ClickTracker;
import io.reactivex.disposables.Disposable;
import app.util.DialogFactory;
import io.reactivex.Emitter;
import app.util.DialogConfig;
import io.reactivex.internal.functions.Functions;
import app.util.MemBoostBinding;
import io.reactivex.Observable;
import app.util.PrefsStore2;
import io.reactivex.schedulers.Schedulers;
import app.util.DisplayUtils;
import app.util.SizeFormatter;
import app.util.StringDecoder;
import app.util.SystemUtil;
import app.util.EventReporter;

import tyrantgit.explosionfield.ExplosionField;

public class MemBoostActivity extends BaseScanActivity implements View.OnClickListener {
    public static final String FIRST_BOOST_INTENT = StringDecoder.decode("");
    private static final String FONT_ASSET = StringDecoder.decode("");
    private static final String ACTION_EXTRA = StringDecoder.decode("");
    private static final String NOTIFICATION_SERVICE = StringDecoder.decode("");
    private static final String TAG4 = MemBoostActivity.class.getSimpleName();

    private MemBoostBinding binding;
    private AlertDialog exitDialog;
    /**
     * Filled by scanApps from SystemUtil.getMemoryUsage. updatePercent treats index 1 as the total
     * and index 1 minus index 0 as the used amount.
     */
    private int[] memoryUsage = new int[2];
    private List<AppInfo2> appList = new ArrayList<>();
    /**
     * Scanned apps that are not in ignoredPackages, keyed by package name. They drive the counter
     * text, the icon list and which apps completeBoost kills; HashMap iteration order, not scan
     * order, decides which icons are shown.
     */
    private final HashMap<String, AppInfo2> candidateApps = new HashMap<>();
    private Disposable scanDisposable;
    private HotNewsFragment resultFragment;
    private ValueAnimator progressAnimator;
    private ValueAnimator countAnimator;
    /**
     * True when the last stored scan time is at least five minutes old; false sends setupViews
     * straight to the result.
     */
    private boolean shouldScan;
    private boolean firstBoost;
    private Set<String> ignoredPackages;
    /**
     * Set by showResult; onBackPressed shows the exit dialog while this is false and leaves the
     * screen once it is true.
     */
    private boolean resultShown = false;
    /**
     * Set when the user leaves from the result screen, so a late completeBoost call does not
     * record totals or kill apps.
     */
    private boolean backPressed = false;
    private ValueAnimator colorAnimator;

    /**
     * Runs on the main thread with the list emitted by scanApps. The appList field holds that same
     * list, so an empty scan goes straight to the result and skips the percentage and boost steps.
     */
    private void onAppsLoaded(List list) throws Exception {
        if (appList == null || appList.size() == 0) {
            showResult();
        } else {
            TextView usagePerTV = findViewById(R.id.usage_percent);
            TextView unitText = findViewById(R.id.unit);
            usagePerTV.setTypeface(Typeface.createFromAsset(getAssets(), FONT_ASSET));
            unitText.setTypeface(Typeface.createFromAsset(getAssets(), FONT_ASSET));
            RelativeLayout backgroudLayout = findViewById(R.id.usage_layout);
            updatePercent(usagePerTV, unitText, backgroudLayout);
            String adId = StringDecoder.decode("");
            String requestId = StringDecoder.decode("");
            showAd(adId, requestId);
        }
    }

    /**
     * Multiplies the animated fraction (0 to 1) by the candidate count and rounds it. For example,
     * 0.5 of 7 apps gives round(3.5) = 4 of 7. The total shown is the full count, even though at
     * most 20 icons are animated.
     */
    private void updateCountText(ValueAnimator countAnimator) {
        float percent = (float) countAnimator.getAnimatedValue();
        binding.closingCountText.setText(String.format(getString(R.string.close_run_consumers), Math.round(percent * candidateApps.size()), candidateApps.size()));
    }

    /**
     * Called when the icon view finishes. It returns early if the user already left or the
     * activity is finishing, so the totals are not recorded twice and no apps are killed after the
     * user has gone.
     */
    private void completeBoost() {
        if (backPressed) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // Adds getSyncCount() times 1024 to the stored total; a count of 300 adds 307200.
        long b = PrefsStore2.getInstance().getTotalCleanedSize() + PrefsStore2.getInstance().getSyncCount() * 1024L;
        PrefsStore2.getInstance().setTotalCleanedSize(b);
        int streak = PrefsStore2.getInstance().getLastSyncCount() + 1;
        PrefsStore2.getInstance().setStreakB(streak);

        PrefsStore2.getInstance().setLastCheckTime(System.currentTimeMillis());
        PrefsStore2.getInstance().setLastPendingTimeB(System.currentTimeMillis());
        binding.boostAnimation.pauseAnimation();
        showResult();
        // Walks appList in scan order and keeps only packages that are in candidateApps, so
        // ignored packages are never passed to killApps.
        List<String> beanList = new ArrayList<>();
        for (AppInfo2 appInfo : appList) {
            if (candidateApps.containsKey(appInfo.packageName)) {
                beanList.add(appInfo.packageName);
            }
        }
        // The ad loads on every boost except a first boost, and a first boost still loads it when
        // isChannelPackAndIbu is true.
        if (!firstBoost || BoostApplication.isChannelPackAndIbu()) {
            AdLoader.getInstance().loadAd(this, null, StringDecoder.decode(""), StringDecoder.decode(""));
        }

        SystemUtil.killApps(this, beanList);
        binding.boostAnimation.cancelAnimation();
    }

    /**
     * Applies one interpolated color to both the status bar and the root view so the two change
     * together.
     */
    private void applyBackgroundColor(ValueAnimator animator) {
        int color = (int) animator.getAnimatedValue();
        getWindow().setStatusBarColor(color);
        binding.getRoot().setBackgroundColor(color);
    }

    /**
     * Positive action of the exit dialog: it records an event and then leaves, which also goes
     * through the finish override below.
     */
    private void onExitConfirmed() throws Exception {
        // Back to previous view
        EventReporter.getInstance(this).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
        finish();
    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    private void startBoostAnimation() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
        binding.scanLayout.setVisibility(View.GONE);
        binding.boostLayout.setVisibility(View.VISIBLE);
        binding.boostAnimation.playAnimation();

        // The counter runs for (icon animation duration minus 50 ms) times the capped app count.
        // For example, 300 ms per icon with 12 apps gives 250 × 12 = 3000 ms. With no candidates
        // the duration is 0.
        countAnimator = ValueAnimator.ofFloat(0, 1);
        long countDuration = binding.appsIconView.getAnimationDuration() - 50;
        int maxAppCount = Math.min(candidateApps.size(), 20);
        countAnimator.setDuration(countDuration * maxAppCount);
        countAnimator.addUpdateListener(countAnimator -> updateCountText(countAnimator));
        countAnimator.start();

        binding.appsIconView.setOnFinishListener(() -> completeBoost());
        // The values are copied into a list because the map's values view has no subList. The list
        // is cut to the same 20-app cap used for the counter's duration.
        binding.appsIconView.setAppsIcons(new ArrayList<>(candidateApps.values()).subList(0, maxAppCount));
    }

    /**
     * ofArgb blends the colors channel by channel, and the duration is one second per color, so
     * two colors take 2000 ms.
     */
    private void animateBackgroundColors(int... colors) {
        colorAnimator = ValueAnimator.ofArgb(colors);
        colorAnimator.addUpdateListener(animator -> {
            applyBackgroundColor(animator);
        });
        colorAnimator.setDuration(1000 * colors.length);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.start();
    }

    /**
     * Reached after the boost, after an empty scan, or directly when the scan is skipped. It must
     * run on the main thread because it changes views and adds a fragment.
     */
    private void showResult() {
        markStartTime();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int ancestorColor = BitmapUtils.darkenColor(getResources().getColor(R.color.color_0758FF));
            getWindow().setStatusBarColor(ancestorColor);
        }
        // Closes the exit dialog if it is still open, so it does not stay over the result.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        resultShown = true;

        getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
        binding.titleBar.titleLayout.setBackgroundColor(getResources().getColor(R.color.color_0758FF));
        binding.resultLayout.setVisibility(View.VISIBLE);

        // After a scan, the subtitle shows the freed amount (getSyncCount() times 1024,
        // formatted); without a scan it shows a general tip.
        long localBServer = PrefsStore2.getInstance().getSyncCount() * 1024L;
        String amount = SizeFormatter.format(localBServer);
        String subTitle = this.shouldScan ? getString(R.string.freed_member_str, amount) : getResources().getString(R.string.phone_speed_up_tip);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        resultFragment = HotNewsFragment.newInstance(false, false, true, true, subTitle, getResources().getString(R.string.mem_booster_result_text_desc), StringDecoder.decode(""));
        fragmentTransaction.add(R.id.memResultContainer, resultFragment);
        // commitAllowingStateLoss lets the result appear even if it arrives after the activity
        // state has been saved, at the cost of the fragment not being restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * For example, a total of 4000 with 1000 available gives 3000 used, and 75 + 2 = 77 percent.
     * Any value of 100 or more is shown as 99.
     */
    private void updatePercent(final TextView usagePerTextView, final TextView unitText, final RelativeLayout gradientLayout) {
        int actualUsedMB = memoryUsage[1] - memoryUsage[0];
        int maxMemory = memoryUsage[1];
        int percent = (int) (actualUsedMB / (float) maxMemory * 100) + 2;
        if (!shouldScan) {
            actualUsedMB -= PrefsStore2.getInstance().getVisitCountB();
            percent = (int) (actualUsedMB / (float) maxMemory * 100)- 2 ;
        }
        percent = percent >= 100 ? 99 : percent;
        animatePercent(percent, usagePerTextView, unitText, gradientLayout);
    }

    private void animatePercent(int percent, final TextView usageTV, final TextView unitText, final RelativeLayout gradientLayout) {
        // Counts from 0 up to the percentage over 1.5 seconds; negative frames are shown as 0.
        progressAnimator = ValueAnimator.ofInt(0, percent);
        progressAnimator.setDuration(1500);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int integerValue = (int) valueAnimator.getAnimatedValue();
                integerValue = integerValue < 0 ? 0 : integerValue;
                if (usageTV != null) {
                    usageTV.setText("" + integerValue);
                }
            }
        });

        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing()) {
                    return;
                }
                binding.scanAnimation.pauseAnimation();
                binding.scanLayout.setVisibility(View.GONE);
                PrefsStore2.getInstance().setLastTimeH(System.currentTimeMillis());
                ClickTracker.getInstance().track(StringDecoder.decode(""));
                startBoostAnimation();
                // Fades the background from the scan color to the boost color, matching the status
                // bar color set in onCreate.
                animateBackgroundColors(new int[]{getResources().getColor(R.color.color_FF6542), getResources().getColor(R.color.color_0758FF)});
                PrefsStore2.getInstance().setUserIntA(memoryUsage[1] - memoryUsage[0]);
                PrefsStore2.getInstance().setFirstRunCount(memoryUsage[1] - memoryUsage[0]);
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
            }
        });
        progressAnimator.start();
    }

    /**
     * Runs from onCreate after the binding exists. Scan results are delivered on the main thread,
     * so onAppsLoaded cannot run before setupViews has returned.
     */
    private void init() {
        Intent intent = getIntent();
        firstBoost = intent.getBooleanExtra(FIRST_BOOST_INTENT, false);
        long lastScanTime = PrefsStore2.getInstance().getLastSeenTime();
        // 5 × 60 × 1000 = 300,000 ms, so a scan within the last five minutes skips scanning.
        boolean scanRecently = System.currentTimeMillis() - lastScanTime < 5 * 60 * 1000;
        shouldScan = scanRecently ? false : true;
        if (shouldScan) {
            startScan();
        }
        setupViews();

        String action = intent.getStringExtra(ACTION_EXTRA);
        // The same decoded constant is both the action matched here and the system-service name
        // used in cancelNotification.
        if (action != null && action.equals(NOTIFICATION_SERVICE)) {
            // Cancel the notification.
            cancelNotification();
        }
    }

    private void skipScanAnimation() {
        binding.scanLayout.setVisibility(View.GONE);
        showResult();
    }

    private void cancelNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(10086);
    }

    /**
     * Disposes any earlier subscription so only one scan delivers results. The work runs on the io
     * scheduler, results come back on the main thread, and errors go to RxJava's default error
     * consumer instead of being handled here.
     */
    private void startScan() {
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
        }
        scanDisposable = Observable.<List>create(emitter -> scanApps(emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> onAppsLoaded(list), Functions.ERROR_CONSUMER);
    }

    private void setupViews() {
        binding.titleBar.backBtn.setOnClickListener(this);
        binding.titleBar.titleText.setText(getResources().getString(R.string.phone_boost));
        // Load ad
        AdLoader.getInstance().requestAdNoCallback(MemBoostActivity.this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);

        // Without a scan the result is shown at once; otherwise the scan layout stays visible
        // until the percentage animation ends.
        if (!shouldScan) {
            skipScanAnimation();
        } else {
            binding.scanLayout.setVisibility(View.VISIBLE);
            binding.resultLayout.setVisibility(View.GONE);
            binding.scanAnimation.setRepeatMode(ValueAnimator.RESTART);
            binding.scanAnimation.setRepeatCount(ValueAnimator.INFINITE);
            int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
            DisplayUtils.setStatusBarPadding(this, statusBarHeight);
            binding.scanAnimation.setScale(4f);
            binding.scanAnimation.setSpeed(1.0f);
            binding.scanAnimation.playAnimation();
            binding.scanPercentText.setTypeface(Typeface.createFromAsset(getAssets(), FONT_ASSET));
            binding.scanUnitText.setTypeface(Typeface.createFromAsset(getAssets(), FONT_ASSET));
        }
    }

    /**
     * Runs on an io thread, emits one list with onNext and never calls onComplete. appList is
     * replaced by a new list, and candidateApps is updated from it.
     */
    private void scanApps(Emitter emitter) throws Exception {
        ignoredPackages = PrefsStore2.getInstance().getStringSetA();
        memoryUsage = SystemUtil.getMemoryUsage();
        appList.clear();
        appList = AppManager.getInstance(this).loadUserApps(getApplicationContext(), false);
        for (AppInfo2 app : appList) {
            if (ignoredPackages.contains(app.packageName)) {
                candidateApps.remove(app.packageName);
            } else {
                candidateApps.put(app.packageName, app);
            }
        }
        emitter.onNext(appList);
    }

    /**
     * The result is set before super.finish so the caller receives RESULT_OK on a first boost.
     * Disposing the scan keeps onAppsLoaded from running after finish.
     */
    @Override
    public void finish() {
        if (firstBoost) {
            setResult(RESULT_OK);
        }
        super.finish();
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
            scanDisposable = null;
        }
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    /**
     * Before the result is shown, back asks for confirmation. After that, the result fragment
     * handles it first, and only if it declines is the screen left and a broadcast sent.
     */
    @Override
    public void onBackPressed() {
        if (!resultShown) {
            showExitHintDialog();
        } else if (resultFragment == null || !resultFragment.handleBackPressed()) {
            backPressed = true;
            super.onBackPressed();
            if (resultShown) {
                ClickTracker.getInstance().trackWithLabel(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), TAG4);
            }
            Intent intent = new Intent();
            // The broadcast action is the package name followed by a decoded suffix.
            intent.setAction(getPackageName() + StringDecoder.decode(""));
            sendBroadcast(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The title bar's back button goes through onBackPressed so the same dialog and result
            // rules apply.
            case R.id.back_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyTaskIcon(this);
        // The binding must exist before init, because setupViews and every animation step use it.
        binding = MemBoostBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Starts with the scan color; the color fade and the result later replace it.
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF6542));
        firstBoost = getIntent().getBooleanExtra(FIRST_BOOST_INTENT, false);
        ExplosionField.b(this);
        init();
    }

    @Override
    public void onDestroy() {
        // Stops both looping Lottie views and cancels the two animators before super.onDestroy, so
        // no update listener touches the views after destruction.
        binding.scanAnimation.cancelAnimation();
        binding.boostAnimation.cancelAnimation();
        if (countAnimator != null) {
            countAnimator.cancel();
            countAnimator = null;
        }
        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator = null;
        }
        super.onDestroy();
    }

    /**
     * The dialog is kept in exitDialog so showResult can close it if the result arrives while it
     * is still open. The positive button leaves the screen through onExitConfirmed.
     */
    public void showExitHintDialog() {
        DialogConfig dialogBuilder = new DialogConfig();
        dialogBuilder.setContext(this);
        dialogBuilder.setTitle(getResources().getString(R.string.mem_exit_hint_title));
        dialogBuilder.setMessage(getResources().getString(R.string.mem_exit_hint_desc));
        dialogBuilder.setNegativeText(getResources().getString(R.string.mem_exit_hint_goon));
        dialogBuilder.setPositiveText(getResources().getString(R.string.mem_exit_hint_stop));
        dialogBuilder.setPositiveAction(() -> onExitConfirmed());
        dialogBuilder.setNegativeAction(null);
        exitDialog = DialogFactory.create(dialogBuilder);
        exitDialog.show();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applies the slide-in transition to every activity launched from here, including the
        // result fragment's navigation if it goes through this method.
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
