/*
 * Shows a network speed test result, with download and upload speed and their units taken from the
 * launching intent, and puts a detail page behind a rewarded ad unless configuration lifts that
 * need. onCreate reads the entry mode and fills the views. It then uses the organic flag and the
 * result-screen risk config to decide whether the detail is free, whether a native ad is shown and
 * whether an extra ad load runs. Tapping the unlock button either opens the detail page at once or
 * first requests a rewarded ad, whose close callback opens it. The adShowing flag is set for the
 * reward request and cleared on close or error; while it is set, both back paths do nothing.
 */
package com.app.booster.ui.wifi.security;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFNetworkResultDetailInfoActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.ui.wifi.NetworkDetectResultView;
import com.fl.ad.FLAdLoader;

import app.util.AdCallbackHelper;
import app.util.AdConfigKeys;
import app.util.AdError;
import app.util.AdListener;
import app.util.AdLoadListener;
import app.util.AdLoader;
import app.util.FunctionEntry;
import app.util.NativeAdWrapper;
import app.util.RiskConfig;
import app.util.DisplayUtils;
import app.util.StringDecoder;
import app.util.ToastUtils;
import app.util.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityResultActivity extends BaseScanActivity implements View.OnClickListener {
    private static final int BASE_CODE = 151;
    /**
     * Intent extra keys, decoded once at class load; openDetailPage forwards the same keys to the
     * detail activity.
     */
    public static final String PARAMS_STATE = StringDecoder.decode("");
    public static final String PARAMS_DOWNLOAD_SPEED = StringDecoder.decode("");
    public static final String PARAMS_UPLOAD_SPEED = StringDecoder.decode("");
    public static final String PARAMS_POSITION = StringDecoder.decode("");

    public static final String DOWNLOAD_UNIT = StringDecoder.decode("");
    public static final String UPLOAD_UNIT = StringDecoder.decode("");
    public static final String DOWNLOAD_SPEED_BIT = StringDecoder.decode("");
    public static final String UPLOAD_SPEED_BIT = StringDecoder.decode("");
    public static final String LATENCY = StringDecoder.decode("");
    public static final String PACKET_LOSS = StringDecoder.decode("");
    public static final String STD_DEV = StringDecoder.decode("");
    public static final String NET_DETECT_RESULT = StringDecoder.decode("");

    /**
     * Replaced only when the intent carries a non-empty mode string; Enum.valueOf throws
     * IllegalArgumentException if that string names no constant.
     */
    private FunctionEntry funcMode = FunctionEntry.OUTER_FUNC;
    private String downloadUnit;
    private String uploadUnit;
    private long downloadSpeedBit;
    private long uploadSpeedBit;
    private int latency;
    private String stdDev;
    private String downloadSpeed;
    private String uploadSpeed;
    private TextView unlockButton;
    private String packetLoss;
    private boolean adShowing = false;
    /**
     * True when configuration makes the detail free, or once the detail page has returned; when
     * true, a tap skips the rewarded ad.
     */
    private boolean detailUnlocked = false;
    private TextView toastView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_security_result);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_27C77A));
        TextView tv_actionbar = findViewById(R.id.title_text);
        tv_actionbar.setText(getResources().getString(R.string.network_test));
        // Read extras from intent
        Intent intent = getIntent();
        if (intent != null) {
            String modeString = intent.getStringExtra(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(modeString)) {
                funcMode = FunctionEntry.valueOf(modeString);
            }
        }
        // Must run before the branches below, because they write to unlockButton.
        initViews();

        // This load runs on every path, the organic one included.
        AdLoader.getInstance().loadAd(this, null, StringDecoder.decode(""), StringDecoder.decode(""));

        // With the organic config the detail is unlocked without any ads
        if (BoostApplication.shouldUseOrganConfig()) {
            findViewById(R.id.ad_layout).setVisibility(View.GONE);
            unlockButton.setText(R.string.free_detail);
            // Passing null drawables removes the button's icon, so the free state is shown without
            // it.
            unlockButton.setCompoundDrawables(null, null, null, null);
            detailUnlocked = true;
        } else {
            // When this config does not require an ad to unlock, the button switches to the same
            // free state as the organic path.
            if (!RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.WIFI_RESULT_LEVEL).unlockNeedsAd) {
                unlockButton.setText(R.string.free_detail);
                unlockButton.setCompoundDrawables(null, null, null, null);
                detailUnlocked = true;
            }

            if (!RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.WIFI_RESULT_LEVEL).showNativeAd) {
                findViewById(R.id.ad_layout).setVisibility(View.GONE);
            } else {
                // The native ad is loaded on the first pre-draw, once the layout exists. The
                // listener removes itself so it runs only once, and returning true lets that frame
                // draw.
                getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                        loadAdAfterLayout();
                        return true;
                    }
                });
            }
            // An extra load that runs only when the config asks for preloading.
            if (RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.WIFI_RESULT_LEVEL).preloadAd) {
                AdLoader.getInstance().loadAd(SecurityResultActivity.this, null, StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
        EventReporter.getInstance(this).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void loadAdAfterLayout() {
        // The express height is 85% of the screen width; a 1080 px wide screen gives 918.
        FLAdLoader nativeLoader = new FLAdLoader.Builder(this)
                .setExpressHeight((int) (DisplayUtils.getScreenWidth() * 0.85))
                .setSlotId(StringDecoder.decode(""))
                .setPositionId(StringDecoder.decode("")).build();

        nativeLoader.setCallback(new AdLoadListener() {
            @Override
            public void onAdLoadFailed(AdError adErrorState) {
                super.onAdLoadFailed(adErrorState);
                // On a load or show failure the container is hidden, so no empty ad space remains.
                findViewById(R.id.ad_layout).setVisibility(View.GONE);
            }

            @Override
            public void onAdShowFailed(AdError adErrorState) {
                super.onAdShowFailed(adErrorState);
                findViewById(R.id.ad_layout).setVisibility(View.GONE);
            }
        });

        // Fills ad_layout with refreshing ads whose views come from createAdView; it uses the
        // NO_RISK config, not the result-screen level.
        nativeLoader.showAutoRefreshAd(SecurityResultActivity.this,
                (ViewGroup) findViewById(R.id.ad_layout), SecurityResultActivity.this::createAdView,
                RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.NO_RISK));
    }

    private void initViews() {
        unlockButton = findViewById(R.id.tv_unlock);
        unlockButton.setOnClickListener(this);
        Intent intent = getIntent();
        // Missing extras give null strings and zero numbers; the text views below swap a null or
        // empty string for a decoded placeholder.
        downloadUnit = intent.getStringExtra(DOWNLOAD_UNIT);
        downloadSpeedBit = intent.getLongExtra(DOWNLOAD_SPEED_BIT, 0);
        uploadSpeedBit = intent.getLongExtra(UPLOAD_SPEED_BIT, 0);
        downloadSpeed = intent.getStringExtra(PARAMS_DOWNLOAD_SPEED);
        uploadUnit = intent.getStringExtra(UPLOAD_UNIT);
        uploadSpeed = intent.getStringExtra(PARAMS_UPLOAD_SPEED);
        latency = intent.getIntExtra(LATENCY, 0);
        stdDev = intent.getStringExtra(STD_DEV);
        packetLoss = intent.getStringExtra(PACKET_LOSS);
        toastView = findViewById(R.id.tv_toast);
        View netResultLayout = findViewById(R.id.layout_result);
        TextView tv_download_unit = netResultLayout.findViewById(R.id.tv_download_unit);
        tv_download_unit.setText(R.string.download);
        TextView tv_download_value = netResultLayout.findViewById(R.id.tv_download_value);
        tv_download_value.setText(TextUtils.isEmpty(downloadSpeed) ? StringDecoder.decode("") : downloadSpeed);
        TextView tv_download_unit_value = netResultLayout.findViewById(R.id.tv_download_unit_value);
        tv_download_unit_value.setText(TextUtils.isEmpty(downloadUnit) ? StringDecoder.decode("") : downloadUnit);
        TextView tv_upload_unit = netResultLayout.findViewById(R.id.tv_upload_unit);
        tv_upload_unit.setText(R.string.module_upload);
        TextView tv_upload_value = netResultLayout.findViewById(R.id.tv_upload_value);
        tv_upload_value.setText(TextUtils.isEmpty(uploadSpeed) ? StringDecoder.decode("") : uploadSpeed);
        TextView tv_upload_unit_value = netResultLayout.findViewById(R.id.tv_upload_unit_value);
        tv_upload_unit_value.setText(TextUtils.isEmpty(uploadUnit) ? StringDecoder.decode("") : uploadUnit);
        View actionBar = findViewById(R.id.expandable_action_bar);
        // Routed through onBackClicked, so the toolbar back button obeys adShowing like the system
        // back press.
        actionBar.findViewById(R.id.back_btn).setOnClickListener(v -> onBackClicked(v));
    }

    private void onBackClicked(View v) {
        if (!adShowing) {
            finish();
        }
    }

    private NativeAdWrapper createAdView() {
        NetworkDetectResultView nativeView = new NetworkDetectResultView(this);
        return new NativeAdWrapper(nativeView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 34952 matches the request code used in openDetailPage. Any return from the detail page,
        // whatever its result code, marks the detail unlocked, so later taps skip the ad.
        if (requestCode == 34952) {
            detailUnlocked = true;
        }
    }

    @Override
    public void onBackPressed() {
        if (!adShowing) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_unlock) {
            // The unlock event is reported on every tap, whether or not an ad follows.
            reportUnlock();
            if (detailUnlocked) {
                openDetailPage();
            } else {
                // The loading hint stays visible until the ad loads or fails.
                toastView.setText(getString(R.string.network_Reward_video_load_str));
                toastView.setVisibility(View.VISIBLE);
                showRewardAd();
            }
        }
    }

    private void reportUnlock() {
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(""), StringDecoder.decode(""));
            EventReporter.getInstance(this).sendEvent(StringDecoder.decode(""), object);
        } catch (JSONException ignored) {
        }
    }

    private void openDetailPage() {
        Intent intent = new Intent(SecurityResultActivity.this, KuaiYiWFNetworkResultDetailInfoActivity.class);
        intent.putExtra(PARAMS_DOWNLOAD_SPEED, downloadSpeed);
        intent.putExtra(PARAMS_UPLOAD_SPEED, uploadSpeed);
        intent.putExtra(DOWNLOAD_UNIT, downloadUnit);
        intent.putExtra(UPLOAD_UNIT, uploadUnit);
        intent.putExtra(DOWNLOAD_SPEED_BIT, downloadSpeedBit);
        intent.putExtra(UPLOAD_SPEED_BIT, uploadSpeedBit);
        intent.putExtra(LATENCY, latency);
        intent.putExtra(STD_DEV, stdDev);
        intent.putExtra(PACKET_LOSS, packetLoss);
        // The request code here must stay equal to the one checked in onActivityResult.
        startActivityForResult(intent, 34952);
    }

    private void showRewardAd() {
        // Set before the request, so back presses are ignored while the ad loads as well as while
        // it shows.
        adShowing = true;
        AdLoader.getInstance().requestAdWithListener(
                this,
                StringDecoder.decode(""),
                null,
                false,
                StringDecoder.decode(""),
                new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        toastView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClose() {
                        // Closing the ad resets the button and opens the detail page;
                        // detailUnlocked itself is set only when that page returns.
                        adShowing = false;
                        unlockButton.setText(R.string.free_detail);
                        unlockButton.setCompoundDrawables(null, null, null, null);
                        openDetailPage();
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdError(String error) {
                        // Clearing the flag and the hint leaves the screen usable, and another tap
                        // retries the ad.
                        adShowing = false;
                        toastView.setVisibility(View.GONE);
                        ToastUtils.show(SecurityResultActivity.this.getString(R.string.reward_video_load_error_str));
                    }

                    @Override
                    public void onAdClick() {
                        // Passes this listener to the shared click helper.
                        AdCallbackHelper.onAdClick(this);
                    }
                });
    }
}
