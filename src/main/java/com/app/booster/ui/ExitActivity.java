/*
 * Shows an exit screen that either displays a full-screen ad at once or runs a countdown first.
 * The ad is shown immediately when the intent's source has a ready ad and the network is
 * connected. In the countdown, ExitHandler checks every 200 ms whether an ad has become ready, and
 * shows it if so. Once RiskConfig's countdownSeconds have passed without an ad, closeActivity
 * shows the exit background and finishes one second later through MSG_CLOSE. A shown ad schedules
 * MSG_CLOSE after five seconds, and the ad closing or failing finishes sooner. Back is ignored
 * until closeActivity has run.
 */
package com.app.booster.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.base.BaseActivity;

import java.lang.ref.WeakReference;

import app.util.AdConfigKeys;
import app.util.AdLoader;
import app.util.NetworkUtils2;
import app.util.PrefsStore2;
import app.util.RiskConfig;
import app.util.StringDecoder;
import app.util.ViewUtils;
import app.util.WeakAdCallback;

public class ExitActivity extends BaseActivity {

    private LottieAnimationView lottieView;//倒计时动画
    private TextView exitingText;//正在退出tv
    private TextView bottomExitText;//底部退出提示
    private ImageView smallIcon;//小图标
    private TextView thanksText;//致谢tv
    private FrameLayout adContainer;//退出背景
    private AutoRefreshAdView adView;//广告view
    private ConstraintLayout contentLayout;//content布局
    private ExitHandler messageHandler;
    /**
     * Compared against RiskConfig's countdown in MSG_CHECK_AD to decide when to stop waiting for
     * an ad.
     */
    private long startTime;//开始倒计时的时间
    public static final int SECOND = 1000;
    private static final int MSG_CHECK_AD = 0;
    private static final int MSG_CLOSE = 1;

    private String source;
    private static final String adScene = StringDecoder.decode("");

    /**
     * Holds the activity only weakly and returns early if it has been collected, so queued delayed
     * messages do not keep it alive.
     */
    public static class ExitHandler extends Handler {

        private final WeakReference<ExitActivity> activityRef;

        public ExitHandler(ExitActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExitActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_CHECK_AD:
                    int i = RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.EXIT_APP_DIALOG).countdownSeconds;
                    // For example, countdownSeconds of 3 give 3000 ms, which is about fifteen 200
                    // ms checks before closing.
                    int time = i * SECOND;
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - activity.startTime >= time) {
                        //超时-》关闭
                        activity.closeActivity();
                    } else {
                        //检查广告，有广告显示广告，无广告继续读秒
                        if (AdLoader.isAdReady(activity.source)
                                && NetworkUtils2.isConnected(activity.getApplication())) {
                            //有广告-》显示广告
                            removeMessages(MSG_CLOSE);
                            removeMessages(MSG_CHECK_AD);
                            activity.showAdSplash();
                        } else {
                            sendEmptyMessageDelayed(MSG_CHECK_AD, 200L);
                        }
                    }
                    break;
                case MSG_CLOSE:
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void startExitCountdown() {
        contentLayout.setBackgroundColor(getResources().getColor(R.color.color_7AC3FF));
        lottieView.setVisibility(View.VISIBLE);//动画显示
        exitingText.setVisibility(View.VISIBLE);//正在退出提示
        lottieView.playAnimation();//显示读秒动画
        startTime = System.currentTimeMillis();
        // The first check runs 200 ms after the countdown starts, and each later check is queued
        // from the handler.
        messageHandler.sendEmptyMessageDelayed(MSG_CHECK_AD, 200L);
    }

    /**
     * 关闭页面
     */
    public void closeActivity() {
        lottieView.pauseAnimation();//停止倒计时动画
        lottieView.setVisibility(View.GONE);//隐藏倒计时动画
        exitingText.setVisibility(View.GONE);//隐藏正在退出tip
        messageHandler.removeMessages(MSG_CHECK_AD);//移除读秒任务
        adView.setVisibility(View.GONE);//隐藏广告view
        adContainer.setVisibility(View.VISIBLE);//显示退出全屏页面
        contentLayout.setBackgroundColor(getResources().getColor(R.color.color_112682));
        messageHandler.sendEmptyMessageDelayed(MSG_CLOSE, 1000L);//1秒后关闭页面
        // From here on, back may leave the screen; before this, onBackPressed does nothing.
        closeAllowed = true;
    }

    private boolean closeAllowed = false;

    @Override
    public void onBackPressed() {
        if (closeAllowed) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // Lays the content out full screen and hides the navigation bar in immersive mode.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        lottieView = findViewById(R.id.lottieAnimationView);
        contentLayout = findViewById(R.id.cl_content);
        exitingText = findViewById(R.id.tv_exitding);
        bottomExitText = findViewById(R.id.tv_bottom_exit);
        thanksText = findViewById(R.id.tv_thanks);
        smallIcon = findViewById(R.id.iv_small);
        adView = findViewById(R.id.ad_view);
        adContainer = findViewById(R.id.fl_exit_bg);
        // The values 1 and -1 are the RESTART and INFINITE constants, so the countdown animation
        // loops until paused.
        lottieView.setRepeatMode(1);
        lottieView.setRepeatCount(-1);
        lottieView.setSpeed(1.0f);
        messageHandler = new ExitHandler(this);
        source = getIntent().getStringExtra(StringDecoder.decode(""));

        // TextUtils.isEmpty treats both null and empty as no source, which always leads to the
        // countdown.
        if (!TextUtils.isEmpty(source)
                && AdLoader.isAdReady(source)
                && NetworkUtils2.isConnected(ExitActivity.this)) {
            // Defers showAdSplash by posting it on adView rather than calling it inside onCreate.
            ViewUtils.post(adView, this::showAdSplash);
        } else {
            startExitCountdown();
        }

    }

    /**
     * 展示全屏广告
     */
    public void showAdSplash() {
        ExitAdListener callback = new ExitAdListener(this);
        AdLoader.getInstance().showAdWithCallback(ExitActivity.this, adView, source, adScene, callback);
        // Caps the ad screen at five seconds; an earlier ad close or failure finishes first.
        messageHandler.sendEmptyMessageDelayed(MSG_CLOSE, 5000L);//5秒后关闭页面
    }

    /**
     * Receives ad callbacks through WeakAdCallback, so each handler checks ref for null before
     * touching views.
     */
    public static class ExitAdListener extends WeakAdCallback<ExitActivity> {
        public ExitAdListener(ExitActivity ref) {
            super(ref);
        }

        @Override
        public void onAdClosed(ExitActivity ref) {
            if (ref != null) {
                ref.finish();
            }
        }

        @Override
        public void onAdFailed(ExitActivity ref, String text) {
            if (ref != null) {
                ref.finish();
            }
        }

        @Override
        public void onAdShown(ExitActivity ref) {
            if (ref != null) {
                ref.bottomExitText.setVisibility(View.VISIBLE);
                ref.thanksText.setVisibility(View.VISIBLE);
                ref.smallIcon.setVisibility(View.VISIBLE);
                ref.adView.setVisibility(View.VISIBLE);
                ref.adContainer.setVisibility(View.GONE);
                // Swaps the exit background for the ad view and the thanks text on a white
                // background.
                ref.contentLayout.setBackgroundColor(ref.getResources().getColor(R.color.common_white));
                // 记录闪屏成功的数量，以及获取广告的最后一次的时间
                int num = PrefsStore2.getInstance().getMaxItems();
                PrefsStore2.getInstance().setMaxItems(num + 1);
                PrefsStore2.getInstance().setInstallStampB(System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lottieView.cancelAnimation();
    }
}
