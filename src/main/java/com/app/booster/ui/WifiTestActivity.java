/*
 * Runs a stepwise Wi-Fi check on the connected network, showing a Lottie animation and a checklist
 * while a ScanTask reports each step, then switches to a white result screen with an ad container
 * and a tip. onCreate sets up the status bar and layout, reads the warning flag and test count,
 * builds the task only when Wi-Fi is connected, and then initViews wires the views and starts
 * detection. Task callbacks are posted to the UI thread. The last step result sets testFinished,
 * which onBackPressed reads to decide whether leaving is allowed. The result-screen ad is only
 * attempted when the no-risk config's gate passes.
 */
package com.app.booster.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.view.render.WifiTestResultAdView;
import com.fl.ad.FLAdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

import app.util.AdConfigKeys;
import app.util.AdError;
import app.util.AdLoadListener;
import app.util.AdLoader;
import app.util.AppSettings2;
import app.util.CheckingListController;
import app.util.NativeAdWrapper;
import app.util.NetworkUtils2;
import app.util.RiskConfig;
import app.util.ScanResult2;
import app.util.StringDecoder;
import app.util.TaskCallback;
import app.util.ToastUtils;
import app.util.EventReporter;
import app.util.ScanTask;
import app.util.ScanTaskFactory;

/**
 * Wifi安全检测
 */
public class WifiTestActivity extends BaseActivity {

    private ConstraintLayout rootLayout;

    private LottieAnimationView wifiDetectView;
    private ConstraintLayout tipLayout;
    private FrameLayout adContainer;

    /**
     * Stays null when Wi-Fi was not connected at creation. startDetection then returns at once, so
     * the animation keeps playing and testFinished stays false.
     */
    private ScanTask testController;
    private CheckingListController checkingList;

