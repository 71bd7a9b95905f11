/*
 * Loads and shows native ads through FunAdSdk for one slot id and scene, with an optional channel
 * key that picks which risk config gates requests. Builder.build() checks the required values,
 * copies the sizes and count, and calls buildSlot(), so adSlot exists before loadAd3() or
 * loadInto() pass it to the SDK. requestAd() and showAutoRefresh() first pass canShow() and then
 * queue AdTask work in AdTaskManager. loadInto() chains loading to display through InnerListener,
 * which shows the ad only while the lifecycle owner is at least STARTED. The caller's
 * AdLoadListener sits in a shared CallbackHolder that MyLifecycleObserver empties on ON_DESTROY,
 * and load errors, show failures and shown ads hand the loader back through
 * AdTaskManager.release().
 */
package com.fl.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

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
import app.util.AdTaskManager;
import app.util.BoolSupplier;
import app.util.ChannelConfigKeys;
import app.util.CallbackHolder;
import app.util.NativeAdWrapper;
import app.util.RiskConfig;
import app.util.DisplayUtils;
import app.util.StringDecoder;

/**
 * The slot id, scene and channel key are final, so a loader serves exactly one placement for its
 * whole life.
 */
public final class SyncFLAdLoader {

    /**
     * Logged as the failure reason in show() when the SDK reports the slot as not ready.
     */
    public static final String NOT_READY_MESSAGE = StringDecoder.decode("");

    public static final String ACTION_TAG = StringDecoder.decode("");
    public static final String LOAD_TAG = StringDecoder.decode("");
    /**
     * Passed to logShowStart and logShowFail in show() to tag those events.
     */
    public static final String SHOW_TAG = StringDecoder.decode("");

    /**
     * Logged in show() when the activity is null, finishing or destroyed.
     */
    public static final String INVALID_ACTIVITY_MESSAGE = StringDecoder.decode("");

    public static final String TAG = SyncFLAdLoader.class.getSimpleName();

    /**
     * Forwards SDK interaction events to the caller's AdLoadListener and logs clicks, show
     * failures and impressions. Every forward checks for a null callback. The loader is held
     * through a WeakReference, so this listener, which the SDK keeps, does not keep the loader
     * reachable.
     */
    public static class InteractionListener implements FunAdInteractionListener {

        private final AdLoadListener callback;
        private final String scene;
        private final Object extra;
        private WeakReference<SyncFLAdLoader> loaderRef;

        @Override
        public void onAdClicked(String sid, String eventId, String type) {
            AdEventLogger.logClick(sid, scene, StringDecoder.decode(""));
            if (callback != null) {
                callback.onClick();
            }
        }

        @Override
        public void onAdClose(String sid) {
            if (callback != null) {
                callback.onClose();
            }
        }

        @Override
        public void onAdError(String sid) {
            // Release runs before the callback, so by the time onShowFail reaches the caller, the
            // loader has already been handed back to the task manager.
            AdTaskManager.getInstance().release(loaderRef.get());
            AdEventLogger.logShowFail(sid, StringDecoder.decode(""),
                              scene,
                              StringDecoder.decode(""),
                              false,
                              0);
            if (callback != null) {
                callback.onShowFail(new AdError(sid));
            }
        }

        @Override
        public void onAdShow(String sid, String eventId, String type) {
            // 显示成功后释放资源
            AdTaskManager.getInstance().release(loaderRef.get());
            AdEventLogger.logShown(sid, scene, StringDecoder.decode(""), false, 0);
            if (callback != null) {
                callback.onShow();
            }
        }

        /**
         * Only forwards to the callback; rewards are neither logged nor followed by a release.
         */
        @Override
        public void onRewardedVideo(String sid) {
            if (callback != null) {
                callback.onReward();
            }
        }

        public InteractionListener(AdLoadListener callback, String scene, Object extra, SyncFLAdLoader loader) {
            this.callback = callback;
            this.scene = scene;
            this.extra = extra;
            this.loaderRef = new WeakReference<>(loader);
        }
    }

