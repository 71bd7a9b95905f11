/*
 * Registers, for one context, callbacks that CallbackRegistry uses to report events, build
 * result-screen fragments, store the premium flag and place ads. Events go to EventReporter and,
 * for one scene, to ClickTracker; ads go through AdLoader or a per-call FLAdLoader. One
 * AutoRefreshAdView is shared across calls: showAd creates it when absent and reuses it after,
 * reloadAd replaces it, release clears it.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.ui.hot.HotNewsFragment;
import com.app.booster.view.ResultNativeAdView;
import com.fl.ad.FLAdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ResultAdHelper {
    private static final String sceneKey = StringDecoder.decode("");

    /**
     * The context is captured by the callbacks below for event reporting and result-screen text
     * resources.
     */
    public static void registerCallbacks(final Context context) {
        CallbackRegistry.getInstance().register(context, new CallbackRegistry.Callbacks() {
            // Bound to the activity that created it; null until showAd with a container, or
            // reloadAd for its first two keys, creates one, and reset by release.
            private AutoRefreshAdView adView;

            @Override
            public CallbackConfig createConfig() {
                // A new config is built on every call from four decoded values.
                CallbackConfig config = new CallbackConfig();
                config.primary = StringDecoder.decode("");
                config.secondary = StringDecoder.decode("");
                config.tertiary = StringDecoder.decode("");
                config.quaternary = StringDecoder.decode("");
                return config;
            }

            @Override
            public void onEvent(String sceneKey, JSONObject params) {
                // Every event is reported before any filtering; only one scene and action go on to
                // track a click for one of two targets. optString returns an empty string rather
                // than throwing when a key is absent.
                EventReporter.getInstance(context).sendEvent(sceneKey, params);
                if (StringDecoder.decode("").equals(sceneKey)) {
                    String action = params.optString(StringDecoder.decode(""));
                    String target = params.optString(StringDecoder.decode(""));
                    if (StringDecoder.decode("").equals(action)) {
                        if (StringDecoder.decode("").equals(target)) {
                            ClickTracker.getInstance().track(StringDecoder.decode(""));
                        } else if (StringDecoder.decode("").equals(target)) {
                            ClickTracker.getInstance().track(StringDecoder.decode(""));
                        }
                    }
                }
            }

            // Only isHighValue shapes the result, choosing one of two decoded strings for the last
            // argument; the leading flags are fixed.
            @Override
            public Fragment createFragment(boolean isHighValue, String msg1, String msg2, String msg3, int style) {
                return HotNewsFragment.newInstance(
                        false,
                        false,
                        true,
                        false,
                        null,
                        context.getResources().getString(R.string.clean_result_text_desc),
                        StringDecoder.decode(isHighValue ? "" : "")
                );
            }

            // Same pattern as createFragment, with isDeep picking the last argument.
            @Override
            public Fragment createCompleteFragment(boolean isDeep, String title, int count) {
                return HotNewsFragment.newInstance(
                        false,
                        false,
                        true,
                        false,
                        null,
                        context.getResources().getString(R.string.clean_result_text_phone_completely),
                        StringDecoder.decode(isDeep ? "" : "")
                );
            }

            @Override
            public int getRiskLevel(String adKey) {
                // Keys in AdConfigKeys.riskKeys get the NO_RISK config's value; any other key
                // yields 1.
                if (AdConfigKeys.riskKeys.containsKey(adKey)) {
                    return RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.NO_RISK).value;
                }
                return 1;
            }

            @Override
            public boolean isBackHandled(Fragment fragment) {
                // Back presses are delegated only to a HotNewsFragment; any other fragment, or
                // null, counts as not handled.
                if (fragment != null && fragment instanceof HotNewsFragment) {
                    return ((HotNewsFragment) fragment).handleBackPressed();
                }
                return false;
            }

            @Override
            public void setPremium(boolean state) {
                // Premium state lives in PrefsStore2; this callback keeps no copy.
                PrefsStore2.getInstance().setPremium(state);
            }

            @Override
            public boolean isPremium() {
                return PrefsStore2.getInstance().isPremiumB();
            }

            @Override
            public void showAd(@NonNull Activity activity, String adKey, boolean useLowRisk, ViewGroup container, @Nullable final View.OnClickListener closeListener) {
                Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + adKey);
                // useLowRisk only picks between two decoded labels throughout. Without a container
                // only one key starts a request, with no view; other keys do nothing.
                if (container == null) {
                    if (StringDecoder.decode("").equals(adKey)) {
                        AdLoader.getInstance().requestAdNoCallback(
                                activity,
                                adKey,
                                null,
                                StringDecoder.decode(useLowRisk ? "" : ""),
                                false
                        );
                    }
                } else {
                    if (adView != null) {
                        // A view can have only one parent and addView throws IllegalStateException
                        // for one still attached, so the shared view is detached first.
                        ViewGroup parent = (ViewGroup) adView.getParent();
                        if (parent != null) {
                            parent.removeView(adView);
                        }
                        // Leaves the ad view as the container's only child.
                        if (container.getChildCount() > 0) {
                            container.removeAllViews();
                        }
                        container.addView(adView);

                        // The view stays attached even when adKey matches neither key; then
                        // nothing new is loaded into it.
                        if (StringDecoder.decode("").equals(adKey)) {
                            AdLoader.getInstance().loadAd(activity, adView, adKey,
                                    useLowRisk ? StringDecoder.decode("") : StringDecoder.decode(""));
                        } else if (StringDecoder.decode("").equals(adKey)) {
                            AdLoader.getInstance().loadAd(activity, adView, adKey,
                                    useLowRisk ? StringDecoder.decode("") : StringDecoder.decode(""));
                        }
                    } else {
                        // The new view is kept in the field so later calls reuse it; the request
                        // passes false as its final flag, where reloadAd passes true.
                        adView = new AutoRefreshAdView(activity);
                        if (container.getChildCount() > 0) {
                            container.removeAllViews();
                        }
                        container.addView(adView);

                        if (StringDecoder.decode("").equals(adKey)) {
                            AdLoader.getInstance().requestAdNoCallback(
                                    activity,
                                    adKey,
                                    adView,
                                    useLowRisk ? StringDecoder.decode("") : StringDecoder.decode(""),
                                    false
                            );
                        } else if (StringDecoder.decode("").equals(adKey)) {
                            AdLoader.getInstance().requestAdNoCallback(
                                    activity,
                                    adKey,
                                    adView,
                                    StringDecoder.decode(useLowRisk ? "" : ""),
                                    false
                            );
                        }
                    }
                }
            }

            // For the first two keys a fresh, unattached view replaces the shared one; the next
            // showAd with a container moves it there. Other keys request with no view, and the
            // fallback uses one fixed label whatever useLowRisk says.
            @Override
            public void reloadAd(@NonNull Activity activity, String adKey, boolean useLowRisk) {
                Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + adKey);
                if (StringDecoder.decode("").equals(adKey)) {
                    adView = new AutoRefreshAdView(activity);
                    AdLoader.getInstance().requestAdNoCallback(
                            activity,
                            adKey,
                            adView,
                            StringDecoder.decode(useLowRisk ? "" : ""),
                            true
                    );
                } else if (StringDecoder.decode("").equals(adKey)) {
                    adView = new AutoRefreshAdView(activity);
                    AdLoader.getInstance().requestAdNoCallback(
                            activity,
                            adKey,
                            adView,
                            StringDecoder.decode(useLowRisk ? "" : ""),
                            true
                    );
                } else if (StringDecoder.decode("").equals(adKey)) {
                    AdLoader.getInstance().requestAdNoCallback(
                            activity,
                            adKey,
                            null,
                            StringDecoder.decode(useLowRisk ? "" : ""),
                            true
                    );
                } else {
                    AdLoader.getInstance().requestAdNoCallback(
                            activity,
                            adKey,
                            null,
                            StringDecoder.decode(""),
                            true
                    );
                }
            }

            @Override
            public void showAdSimple(@NonNull Activity activity, String adKey, boolean useLowRisk) {
                // Passes null for the second and last arguments, so only activity, key and risk
                // label reach AdLoader.
                Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + adKey);
                AdLoader.getInstance().showAdWithCallback(
                        activity,
                        null,
                        adKey,
                        StringDecoder.decode(useLowRisk ? "" : ""),
                        null
                );
            }

            @Override
            public void loadAd(@NonNull Activity activity, ViewGroup container, String adKey, String showKey) {
                // A finishing or destroyed activity, or a missing container, ends the call before
                // any loader is built.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (container == null) {
                    return;
                }
                // One key uses the full screen width, another 85% truncated, e.g. 1080 gives (int)
                // 918.0 = 918; others take the container's width, 0 before layout.
                int width = StringDecoder.decode("").equals(adKey) ?
                        DisplayUtils.getScreenWidth() :
                        (StringDecoder.decode("").equals(adKey) ?
                                (int) (DisplayUtils.getScreenWidth() * 0.85) : container.getWidth());
                // The width goes into setExpressHeight unchanged. The tag is cast to String for
                // the channel, so a tag of another type throws ClassCastException.
                FLAdLoader adLoader = new FLAdLoader.Builder(activity)
                        .setExpressHeight(width)
                        .setSlotId(adKey)
                        .setPositionId(showKey)
                        .setChannel((String) container.getTag())
                        .build();
                adLoader.setCallback(new AdLoadListener() {
                    // Each loadAd call builds its own listener, so this flag starts false per load
                    // and is set on the first error.
                    private final AtomicBoolean hasDismissed = new AtomicBoolean(false);

                    @Override
                    public void onError(AdError adError) {
                        super.onError(adError);
                        if (!hasDismissed.get()) {
                            hasDismissed.set(true);
                        }
                    }
                });
                // The supplier builds a new ResultNativeAdView in a NativeAdWrapper each time it
                // runs; NO_RISK is used whatever the key.
                adLoader.showAutoRefreshAd(activity, container, () -> new NativeAdWrapper(new ResultNativeAdView(activity)), RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.NO_RISK));
            }

            @Override
            public void release() {
                // Destroys two ads and drops the shared view, so the next showAd with a container
                // creates a fresh one.
                AdLoader.getInstance().destroyAd(StringDecoder.decode(""));
                AdLoader.getInstance().destroyAd(StringDecoder.decode(""));
                adView = null;
            }

            // Step notifications are ignored.
            @Override
            public void onStep(int step) {}

        });
    }
}