    //标记是否需要连接wifi
    private boolean needLinkWarning;
    /**
     * Set once every step has reported a result. Together with needLinkWarning, it decides whether
     * back navigation is blocked.
     */
    private boolean testFinished;
    /**
     * Taken from AppSettings2.getWifiTestCount(). Values of 1 or less choose the auto-link title
     * and toast, and higher values choose the network-test wording.
     */
    private int testType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTransparentStatusBar();
        setContentView(R.layout.activity_wifi_test);
        // A missing extra gives false, so back navigation is never blocked.
        needLinkWarning = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
        testType = AppSettings2.getWifiTestCount();
        // Must run before initViews, because initViews calls startDetection, which needs the task
        // this builds.
        initController();
        initViews();
    }

    private void startDetection() {
        if (testController == null) {
            return;
        }
        testController.setCallback(new TaskCallback() {
            // Read once when the callback is created. Each result is counted against it; with 4
            // steps, the fourth result runs the finish branch.
            private final int totalCount = testController.getStepCount();
            private int doneCount = 0;
            private boolean hasSuccess;

            @Override
            public void onStepStarted(final int index) {
                runOnUiThread(() -> checkingList.startStep(index));
            }

            @Override
            public void onStepResult(final int index, final ScanResult2 result) {
                runOnUiThread(() -> {
                    // The value is cast to boolean, so a non-Boolean result throws a
                    // ClassCastException on the UI thread.
                    boolean r = (boolean) result.value;
                    hasSuccess |= (boolean) result.value;
                    checkingList.updateStep(index, r);
                    // The pre-increment counts this result before the compare, so the finish
                    // branch runs on the final result and not one later.
                    if (++doneCount == totalCount) {
                        testFinished = true;
                        wifiDetectView.setVisibility(View.GONE);
                        wifiDetectView.cancelAnimation();
                        rootLayout.setBackgroundColor(Color.WHITE);
                        adContainer.setVisibility(View.VISIBLE);
                        tipLayout.setVisibility(View.VISIBLE);
                        // Requests an ad through the shared AdLoader before the gated express ad
                        // for the result container is attempted.
                        AdLoader.getInstance().loadAd(WifiTestActivity.this, null, StringDecoder.decode(""), StringDecoder.decode(""));
                        showAdIfAllowed();
                        EventReporter.getInstance(WifiTestActivity.this).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                });
            }

            @Override
            public void onStepReset(int position) {

            }

            @Override
            public void onStepUpdate(int position, ScanResult2 scanResult) {

            }
        });
        testController.start();
    }

    private void showAdIfAllowed() {
        // A missing config for the no-risk level, or a failed gate, skips the ad entirely.
        RiskConfig.RiskLevelConfig riskLevelConfig = RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.NO_RISK);
        if (riskLevelConfig == null || !riskLevelConfig.checkGate()) {
            return;
        }
        // Posting runs loadAd on a later main-thread message. The container was only just made
        // visible, so its size is read after that change.
        adContainer.post(this::loadAd);
    }

    /**
     * 状态栏改为透明
     */
    private void setupTransparentStatusBar() {
        Window window = getWindow();
        // Clears the translucent flag and lays content out under the status bar.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the window paint the transparent status
        // bar colour set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private void initController() {
        // Without a Wi-Fi connection no task is created, leaving testController null.
        if (NetworkUtils2.isWifiConnected(this)) {
            testController = ScanTaskFactory.create(NetworkUtils2.getWifiInfo(this));
        }
    }

    private void initViews() {
        rootLayout = findViewById(R.id.cl_wifi_test_root_view);
        wifiDetectView = findViewById(R.id.lav_wifi_detect);
        tipLayout = findViewById(R.id.fl_wifi_test_tip);
        adContainer = findViewById(R.id.fl_ad_container);
        checkingList = new CheckingListController(findViewById(R.id.checking_list));
        if (testType <= 1) {
            ((TextView) findViewById(R.id.header_bar).findViewById(R.id.title_text)).setText(R.string.auto_link_str);
            ((TextView) findViewById(R.id.header_bar1).findViewById(R.id.title_text)).setText(R.string.auto_link_str);
        } else {
            ((TextView) findViewById(R.id.header_bar).findViewById(R.id.title_text)).setText(R.string.net_test);
            ((TextView) findViewById(R.id.header_bar1).findViewById(R.id.title_text)).setText(R.string.net_test);
        }
        // The first header's back button finishes the activity directly, skipping the warning
        // rule. The second goes through onBackPressed, so that rule applies there.
        findViewById(R.id.header_bar).findViewById(R.id.back_btn).setOnClickListener(view -> onCloseClick(view));
        findViewById(R.id.header_bar1).findViewById(R.id.back_btn).setOnClickListener(view -> onBackArrowClick(view));
        AdLoader.getInstance().requestAdNoCallback(this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);

        // Detection starts before the green background and animation are set. Callback UI work is
        // posted, so it runs after this method returns.
        startDetection();
        rootLayout.setBackgroundColor(getResources().getColor(R.color.color_27C77A));
        wifiDetectView.playAnimation();
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onBackArrowClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Leaving is blocked only while a warning is requested and the test is unfinished. For
        // example, needLinkWarning true with testFinished false shows a toast instead of going
        // back.
        if (!(needLinkWarning && !testFinished)) {
            super.onBackPressed();
        } else {
            if (testType <= 1) {
                ToastUtils.show(getString(R.string.link_now_str));
            } else {
                ToastUtils.show(getString(R.string.check_now_str));
            }
        }
    }

    private NativeAdWrapper createNativeAdView() {
        return new NativeAdWrapper(new WifiTestResultAdView(this));
    }

    private void loadAd() {
        // Dimensions are read from the container at call time, which is why this runs from a post.
        FLAdLoader adLoader = new FLAdLoader.Builder(this)
                .setExpressHeight(adContainer.getWidth())
                .setExpressWidth(adContainer.getHeight())
                .setSlotId(StringDecoder.decode(""))
                .setPositionId(StringDecoder.decode(""))
                .build();

        adLoader.setCallback(new AdLoadListener() {
            private final AtomicBoolean adShow = new AtomicBoolean(false);

            @Override
            public void onLoadFailed(AdError error) {
                super.onLoadFailed(error);
                if (!adShow.get()) {

                    adShow.set(true);
                }
            }
        });
        // 在广告容器中展示广告
        adLoader.showAutoRefreshAd(WifiTestActivity.this, adContainer, this::createNativeAdView, RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.NO_RISK));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initViews assigned the view. The animation is
        // stopped if it is still running, for example when leaving mid-test.
        if (wifiDetectView != null && wifiDetectView.isAnimating()) {
            wifiDetectView.cancelAnimation();
        }
    }


}
