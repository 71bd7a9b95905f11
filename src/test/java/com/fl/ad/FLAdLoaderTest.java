/*
 * Robolectric tests of FLAdLoader's failure paths. When the SDK gives no fill, the failure must
 * reach the screen's listeners only once the main looper runs. A slot whose risk level has a shut
 * gate must be refused at once, and isSlotEnabled must agree. Listeners write into the events
 * list, which JUnit creates anew for each test. The second test changes the static RiskConfig and
 * riskKeys and restores both in a finally block.
 */
package com.fl.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.app.booster.app.BoostApplication;
import com.app.booster.view.ResultNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.util.AdConfigKeys;
import app.util.AdError;
import app.util.AdLoadListener;
import app.util.AdLoader;
import app.util.BoolSuppliers;
import app.util.NativeAdWrapper;
import app.util.RiskConfig;

@RunWith(RobolectricTestRunner.class)
public class FLAdLoaderTest {
    /**
     * Listener calls in order, compared as their toString, for example "[failed]".
     */
    private final List<String> events = new ArrayList<>();

    private final AdLoadListener cardListener = new AdLoadListener() {
        @Override
        public void onAdFailed(AdError error) {
            events.add("failed");
        }
    };

    @Test
    public void noFillFromTheSdkReachesTheScreensListeners() {
        BoostApplication.getInstance().initAfterConceal();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // This listener hides the container on failure, which is the effect checked once the
        // looper has run.
        FLAdLoader loader = new FLAdLoader.Builder(activity).setExpressHeight(300).setSlotId("slot").setPositionId("pos").build();
        loader.setCallback(new AdLoadListener() {
            @Override
            public void onAdFailed(AdError error) {
                container.setVisibility(View.GONE);
            }
        });
        // Loads under the NO_RISK level's config; the supplier builds a new native ad view wrapper
        // each time the loader calls it.
        loader.showAutoRefreshAd(activity, container, () -> new NativeAdWrapper(new ResultNativeAdView(activity)),
                RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.NO_RISK));
        shadowOf(Looper.getMainLooper()).idle();
        // The container is hidden only after idling, because the failure is delivered on the
        // looper.
        assertEquals(View.GONE, container.getVisibility());

        loader = new FLAdLoader.Builder(activity).setSlotId("card").setPositionId("pos").build();
        loader.setCallback(cardListener);
        loader.loadAd2();
        assertEquals("[]", events.toString()); // not refused: the SDK stand-in answers later, on the looper
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failed]", events.toString());
    }

    @Test
    public void aSlotWhoseRiskGateIsShutIsRefused() {
        BoostApplication.getInstance().initAfterConceal();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RiskConfig.RiskLevelConfig shut = new RiskConfig.RiskLevelConfig();
        // A gate that always answers false; HIGH_RISK gets it and the slot "gated" is mapped to
        // that level.
        shut.setGate(new BoolSuppliers(false));
        RiskConfig.putRiskConfig(AdConfigKeys.RiskLevel.HIGH_RISK, shut);
        AdConfigKeys.riskKeys.put("gated", AdConfigKeys.RiskLevel.HIGH_RISK);
        try {
            FLAdLoader loader = new FLAdLoader.Builder(activity).setSlotId("gated").setPositionId("pos").build();
            loader.setCallback(cardListener);
            loader.loadAd2();
            // Refused synchronously: the failure is recorded without idling the looper, unlike the
            // no-fill case above.
            assertEquals("[failed]", events.toString());

            // The same gate decides isSlotEnabled: the gated slot is off, while a slot with no
            // mapping stays on.
            assertFalse(AdLoader.isSlotEnabled("gated", "unit", true));
            assertTrue(AdLoader.isSlotEnabled("other", "unit", true));
        } finally {
            // Restores the static state so later tests do not inherit the shut gate: the mapping
            // is removed and HIGH_RISK gets a new RiskLevelConfig.
            AdConfigKeys.riskKeys.remove("gated");
            RiskConfig.putRiskConfig(AdConfigKeys.RiskLevel.HIGH_RISK, new RiskConfig.RiskLevelConfig());
        }
    }
}