    /**
     * Receives SDK load results, logs the load time and notifies whichever listener the holder
     * contains at callback time. loadAd3 passes autoRelease true. loadInto passes false, because
     * display still follows the load, and release then comes from the show path.
     */
    public static class LoadListener implements FunAdLoadListener {

        /**
         * Read on each callback rather than at construction, so a listener set or cleared while
         * loading is in flight is respected. loadAd3 shares the loader's own holder, while
         * loadInto wraps a fresh InnerListener in a private holder.
         */
        private final CallbackHolder<AdLoadListener> listenerHolder;

        private boolean autoRelease;
        private long startTime;
        private String scene;
        private WeakReference<SyncFLAdLoader> loaderRef;

        @Override
        public void onAdLoaded(String sid) {
            long endTime = System.currentTimeMillis();
            // Elapsed load time in milliseconds, e.g. a start of 1000 and an end of 1350 give 350,
            // passed as the last logLoaded argument.
            final long click2 = endTime - startTime;
            final AdLoadListener listener = listenerHolder.get();

            // 加载成功后释放资源
            if (autoRelease) {
                AdTaskManager.getInstance().release(loaderRef.get());
            }
            AdEventLogger.logLoaded(
                    sid,
                    scene,
                    StringDecoder.decode(""),
                    false,
                    false,
                    0,
                    click2);

            // Always reports fromCache as false. In the loadInto path this listener is an
            // InnerListener, whose onLoaded goes on to show the ad.
            if (listener != null) {
                listener.onLoaded(false);
            }
        }

        @Override
        public void onError(String sid) {
            long endTime = System.currentTimeMillis();
            // Unlike onAdLoaded, a load error releases whatever autoRelease says.
            AdTaskManager.getInstance().release(loaderRef.get());
            AdEventLogger.logBlocked(sid, StringDecoder.decode(""), scene, StringDecoder.decode("") , false, 0);
            final AdLoadListener listener = listenerHolder.get();
            if (listener != null) {
                listener.onFail(new AdError(sid));
            }
        }

        public LoadListener(SyncFLAdLoader loader, CallbackHolder<AdLoadListener> listenerHolder, String scene, long startTime, boolean autoRelease) {
            this.listenerHolder = listenerHolder;
            this.scene = scene;
            this.startTime = startTime;
            this.autoRelease = autoRelease;
            this.loaderRef = new WeakReference<>(loader);
        }
    }

    /**
     * Defaults to one ad per load; Builder overrides it only with a positive count.
     */
    private int adCount = 1;
    /**
     * A value of -1 means unset. buildSlot converts these from dp to px and skips any value below
     * zero.
     */
    private int expressHeight = -1;
    private int expressWidth = -1;

    /**
     * 广告获取
     */
    private FunAdSlot adSlot;
    /**
     * Used to build the slot, to reach the SDK factory and to construct AdEventListener instances.
     */
    private Context context;
    private Object extra;
    private final LifecycleOwner lifecycleOwner;

    /**
     * Starts empty. setListener fills it and clearCallback empties it on ON_DESTROY, so events
     * arriving after destruction find null and are dropped.
     */
    private final CallbackHolder<AdLoadListener> listenerHolder = new CallbackHolder<>(null);

    /**
     * The global switch is checked first. A non-null channelKey then takes priority and selects
     * the config through ChannelConfigKeys; otherwise the sid selects it through AdConfigKeys. A
     * missing config allows the request, a failed gate logs a block with isRequest and refuses,
     * and with both keys null the result is false without logging. For example, channelKey set but
     * no matching config gives true.
     */
    private boolean canShow(boolean isRequest) {
        // Runs on every check, so each request sees the switch state from init().
        AdSwitch.init();
        boolean adEnable = !AdSwitch.isDisabled();
        if (!adEnable) {
            return false;
        }

        String sid = this.sid;
        String channelKey = this.channelKey;
        if (channelKey != null) {
          RiskConfig.RiskLevelConfig config = RiskConfig.getRiskConfig(ChannelConfigKeys.keys.get(channelKey));
          if (config != null) {
            if (!config.checkGate()) {
              AdEventLogger.logBlocked(sid, StringDecoder.decode(""), scene, StringDecoder.decode(""), isRequest, 0);
              return false;
            }
          }
          return true;
        } else if (sid != null) {
            RiskConfig.RiskLevelConfig config = RiskConfig.getRiskConfig(AdConfigKeys.keys.get(sid));
            if (config != null) {
              if (!config.checkGate()) {
                AdEventLogger.logBlocked(sid, StringDecoder.decode(""), scene, StringDecoder.decode(""), isRequest, 0);
                return false;
              }
            }
            return true;
          } else {
            return false;
          }
    }

