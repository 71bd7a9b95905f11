/*
 * Loads and shows native ads for one slot id through FunAdSdk. Before any request, a gate checks
 * the global AdSwitch and a per-channel or per-slot RiskConfig. Builder creates instances and
 * builds the FunAdSlot at once, and the public entry points run canLoad first and report a refusal
 * to the listener in callbackHolder. Load results go from the SDK to LoadListener, which logs the
 * load time and forwards them. For show-on-load requests, ShowCallback relays the result and then
 * calls showNativeAd. showNativeAd picks the native-2, express or classic SDK path and attaches
 * InteractionListener for show and click events. When the context is a LifecycleOwner, the held
 * listener is cleared on destroy.
 */
package com.fl.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.booster.ad.AutoRefreshRenderAdView;
import com.milavia.ad.sdk.ChannelNativeAds;
import com.milavia.ad.sdk.FunAdInteractionListener;
import com.milavia.ad.sdk.FunAdLoadListener;
import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.FunAdSlot;
import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.ad.sdk.FunNativeAd2;
import com.milavia.ad.sdk.FunNativeInfo;

import java.lang.ref.WeakReference;
import java.util.Objects;

import app.util.AdConfigKeys;
import app.util.AdError;
import app.util.AdEventListener;
import app.util.AdEventLogger;
import app.util.AdLoadListener;
import app.util.AdSwitch;
import app.util.BoolSupplier;
import app.util.CallbackHolder;
import app.util.ChannelConfigKeys;
import app.util.RiskConfig;
import app.util.NativeAdWrapper;
import app.util.DisplayUtils;
import app.util.StringDecoder;

public final class FLAdLoader {
    private static final String TAG = FLAdLoader.class.getSimpleName();
    /**
     * Reason codes passed to AdEventLogger; showAdIfReady uses SHOWN_CODE with NOT_READY_CODE or
     * DESTROYED_CODE.
     */
    public static final String NOT_READY_CODE = StringDecoder.decode("");
    public static final String SHOWN_CODE = StringDecoder.decode("");
    public static final String REQUEST_CODE = StringDecoder.decode("");
    public static final String SHOW_FAILED_CODE = StringDecoder.decode("");
    public static final String DESTROYED_CODE = StringDecoder.decode("");


    private final String slotId;
    private final String positionId;
    private final String channel;
    /**
     * One ad by default; -1 for either dimension means it is left out of the slot. These values
     * take effect only when buildSlot runs.
     */
    private int adCount = 1;
    private int expressHeight = -1;
    private int expressWidth = -1;
    /**
     * Null until buildSlot runs; Builder.build always runs it before returning the loader.
     */
    private FunAdSlot adSlot;

    /**
     * Shared holder: LoadListeners created by loadAd2 keep this same holder, so a later
     * setCallback or the destroy-time clear also changes where loads still in flight report.
     */
    private CallbackHolder<AdLoadListener> callbackHolder = new CallbackHolder<>(null);
    private Context context;

    public FLAdLoader(Context context, String slotId, String positionId, String channel) {
        this.context = context;
        this.slotId = slotId;
        this.positionId = positionId;
        this.channel = channel;
        registerLifecycle();
    }

