/*
 * A base for scan screens, built on BaseActivity. onCreate derives a page name from the class
 * name. markStartTime starts a timer, and onDestroy reports the elapsed seconds as an event under
 * that name. addAdHeader puts an auto-refreshing native ad, followed by a 1 dp divider, at the top
 * of a ListView; showAd loads into adView through AdLoader. The ads are destroyed on back press
 * and again on destroy.
 */
package com.app.booster.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.view.CleanResultNativeAdView;
import com.fl.ad.FLAdLoader;

import app.util.AdConfigKeys;
import app.util.AdError;
import app.util.AdLoadListener;
import app.util.AdLoader;
import app.util.DisplayUtils;
import app.util.NativeAdWrapper;
import app.util.RiskConfig;
import app.util.DisplayUtils;
import app.util.StringDecoder;
import app.util.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseScanActivity extends BaseActivity {

    public static final String KEY_DURING_TIME = StringDecoder.decode("");
    private static final String TAG = BaseScanActivity.class.getSimpleName();
    public static final int START_STATE = 0;
    public static final int COLOR_ANIM_STATE = 1;
    public static final int END_STATE = 2;
    private AutoRefreshAdView adView;

    //result详情页广告
    private NativeAdWrapper createCleanResultAdView() {
        CleanResultNativeAdView detailBannerAdView = new CleanResultNativeAdView(this);
        return new NativeAdWrapper(detailBannerAdView);
    }
    private String pageName;

    private FrameLayout adContainer;
    /**
     * Builds a loader sized to DisplayUtils.getAdHeight() with decoded slot and position IDs. A
     * failed load hides the container, so no empty gap is left above the list.
     */
    private void loadAd(final ViewGroup container) {
        FLAdLoader build = new FLAdLoader.Builder(BaseScanActivity.this)
                .setExpressHeight(DisplayUtils.getAdHeight())
                .setSlotId(StringDecoder.decode( ""))
                .setPositionId(StringDecoder.decode(""))
                .build();
        build.setCallback(new AdLoadListener() {
            @Override
            public void onAdFailed(AdError adError) {
                super.onAdFailed(adError);
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed(AdError adError) {
                super.onAdClosed(adError);
            }
        });
        build.showAutoRefreshAd(BaseScanActivity.this,container,()->createCleanResultAdView(), RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.NO_RISK));
    }

    private void postLoadAd(final ViewGroup container) {
        // Deferred to the view's message queue, so loading starts after addAdHeader has finished
        // adding the headers.
        container.post(new Runnable() {
            @Override
            public void run() {
                loadAd(container);
            }
        });
    }

    public FrameLayout headerContainer;
    /**
     * Runs once per activity while headerContainer is set. If addHeaderView throws
     * IllegalStateException, the header is hidden and the field cleared, so a later call can try
     * again.
     */
    public void addAdHeader(ListView listView, String adid1, String adid2) {
        if (headerContainer == null) {
            headerContainer = new FrameLayout(this);
            headerContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            try {
                adContainer = new FrameLayout(getApplicationContext());
                headerContainer.addView(adContainer);
                listView.addHeaderView(headerContainer);
                // An opaque light-grey divider, 1 dp high, placed under the ad header.
                int height = DisplayUtils.dpToPx(1);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
                View divider = new View(this);
                divider.setLayoutParams(lp);
                divider.setBackgroundColor(0xfff5f5f5);
                listView.addHeaderView(divider);
                postLoadAd(adContainer);
            } catch (IllegalStateException e) {
                headerContainer.setVisibility(View.GONE);
                headerContainer = null;
            }
        }
    }

    public void showAd(String adid1, String adid2) {
        // Records the page name before loading into adView.
        EventReporter.getInstance(getApplicationContext()).recordValue(StringDecoder.decode(""), pageName);
        AdLoader.getInstance().loadAd(this, adView, adid1, adid2);
    }

    /**
     * 0 until markStartTime is called; onDestroy measures the duration from this value.
     */
    private long startTime;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdLoader.getInstance().
                destroyAd(StringDecoder.decode(""));
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = getClass().getSimpleName();
        // Drops the last 8 characters, e.g. "CleanScanActivity" becomes "CleanScan". A class name
        // shorter than 8 characters would throw here.
        pageName = pageName.substring(0, pageName.length() - 8);
    }

    @Override
    public void onDestroy() {
        try {
            long endTime = System.currentTimeMillis();
            // Integer division truncates: 65 400 ms gives 65 seconds.
            long duringTime = (endTime - startTime) / 1000;
            JSONObject obj = new JSONObject();
            obj.put(KEY_DURING_TIME, duringTime);
            EventReporter.getInstance(getApplicationContext()).sendEvent(pageName + StringDecoder.decode(""), obj);
        } catch (JSONException e) {
        }
        AdLoader.getInstance().
                destroyAd(StringDecoder.decode(""));
        AdLoader.getInstance().
                destroyAd(StringDecoder.decode(""));
        adView = null;
        adContainer = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void markStartTime() {
        startTime = System.currentTimeMillis();
        EventReporter.getInstance(getApplicationContext()).recordValue(StringDecoder.decode(""),
                pageName + StringDecoder.decode(""));
    }
}