    private final String channelKey;
    /**
     * Called on each auto-refresh. It asks the supplier for fresh view data, queues an AdTask
     * carrying the activity and refresh view, and then applies the same idle check and release
     * that requestAd uses.
     */
    private void requestRefresh(BoolSupplier r, final Activity activity, final AutoRefreshRenderAdView autoRefreshView) {

        NativeAdWrapper viewData = (NativeAdWrapper) r.call();
        AdTask task = new AdTask(this, activity, autoRefreshView, viewData);
        AdTaskManager.getInstance().enqueue(task);
        if (AdTaskManager.getInstance().isIdle()) {
            AdTaskManager.getInstance().release(this);
        }
    }

    /**
     * Picks the show path from what the factory returns for this sid. A FunNativeAd2 with native
     * info is shown with NativeAd2Config through an AdEventListener. An EXPRESS ad without info
     * uses ExpressAdConfig. Any other FunNativeAd2, or no ad from either getter, releases the
     * loader and reports onShowFail. The loader argument only feeds the InteractionListener;
     * show() passes this and InnerListener passes its weakly held loader.
     */
    private void showNativeAd(Activity activity, ViewGroup adContainer, NativeAdWrapper viewData, AdLoadListener callback, SyncFLAdLoader loader) {
        /**
         * 如果支持流式广告接口为 FunNativeAd2
         */
        FunNativeAd2 nativeAd2Wrapper = FunAdSdk.getAdFactory().getNativeAd2(context, sid);
        if (nativeAd2Wrapper != null) {

            FunNativeInfo fnNativeInfo = nativeAd2Wrapper.getNativeInfo();
            if (fnNativeInfo != null) {
                ChannelNativeAds nativeAds = fnNativeInfo.getChannelNativeAds();
                AdEventListener adEventListener = new AdEventListener(context,
                        nativeAds,
                        scene,
                        new InteractionListener(callback, scene, extra, loader));
                nativeAd2Wrapper.show(activity,
                            new NativeAdWrapper.NativeAd2Config(nativeAd2Wrapper, activity, adContainer, viewData),
                            sid,
                            adEventListener);
            } else if (nativeAd2Wrapper.getNativeType() == FunNativeAd2.NativeType.EXPRESS) {
                nativeAd2Wrapper.show(activity,
                        new NativeAdWrapper.ExpressAdConfig(nativeAd2Wrapper, adContainer),
                        sid,
                        new InteractionListener(callback, scene, extra, loader));
            } else {
                // 释放资源
                AdTaskManager.getInstance().release(loader);
                if (callback != null) {
                    callback.onShowFail(new AdError(StringDecoder.decode("")));
                }
            }
        } else {
            /**
             * 否则为 FunNativeAd Wrapper
             */
            FunNativeAd nativeAd = FunAdSdk.getAdFactory().getNativeAd(context, sid);
            if(nativeAd != null) {
                ChannelNativeAds channelNativeAds = nativeAd.getChannelNativeAds();

                FunAdSdk.getAdFactory().showAd(
                        activity,
                        sid,
                        new AdEventListener(context,
                                channelNativeAds,
                                scene,
                                new InteractionListener(callback, scene, extra, loader)),
                        new NativeAdWrapper.NativeAdConfig(activity, adContainer, viewData));
            } else {
                // 释放资源
                AdTaskManager.getInstance().release(loader);
                if (callback != null) {
                    callback.onShowFail(new AdError(StringDecoder.decode("")));
                }
            }
        }
    }