    private void registerLifecycle() {
        // Contexts that are not a LifecycleOwner never have their callback cleared automatically.
        if (context instanceof LifecycleOwner) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) (context);
            lifecycleOwner.getLifecycle().addObserver(new MyLifecycleObserver());
        }
    }

    private void clearCallback() {
        this.callbackHolder.set(null);
    }

    public String getSlotId() {
        return slotId;
    }

    public String getPositionId() {
        return positionId;
    }

    /**
     * Dimensions are passed through DisplayUtils.dpToPx with this loader's context; changing them
     * later has no effect until buildSlot runs again.
     */
    public void buildSlot() {
        FunAdSlot.Builder builder = new FunAdSlot.Builder();
        builder.setSid(slotId);
        if (expressHeight >= 0) {
            builder.setExpressHeight(DisplayUtils.dpToPx(context, expressHeight));
        }
        if (expressWidth >= 0) {
            builder.setExpressWidth(DisplayUtils.dpToPx(context, expressWidth));
        }
        builder.setAdCount(adCount);
        adSlot = builder.build();
    }

    /**
     * Checks run in a fixed order: global switch, then the channel's config if a channel is set,
     * and otherwise the slot's config. A missing risk config allows the load. A config whose
     * checkGate fails logs a load failure and refuses. With neither channel nor slot id, the load
     * is refused without logging. useLog is forwarded to the logger.
     */
    private boolean canLoad(boolean useLog) {
        // The switch is refreshed on every call before isBlocked is read.
        AdSwitch.refresh();
        if (AdSwitch.isBlocked()) {
            return false;
        }
        if (channel != null) {
            RiskConfig.RiskLevelConfig riskConfig = RiskConfig.getRiskConfig(
                    ChannelConfigKeys.channels.get(channel));
            if (riskConfig == null || riskConfig.checkGate()) {
                return true;
            }
            AdEventLogger.logLoadFailed(slotId, StringDecoder.decode(""), positionId, StringDecoder.decode(""), useLog, 0);
            return false;
        }
        else if (slotId != null) {
            RiskConfig.RiskLevelConfig riskConfig = RiskConfig.getRiskConfig(
                    AdConfigKeys.slots.get(slotId));
            if (riskConfig == null || riskConfig.checkGate()) {
                return true;
            }
            AdEventLogger.logLoadFailed(slotId, StringDecoder.decode(""), positionId, StringDecoder.decode(""), useLog, 0);
            return false;
        }
        return false;
    }

    public void loadAd2() {
        if (!canLoad(true)) {
            AdLoadListener iLoadCallback = callbackHolder.get();
            if (iLoadCallback != null) {
                // A refusal is reported through onError, with a message that includes the channel
                // and slot id.
                iLoadCallback.onError(new AdError(StringDecoder.decode("") + channel + StringDecoder.decode("") + slotId));
            }
            return;
        }
        // Taken just before the request so that LoadListener can log the elapsed load time.
        long startTime = System.currentTimeMillis();
        FunAdSdk.getAdFactory().loadAd(context, adSlot, new LoadListener(callbackHolder, positionId, startTime));
    }

    public void setCallback(AdLoadListener callback) {
        callbackHolder.set(callback);
    }

    /**
     * Loads and then shows in one step: the request gets its own holder around a ShowCallback, and
     * ShowCallback relays to the shared holder's listener.
     */
    public void loadAdWithCallback(Activity activity, ViewGroup container, NativeAdWrapper callback) {
        if (!canLoad(true)) {
            AdLoadListener iLoadCallback = callbackHolder.get();
            if (iLoadCallback != null) {
                iLoadCallback.onError(new AdError(StringDecoder.decode("") + channel + StringDecoder.decode("") + slotId));
            }
            return;
        }
        long startTime = System.currentTimeMillis();
        ShowCallback showCallback = new ShowCallback(activity, container, callback);
        // A separate holder, so setCallback and the destroy-time clear do not replace the
        // ShowCallback of a request already made.
        FunAdSdk.getAdFactory().loadAd(context, adSlot, new LoadListener(new CallbackHolder<>(showCallback), positionId, startTime));
    }

    /**
     * No load starts here: the container gets an AutoRefreshRenderAdView, and each load happens in
     * reloadAd when the view's refresh listener fires. config is handed to view.configure.
     */
    public void showAutoRefreshAd(final Activity activity, final ViewGroup container, final BoolSupplier<NativeAdWrapper> adPresenter,
                                  RiskConfig.RiskLevelConfig config) {
        if (!canLoad(true)) {
            AdLoadListener iLoadCallback = callbackHolder.get();
            if (iLoadCallback != null) {
                iLoadCallback.onError(new AdError(StringDecoder.decode("") + channel + StringDecoder.decode("") + slotId));
            }
            return;
        }
        // Captured once, so every refresh measures its logged load time from this call; a refresh
        // 30 s later logs at least 30000 ms.
        final long startTime = System.currentTimeMillis();
        final AutoRefreshRenderAdView view = new AutoRefreshRenderAdView(activity);
        view.setOnRefreshListener(new AutoRefreshRenderAdView.RefreshListener() {
            @Override
            public void onRefresh() {
                reloadAd(activity, view, adPresenter, startTime);
            }
        });
        // The container's old children are removed so that only the refresh view remains.
        container.removeAllViews();
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // A child of a weighted LinearLayout slot fills that weighted space with MATCH_PARENT
        // height; otherwise WRAP_CONTENT lets the container size itself to the ad.
        if (params instanceof LinearLayout.LayoutParams && ((LinearLayout.LayoutParams) params).weight != 0) {
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        else {
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.configure(activity, config);
    }

    /**
     * canLoad is not checked again for refreshes, and adPresenter is asked for a wrapper on every
     * refresh, so each load shows with whatever wrapper it returns.
     */
    private void reloadAd(Activity activity, AutoRefreshRenderAdView view, BoolSupplier<NativeAdWrapper> adPresenter, long startTime) {
        FunAdSdk.getAdFactory().loadAd(context, adSlot, new LoadListener(new CallbackHolder<>(new ShowCallback(activity, view, adPresenter.call())), positionId, startTime));
    }

    /**
     * Logs shows, clicks and show errors against positionId and then forwards them; rewards and
     * closes are only forwarded. A null callback is allowed and only turns off forwarding.
     */
    public static class InteractionListener implements FunAdInteractionListener {
        private final AdLoadListener callback;
        private String positionId;

        public InteractionListener(AdLoadListener callback, String positionId) {
            this.callback = callback;
            this.positionId = positionId;
        }

        @Override
        public void onAdShow(String sid, String channel, String type) {
            AdEventLogger.logShow(sid, positionId, StringDecoder.decode(""), false, 0);
            if (callback != null) {
                callback.onAdShow();
            }
        }

        @Override
        public void onAdClicked(String sid, String channel, String type) {
            AdEventLogger.logClick(sid, positionId, StringDecoder.decode(""));
            if (callback != null) {
                callback.onAdClicked();
            }
        }

        @Override
        public void onAdError(String msg) {
            AdEventLogger.logShowFailed(msg, StringDecoder.decode(""), positionId, StringDecoder.decode(""), false, 0);
            if (callback != null) {
                callback.onShowError(new AdError(msg));
            }
        }

        @Override
        public void onRewardedVideo(String id) {
            if (callback != null) {
                callback.onRewardedVideo();
            }
        }

        @Override
        public void onAdClose(String sid) {
            if (callback != null) {
                callback.onAdClose();
            }
        }
    }

    /**
     * The holder is read when each SDK callback arrives, not when the listener is built, so a
     * replaced or cleared listener takes effect for requests still in flight.
     */
    public static class LoadListener implements FunAdLoadListener {
        private final CallbackHolder<AdLoadListener> callbackHolder;
        private String positionId;
        private long startTime;

        public LoadListener(CallbackHolder<AdLoadListener> callbackHolder, String positionId, long startTime) {
            this.callbackHolder = callbackHolder;
            this.positionId = positionId;
            this.startTime = startTime;
        }

        @Override
        public void onAdLoaded(String sid) {
            // Elapsed milliseconds since the request: a request at 1000 that loads at 1450 logs
            // 450.
            long loadTime = System.currentTimeMillis() - startTime;
            AdEventLogger.logLoadSuccess(sid, positionId, StringDecoder.decode(""), false, false, 0, loadTime);
            AdLoadListener callback = callbackHolder.get();
            if (callback != null) {
                // Plain loads report forceShow as false; ShowCallback passes true to the outer
                // listener.
                callback.onLoaded(false);
            }
        }

        @Override
        public void onError(String msg) {
            AdEventLogger.logLoadFailed(msg, StringDecoder.decode(""), positionId, StringDecoder.decode(""), false, 0);
            AdLoadListener callback = callbackHolder.get();
            if (callback != null) {
                callback.onError(new AdError(msg));
            }
        }

    }

    /**
     * An inner, non-static class so that it can read the outer callbackHolder and call
     * showNativeAd; events go to the outer listener, not to this object.
     */
    public class ShowCallback extends AdLoadListener {
        public WeakReference<Activity> activityRef;
        public ViewGroup container;
        public NativeAdWrapper callback;

        public ShowCallback(Activity activity, ViewGroup container, NativeAdWrapper callback) {
            this.activityRef = new WeakReference<>(activity);
            this.container = container;
            this.callback = callback;
        }

        @Override
        public void onError(AdError t) {
            AdLoadListener iLoadCallback = callbackHolder.get();
            if (iLoadCallback != null) {
                iLoadCallback.onError(t);
            }
        }

        @Override
        public void onLoaded(boolean forceShow) {
            // This local is the outer load listener, separate from the field this.callback (the
            // NativeAdWrapper) that is passed on to showNativeAd.
            AdLoadListener callback = callbackHolder.get();
            if (callback != null) {
                callback.onLoaded(true);
            }
            Activity activity = activityRef.get();
            // Shows only if the activity has not been collected, is not finishing and is not
            // destroyed; otherwise the outer listener gets onShowError.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                showNativeAd(activity, container, this.callback, callback);
            }
            else {
                if (callback != null) {
                    callback.onShowError(new AdError(StringDecoder.decode("")));
                }
            }
        }
    }

    /**
     * slotId and positionId are required, and channel may stay null. An adCount of zero or less
     * keeps the loader's default of 1, and negative dimensions are not copied.
     */
    public static class Builder {
        private Context context;
        private String slotId;
        private String positionId;
        private String channel;
        private int adCount;
        private int expressHeight = -1;
        private int expressWidth = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public FLAdLoader build() {
            // A missing slot id or position id throws NullPointerException here, before any loader
            // is built.
            Objects.requireNonNull(slotId, StringDecoder.decode(""));
            Objects.requireNonNull(positionId, StringDecoder.decode(""));
            FLAdLoader blueprint = new FLAdLoader(context, slotId, positionId, channel);
            if (expressWidth >= 0) {
                blueprint.expressHeight = expressWidth;
            }
            if (expressHeight >= 0) {
                blueprint.expressWidth = expressHeight;
            }
            if (adCount > 0) {
                blueprint.adCount = adCount;
            }
            // The slot is built before the loader is returned, so the loader can make requests
            // right away.
            blueprint.buildSlot();
            return blueprint;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setExpressWidth(int expressWidth) {
            this.expressWidth = expressWidth;
            return this;
        }

        public Builder setExpressHeight(int expressHeight) {
            this.expressHeight = expressHeight;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setPositionId(String positionId) {
            this.positionId = positionId;
            return this;
        }
    }

    /**
     * Its constructor is private, so only FLAdLoader creates it, in registerLifecycle.
     */
    public class MyLifecycleObserver implements LifecycleObserver {
        private MyLifecycleObserver() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            // Drops the held listener, so SDK callbacks that arrive after destroy find no listener
            // and forward nothing.
            clearCallback();
        }
    }

    /**
     * Tries FunNativeAd2 first. With native info, it renders through NativeAd2Config and an
     * AdEventListener; without info, only the EXPRESS type is shown, through ExpressAdConfig. If
     * there is no FunNativeAd2, it falls back to the classic FunNativeAd and the factory's showAd.
     * Every other case sends onShowError when a listener exists.
     */
    private void showNativeAd(Activity activity, ViewGroup container, NativeAdWrapper callback, AdLoadListener listener) {
        FunNativeAd2 nativeAd2 = FunAdSdk.getAdFactory().getNativeAd2(context, slotId);
        if (nativeAd2 != null) {
            FunNativeInfo nativeInfo = nativeAd2.getNativeInfo();
            if (nativeInfo != null) {
                ChannelNativeAds ads = nativeInfo.getChannelNativeAds();
                // The InteractionListener is wrapped by AdEventListener together with the
                // channel's native ads, so show and click events pass through both.
                AdEventListener eventListener = new AdEventListener(this.context, ads, positionId, new InteractionListener(listener, positionId));
                nativeAd2.show(activity, new NativeAdWrapper.NativeAd2Config(nativeAd2, activity, container, callback), slotId, eventListener);
            }
            else {
                if (nativeAd2.getNativeType() == FunNativeAd2.NativeType.EXPRESS) {
                    // The express path gets a bare InteractionListener, without the
                    // AdEventListener wrapper used on the other paths.
                    nativeAd2.show(activity, new NativeAdWrapper.ExpressAdConfig(nativeAd2, container), slotId, new InteractionListener(listener, positionId));
                }
                else {
                    if (listener != null) {
                        listener.onShowError(new AdError(StringDecoder.decode("")));
                    }
                }
            }
        }
        else {
            FunNativeAd nativeAd = FunAdSdk.getAdFactory().getNativeAd(context, slotId);
            if (nativeAd != null) {
                ChannelNativeAds ads = nativeAd.getChannelNativeAds();
                AdEventListener eventListener = new AdEventListener(this.context, ads, positionId, new InteractionListener(listener, positionId));
                FunAdSdk.getAdFactory().showAd(activity, slotId, eventListener, new NativeAdWrapper.NativeAdConfig(activity, container, callback));
            }
            else {
                if (listener != null) {
                    listener.onShowError(new AdError(StringDecoder.decode("")));
                }
            }
        }
    }

    /**
     * Shows an ad that is already loaded without making a request. The gate runs with logging off,
     * and a refusal goes through onShowError rather than onError.
     */
    private void showAdIfReady(Activity activity, ViewGroup container, NativeAdWrapper callback) {
        if (!canLoad(false)) {
            AdLoadListener iLoadCallback = callbackHolder.get();
            if (iLoadCallback != null) {
                iLoadCallback.onShowError(new AdError(StringDecoder.decode("") + channel + StringDecoder.decode("") + slotId));
            }
            return;
        }
        AdLoadListener listener = callbackHolder.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // Readiness is checked before a show request is logged; an ad that is not ready is
            // logged with NOT_READY_CODE.
            boolean adReady = FunAdSdk.getAdFactory().isAdReady(slotId);
            if (adReady) {
                AdEventLogger.logShowRequest(slotId, positionId, SHOWN_CODE, false);
                showNativeAd(activity, container, callback, listener);
            }
            else {
                AdEventLogger.logShowFailed(slotId, NOT_READY_CODE, positionId, SHOWN_CODE, false, 0);
                if (listener != null) {
                    listener.onShowError(new AdError(StringDecoder.decode("")));
                }
            }
        }
        else {
            // A null, finishing or destroyed activity is logged with DESTROYED_CODE.
            AdEventLogger.logShowFailed(slotId, DESTROYED_CODE, positionId, SHOWN_CODE, false, 0);
            if (listener != null) {
                listener.onShowError(new AdError(StringDecoder.decode("")));
            }
        }
    }
}
