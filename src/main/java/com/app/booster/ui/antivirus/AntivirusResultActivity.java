/*
 * Shows the antivirus scan outcome: a "fixed some risk" message with a count when the intent
 * carries the risk extra, otherwise a safe message with a hint to try other functions. Unless the
 * app uses the organic config, it may request an ad based on an intent flag. It then loads an
 * auto-refreshing express ad into the ad layout just before the window first draws. Every visit
 * records an event whose value is ANTIVIRUS_RESULT.
 */
package com.app.booster.ui.antivirus;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.view.ExpressNativeAdView;
import com.fl.ad.FLAdLoader;

import app.util.AdConfigKeys;
import app.util.AdError;
import app.util.AdLoadListener;
import app.util.AdLoader;
import app.util.NativeAdWrapper;
import app.util.RiskConfig;
import app.util.StringDecoder;
import app.util.EventReporter;

public class AntivirusResultActivity extends BaseActivity {
    /**
     * Decoded once when the class loads and used as the recorded event value.
     */
    public static final String ANTIVIRUS_RESULT = StringDecoder.decode("");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_antivirus_result);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_4979EF));
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackClick(v));
        ((TextView) findViewById(R.id.title_text)).setText(R.string.antivirus_scan);
        TextView textState = (TextView) findViewById(R.id.tv_state);
        TextView textRisk = (TextView) findViewById(R.id.tv_subtitle);
        // Only the presence of the extra is checked, not its value.
        boolean hasRisk = getIntent().hasExtra(StringDecoder.decode(""));
        if (hasRisk) {
            // The count defaults to 1 when missing. It is formatted into the string resource and
            // then parsed as HTML; a count of 3 puts "3" into the message.
            textState.setText(Html.fromHtml(String.format(getResources().getString(R.string.fixed_some_risk), String.valueOf(getIntent().getIntExtra(StringDecoder.decode(""), 1)))));
            textRisk.setText(R.string.antivirus_result_subtitle);
        } else {
            textState.setText(R.string.antivirus_safe);
            textRisk.setText(R.string.try_others_functions);
        }
        if (!BoostApplication.shouldUseOrganConfig()) {
            if (getIntent().getBooleanExtra(StringDecoder.decode(""), false)) {
                AdLoader.getInstance().loadAd(this, null, StringDecoder.decode(""), StringDecoder.decode(""));
            }
            // The pre-draw listener defers loadAd until layout has measured ad_layout. It removes
            // itself first so the ad loads only once, even though pre-draw fires on every frame.
            getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                    loadAd();
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        }
        EventReporter.getInstance(getApplicationContext()).recordValue(StringDecoder.decode(""), ANTIVIRUS_RESULT);
    }

    private void onBackClick(View v) {
        finish();
    }

    private NativeAdWrapper createNativeAdView() {
        return new NativeAdWrapper(new ExpressNativeAdView(this));
    }

    private void loadAd() {
        // Looked up here rather than in onCreate, because its width and height are only valid
        // after layout.
        ViewGroup vp_ad = (ViewGroup) findViewById(R.id.ad_layout);

        FLAdLoader adLoader = new FLAdLoader.Builder(this)
                .setExpressHeight(vp_ad.getWidth())
                .setExpressWidth(vp_ad.getHeight())
                .setSlotId(StringDecoder.decode(""))
                .setPositionId(StringDecoder.decode(""))
                .build();

        // Both handlers only forward to the base listener, so failures add no behaviour of their
        // own in this class.
        adLoader.setCallback(new AdLoadListener() {
            @Override
            public void onLoadFailed(AdError error) {
                super.onLoadFailed(error);

            }

            @Override
            public void onShowFailed(AdError adError) {
                super.onShowFailed(adError);
            }
        });
        // 在广告容器中展示广告
        adLoader.showAutoRefreshAd(AntivirusResultActivity.this, vp_ad, this::createNativeAdView, RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.NO_RISK));
    }


}