    /**
     * Releases and forwards the error to the current listener, without the event logging that
     * LoadListener.onError performs.
     */
    public void notifyError(AdError error) {
        AdTaskManager.getInstance().release(this);
        AdLoadListener eventCallback = listenerHolder.get();
        if (eventCallback != null) {
            eventCallback.onFail(error);
        }
    }

    /**
     * An inner class so it can reach this loader's holder. On destroy it drops the caller's
     * listener first and then unregisters the owner from the task manager.
     */
    public class MyLifecycleObserver implements LifecycleObserver {

        /**
         * Private so that only registerLifecycle creates instances.
         */
        private MyLifecycleObserver() {}

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            SyncFLAdLoader.this.clearCallback();
            AdTaskManager.getInstance().unregister(lifecycleOwner);
        }
    }

    /**
     * Runs from the constructor. A null owner is skipped, which only a direct constructor call can
     * supply, since Builder rejects it.
     */
    private void registerLifecycle() {
        LifecycleOwner owner = lifecycleOwner;
        if (owner != null) {
            owner.getLifecycle().addObserver(new MyLifecycleObserver());
        }
    }

    /**
     * Bridges loading to display for loadInto. The activity and owner are weak references, checked
     * again when the load completes, while the container and view data are held strongly until
     * then.
     */
    public class InnerListener extends AdLoadListener {
        public WeakReference<LifecycleOwner> ownerRef;
        public WeakReference<Activity> activityRef;
        public ViewGroup group;
        public NativeAdWrapper viewData;
        private WeakReference<SyncFLAdLoader> loaderRef;

        /**
         * Reached from LoadListener.onError in the loadInto path and forwards the error to the
         * caller's listener in the outer holder.
         */
        @Override
        public void onFail(AdError error) {
            AdTaskManager.getInstance().release(loaderRef.get());
            AdLoadListener callback = listenerHolder.get();
            if (callback != null) {
                callback.onFail(error);
            }
        }

        @Override
        public void onLoaded(boolean fromCache) {
            // 如果是 Activity 已销毁 或者 宿主进入后台 就不显示广告
            LifecycleOwner owner = ownerRef.get();
            Activity activity = activityRef.get();
            // The caller's listener, not this InnerListener, so onLoaded and the later interaction
            // events reach the caller directly.
            AdLoadListener callback = listenerHolder.get();
            // The caller hears onLoaded(true) before the lifecycle check, so a gone host yields
            // onLoaded followed by onShowFail.
            if (callback != null) {
                callback.onLoaded(true);
            }
            // STARTED and RESUMED pass. A stopped host in CREATED, a collected activity or a
            // collected owner all fail, for example.
            if (activity == null || owner == null || !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                // 已经不展示广告了。释放资源
                AdTaskManager.getInstance().release(loaderRef.get());
                if (callback != null) {
                    callback.onShowFail(new AdError(StringDecoder.decode("")));
                }
                return;
            }

            SyncFLAdLoader.this.showNativeAd(
                    activity,
                    group,
                    viewData,
                    callback,
                    loaderRef.get());
        }


        public InnerListener(Activity activity, LifecycleOwner owner, ViewGroup group, NativeAdWrapper viewData, SyncFLAdLoader loader) {
            this.ownerRef = new WeakReference<>(owner);
            this.activityRef = new WeakReference<>(activity);
            this.loaderRef = new WeakReference<>(loader);

            this.group = group;
            this.viewData = viewData;
        }

    }

    private final String sid;
    private final String scene;

    /**
     * channelKey may be null, in which case canShow falls back to the sid. The observer is
     * attached here, so creating a loader already ties it to the owner's lifecycle.
     */
    public SyncFLAdLoader(Context context, LifecycleOwner owner, String sid, String scene, String key) {
        this.context = context;
        this.lifecycleOwner = owner;
        this.sid = sid;
        this.scene = scene;
        this.channelKey = key;
        registerLifecycle();
    }

    /**
     * Only non-negative sizes are set, each converted with dpToPx: width 300 becomes
     * dpToPx(context, 300), and -1 leaves the width unset. adSlot is null until this runs, so it
     * must come before loadAd3 or loadInto; Builder.build() calls it.
     */
    public void buildSlot() {
        FunAdSlot.Builder builder = new FunAdSlot.Builder();
        builder.setSid(sid);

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
     * Loads into the SDK without the canShow gate, notifying the shared listener and releasing on
     * success; the ad is displayed later with show().
     */
    public void loadAd3() {
        long startTime = System.currentTimeMillis();
        FunAdSdk.getAdFactory().loadAd(this.context, this.adSlot, new LoadListener(this, listenerHolder, scene, startTime, true));
    }

    /**
     * On refusal the failure message joins channelKey and sid, and Java string concatenation
     * writes a null key as "null". Otherwise one AdTask for this loader is queued, followed by the
     * same idle check and release as requestRefresh.
     */
    public void requestAd() {
        if (!canShow(true)) {
            AdLoadListener callback = listenerHolder.get();
            if (callback != null) {
                callback.onFail(new AdError(StringDecoder.decode("") + channelKey + StringDecoder.decode("") + sid));
            }
            return;
        }
        AdTask task = new AdTask(this);
        AdTaskManager.getInstance().enqueue(task);
        if (AdTaskManager.getInstance().isIdle()) {
            AdTaskManager.getInstance().release(this);
        }
    }

    /**
     * Loads and then shows into the container, without the canShow gate. Results pass through
     * InnerListener, which forwards them to the caller's listener and calls showNativeAd on
     * success.
     */
    public void loadInto(
            final Activity activity,
            final ViewGroup container,
            NativeAdWrapper viewData) {
        long startTime = System.currentTimeMillis();
        FunAdSdk.getAdFactory().loadAd(this.context, this.adSlot,
            new LoadListener(this, new CallbackHolder<>(new InnerListener(activity, lifecycleOwner, container, viewData, this)), scene, startTime, false));
    }

    @Override
    public String toString() {
        // The hash code is written in base 16, e.g. 255 becomes "ff".
        return SyncFLAdLoader.class.getSimpleName() +
                StringDecoder.decode("") +
                Integer.toString(this.hashCode(), 16) +
                StringDecoder.decode("") +
                this.sid +

                '\'' +
                StringDecoder.decode("") +
                this.scene +

                '\'' +
                StringDecoder.decode("") +
                this.adCount +
                StringDecoder.decode("") +
                this.expressHeight +
                StringDecoder.decode("") +
                this.expressWidth +
                StringDecoder.decode("") +
                this.extra +

                '}';
    }

    /**
     * Only MyLifecycleObserver calls this, on ON_DESTROY.
     */
    private void clearCallback() {
        listenerHolder.set(null);
    }

    /**
     * Uses the same gate and failure message as requestAd. On success the container's contents are
     * replaced by one AutoRefreshRenderAdView, each of whose refreshes goes through requestRefresh
     * with fresh data from onViewReady.
     */
    public void showAutoRefresh(
             final Activity activity,
            final ViewGroup adContainer,
            final BoolSupplier<NativeAdWrapper> onViewReady,
            RiskConfig.RiskLevelConfig riskConfig) {
        if (!canShow(true)) {
            AdLoadListener callback = listenerHolder.get();
            if (callback != null) {
                callback.onFail(new AdError(StringDecoder.decode("") + channelKey + StringDecoder.decode("") + sid));
            }
            return;
        }

        AutoRefreshRenderAdView autoRefreshView = new AutoRefreshRenderAdView(activity);
        // The listener is set before configure is called, so it is already in place for any
        // refresh that configure starts.
        autoRefreshView.setOnRefreshListener(() -> {
            requestRefresh(onViewReady, activity, autoRefreshView);
        });

        // Clears earlier contents, so repeated calls leave a single refresh view, which fills the
        // width and wraps its height.
        adContainer.removeAllViews();
        adContainer.addView(autoRefreshView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        autoRefreshView.configure(activity, riskConfig);
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /**
     * Replaces any previous listener. Set it before requestAd or a load, or their failures go
     * unreported.
     */
    public void setListener(AdLoadListener listener) {
        listenerHolder.set(listener);
    }

    public String getSid() {
        return sid;
    }

    public String getScene() {
        return scene;
    }

    /**
     * Has three outcomes. An unusable activity and an ad that is not ready each release, log their
     * own reason and report onShowFail. A ready ad logs the show start and goes to showNativeAd,
     * whose listeners or failure branches release later. The callback is read once, at entry.
     */
    public void show(Activity activity, ViewGroup adContainer, NativeAdWrapper viewData) {
        final AdLoadListener eventCallback = listenerHolder.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // 已经不展示广告了。释放资源
            AdTaskManager.getInstance().release(this);
            AdEventLogger.logShowFail(sid, INVALID_ACTIVITY_MESSAGE, scene, SHOW_TAG, false, 0);
            if (eventCallback != null) {
                eventCallback.onShowFail(new AdError(StringDecoder.decode("")));
            }
            return;
        }
        if (FunAdSdk.getAdFactory().isAdReady(sid)) {
            AdEventLogger.logShowStart(sid, scene, SHOW_TAG, false);
            showNativeAd(activity, adContainer, viewData, eventCallback, this);
            return;
        }

        // 已经不展示广告了。释放资源
        AdTaskManager.getInstance().release(this);
        AdEventLogger.logShowFail(sid, NOT_READY_MESSAGE, scene, SHOW_TAG, false, 0);
        if (eventCallback != null) {
            eventCallback.onShowFail(new AdError(StringDecoder.decode("")));
        }
    }

    /**
     * build() requires sid, scene and lifecycleOwner; context is not checked.
     */
    public static class Builder {

        private Context context;
        private Object extra;
        private LifecycleOwner lifecycleOwner;

        /**
         * A value of -1 means unset, and build() ignores any negative value, so the loader keeps
         * its own -1.
         */
        private int expressWidth = -1;
        private int expressHeight = -1;
        /**
         * Defaults to 0 here, which build() treats as unset: never calling setAdCount, or passing
         * 0, leaves the loader at 1, while setAdCount(3) gives 3.
         */
        private int adCount;
        private String channelKey;

        /**
         * 广告位ID
         */
        private String sid;

        /**
         * 广告场景
         */
        private String scene;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setChannelKey(String channelKey) {
            this.channelKey = channelKey;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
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

        public Builder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        public Builder setLifecycleOwner(LifecycleOwner owner) {
            this.lifecycleOwner = owner;
            return this;
        }

        public LifecycleOwner getLifecycleOwner() {
            return lifecycleOwner;
        }

        public Builder setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder setScene(String scene) {
            this.scene = scene;
            return this;
        }

        public SyncFLAdLoader build() {
            // Objects.requireNonNull throws NullPointerException before any loader, and so any
            // lifecycle observer, is created.
            Objects.requireNonNull(sid, StringDecoder.decode(""));
            Objects.requireNonNull(scene, StringDecoder.decode(""));
            Objects.requireNonNull(lifecycleOwner, StringDecoder.decode(""));

            SyncFLAdLoader loader = new SyncFLAdLoader(context, lifecycleOwner, sid, scene, channelKey);
            // Copied unchecked; it appears in toString and is handed to each InteractionListener.
            loader.extra = this.extra;
            if (this.expressHeight >= 0) {
                loader.expressHeight = this.expressHeight;
            }
            if (this.expressWidth >= 0) {
                loader.expressWidth = this.expressWidth;
            }
            if (this.adCount > 0) {
                loader.adCount = this.adCount;
            }

            // Builds the slot last, so it sees the sizes and count copied above.
            loader.buildSlot();

            return loader;
        }
    }
}
