/*
 * Loads and shows ads through the ad SDK's factory, logging each request, load, show, failure and
 * click through AdEventLogger. The public show and request methods all lead into showAdInternal,
 * which shows a cached ad or otherwise starts a load through requestAd and loadAdInternal. Before
 * loading, canLoadAd checks the remote switch, SDK initialization, the per-slot risk config and
 * the network. When a load finishes for a non-user request whose context is an Activity, the load
 * callback calls showAd, so loading and showing chain together. AdInteractionListener handles the
 * SDK callbacks for one show; for feed-style shows it writes the ad into the CpuItem from extras,
 * logs visibility against the view's visible item range, then reloads and recycles the view. The
 * static fields lastClickTime and expressLoadEnabled are shared by all calls.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.milavia.ad.sdk.FunAdInteractionListener;
import com.milavia.ad.sdk.FunAdLoadListener;
import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.FunAdSlot;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告加载器
 * 负责广告请求、展示、缓存管理
 */
public class AdLoader {

    /**
     * Prefixes used by getAdCategory to classify a slot's configured source name; the order in
     * which they are tested there decides which one wins.
     */
    public static final String prefixFirst = StringDecoder.decode("");
    public static final String prefixSecond = StringDecoder.decode("");
    public static final String prefixThird = StringDecoder.decode("");
    public static final String prefixFourth = StringDecoder.decode("");

    /**
     * Category returned by getAdCategory when the source name matches none of the four prefixes.
     */
    public static final String defaultType = StringDecoder.decode("");

    public static final String TAG =
            AdLoader.class.getSimpleName();
    /**
     * Created lazily by getInstance; the instance methods are thin wrappers that lead into the
     * static show and request paths.
     */
    private static AdLoader instance;

    // ==================== 配置开关 ====================
    public static boolean expressLoadEnabled = false;

    /** 上次记录展示的时间 */
    public static double lastClickTime = 0;
    /** 默认广告源 */
    public static String defaultAdSource = StringDecoder.decode("");

    private long lastRequestTime = 0;

    /**
     * 展示广告（内部统一入口）
     */
    private static void showAdInternal(Activity activity, AutoRefreshAdView view,
                                       String slotId, String scene, boolean isUserRequest,
                                       AdListener adListener,
                                       String adType, Map extras, String cpuPosition, String clickId, String sourceName) {
        // 检查是否允许展示广告
        if (!isSlotEnabled(slotId, scene, isUserRequest) || activity.isFinishing() || activity.isDestroyed()) {
            // Refused when the risk gate blocks the slot or the activity is finishing or
            // destroyed. The listener receives the slot id as its error, and a show failure is
            // logged with the view's refresh count (0 for a null view).
            if (adListener != null) {
                adListener.onAdError(slotId);
            }
            AdEventLogger.logShowFailed(slotId, StringDecoder.decode(""), scene, adType, true, countRefreshes(view));
            return;
        }

        // 检查广告是否已缓存
        if (isAdReady(slotId)) {
            // Stays null when no view is passed, so the factory is then asked to show without a
            // host container.
            ViewGroup container = null;
            if (view != null) {
                // Two fixed slot ids are shown without rebinding the view; every other slot binds
                // the view to this slot id and scene first.
                if (!slotId.equalsIgnoreCase(StringDecoder.decode("")) && !slotId.equalsIgnoreCase(StringDecoder.decode(""))) {
                    view.bindSlot(slotId, scene);
                }
                container = view.getAdContainer();
            }

            try {
                // A new listener is made for each show. cpuPosition becomes its sourceTag and
                // sourceName becomes its extraName, for use in later SDK callbacks.
                FunAdInteractionListener adInteraction = new AdInteractionListener(activity, view, slotId,
                        isUserRequest, scene, adListener, adType, extras, cpuPosition, clickId, sourceName);

                FunAdSdk.getAdFactory().showAd(activity, container, slotId, adInteraction);

            } catch (Exception ex) {
                // Any exception thrown while showing is turned into a listener error and sent to
                // the crash reporter instead of reaching the caller.
                if (adListener != null) {
                    adListener.onAdError(slotId);
                }
                CrashReport.postCatchedException(ex);
            }

        } else {
            // No cached ad. With a view and no extras, a load is started; without a view, or with
            // extras (feed items), the listener only gets an error. In every case this attempt is
            // logged as a show failure.
            if (view != null) {
                if (!isMapPresent(extras)) {
                    // Passes isUser=false, so when the load succeeds with an Activity context its
                    // callback calls showAd, and the ad appears without another call from the
                    // caller.
                    requestAd(activity, slotId, view, scene, false, adListener, extras);
                } else {
                    if (adListener != null) {
                        adListener.onAdError(slotId);
                    }
                }
            } else {
                if (adListener != null) {
                    adListener.onAdError(slotId);
                }
            }
            AdEventLogger.logShowFailed(slotId, StringDecoder.decode(""), scene, adType, true, countRefreshes(view));
        }
    }

    /**
     * 回收广告视图
     */
    private static void releaseView(AutoRefreshAdView adView) {
        // Null-safe, so callbacks can pass a view whose weak reference has already been cleared.
        if (adView != null) {
            adView.recycle();
        }
    }


    //------------------------------------------------------[广告 Apis]------------------------------------------------------------

    public static boolean isSpecialSlot(String slotId) {
        // The public static wrappers expose private helpers so that AdInteractionListener and
        // outside callers use the same checks.
        return matchesSpecialSlot(slotId);
    }

    public static int getRefreshCount(AutoRefreshAdView view) {
        return countRefreshes(view);
    }

    public static void recycleView(AutoRefreshAdView view) {
        releaseView(view);
    }

    public static boolean hasExtras(Map extras) {
        return isMapPresent(extras);
    }

    /**
     * Public static entry used by the load callbacks; it forwards straight to showAdInternal
     * without the show-request log that prepareAndShow writes.
     */
    public static void showAd(Activity activity, AutoRefreshAdView view, String slotId,
                              String scene, boolean isUserRequest, AdListener adListener,
                              String adType, Map extras, String cpuPosition, String clickId, String sourceName) {
        showAdInternal(activity, view, slotId, scene, isUserRequest, adListener,
                adType, extras, cpuPosition, clickId, sourceName);
    }

    /**
     * 检查是否可以加载广告
     */
    public static boolean canLoadAd(String slotId, String source, boolean isUser) {
        // 检查广告开关
        AdSwitch.refresh();
        // The switch is refreshed before it is read, so a change takes effect on the next load
        // attempt.
        if (AdSwitch.isAdDisabled())
             return false;

        // 检查SDK是否初始化
        if (!isAdInitialized()) {

            // The SDK is not initialized yet: an event with the slot id and source is reported, a
            // JSON error is ignored, and the load is refused either way.
            try {
                JSONObject params = new JSONObject();
                params.put(StringDecoder.decode(""), slotId);
                params.put(StringDecoder.decode(""), slotId);
                params.put(StringDecoder.decode(""), source);
                EventReporter.getInstance(BoostApplication.getInstance())
                        .sendEvent(StringDecoder.decode(""), params);
            } catch (JSONException ignored) {

            }

            return false;
        }
        // 特定前缀的广告位不加载
        if (slotId.startsWith(StringDecoder.decode("")))
            return false;

        // 检查广告类型风险配置
        RiskConfig.RiskLevelConfig config = RiskConfig.getRiskConfig(AdConfigKeys.riskKeys.get(slotId));
        // riskKeys maps the slot to a risk key. When no config comes back the gate is skipped;
        // only a config whose checkGate fails blocks the load, and a load failure with refresh
        // count 0 is logged.
        if (config != null && !config.checkGate()) {
            AdEventLogger.logLoadFailed(slotId, StringDecoder.decode(""), source, StringDecoder.decode(""), isUser, 0);
            return false;
        }

        // 检查网络连接
        if (!NetworkUtils2.isNetworkAvailable(BoostApplication.getInstance())) {
            // No network: a load failure is logged and the load is refused before anything is sent
            // to the SDK.
            AdEventLogger.logLoadFailed(slotId, StringDecoder.decode(""), source, StringDecoder.decode(""), isUser, 0);
            return false;
        }
        return true;
    }

    /**
     * Same risk gate as canLoadAd, but used before showing, so a block is logged as a show failure
     * rather than a load failure.
     */
    public static boolean isSlotEnabled(String slotId, String source, boolean isUser) {
        // 获取广告类型风险配置
        RiskConfig.RiskLevelConfig config = RiskConfig.getRiskConfig(AdConfigKeys.riskKeys.get(slotId));
        // 检查风险配置是否启用广告
        if (config != null && !config.checkGate()) {
            // When showAdInternal reaches its refusal branch through this gate, it logs its own
            // show failure after this one.
            AdEventLogger.logShowFailed(slotId, StringDecoder.decode(""), source, StringDecoder.decode(""), isUser, 0);
            return false;
        }

        return true;
    }

    /**
     * Load path used only when expressLoadEnabled is set and AdFlags.alwaysLoad is off. Unlike the
     * default path it checks the cache first, and its load error passes the SDK's raw message to
     * the listener.
     */
    private static void loadAdDirect(Context context, String slotId, AutoRefreshAdView view,
                                     String source, boolean isUser, AdListener adListener, Map extras, FunAdSlot adSlot, String cpuPosition, String clickId) {

        if (isAdReady(slotId)) {
            // With a cached ad, a user request gets neither a show nor a callback here; only
            // non-user requests are shown at once.
            if (!isUser) {
                if (context instanceof Activity) {
                    String adType = getAdCategory(slotId);
                    String sourceName = getAdSource(slotId);
                    showAdInternal((Activity) context, view, slotId, source, false,
                            adListener, adType, extras, cpuPosition, clickId, sourceName);
                } else if (adListener != null) {
                    // A non-Activity context cannot host a show, so the listener is told of an
                    // error instead.
                    adListener.onAdError(slotId);
                }
            }
        } else {
            // Captured before the asynchronous load so onAdLoaded can log the duration; for
            // example, a start at 1000 ms and a load at 1450 ms logs 450.
            long startTime = System.currentTimeMillis();
            FunAdSdk.getAdFactory().loadAd(context, adSlot, new FunAdLoadListener() {

                @Override
                public void onAdLoaded(String s) {

                    long loadTime = System.currentTimeMillis() - startTime;

                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                    String adType = getAdCategory(slotId);
                    String sourceName = getAdSource(slotId);
                    AdEventLogger.logLoaded(slotId, source, adType, isUser, false, getRefreshCount(view), loadTime);

                    // Non-user loads go straight to a show. User-initiated loads only notify the
                    // listener and leave the show to the caller.
                    if (!isUser) {

                        if (context instanceof Activity) {
                            showAd((Activity) context, view, slotId, source, false,
                                    adListener, adType, extras, cpuPosition, clickId, sourceName);
                        }

                    }
                }

                @Override
                public void onError(String s) {

                    AdEventLogger.logLoadFailed(slotId, StringDecoder.decode(""), source, StringDecoder.decode(""), isUser, getRefreshCount(view));

                    if (adListener != null) {
                        adListener.onAdError(s);
                    }
                }
            });

        }
    }

    /**
     * 销毁广告
     */
    public static void destroyAd(String slotId) {

        // Nothing to destroy before the SDK is initialized. Exceptions from the factory are
        // swallowed so that destroying never throws.
        if (!isAdInitialized()) {
            return;
        }

        try {
            FunAdSdk.getAdFactory().destroyAd(slotId);
        } catch (Exception e) {

        }
    }

    /**
     * 获取广告分类
     */
    public static String getAdCategory(String adId) {
        // The category comes from the source name configured for the slot, not from the slot id
        // itself, and is written to the debug log.
        String typeId = AdConfigKeys.sourceNames.get(adId);
        Logger2.debug(TAG, StringDecoder.decode("") + typeId + StringDecoder.decode("") + adId);
        // A missing or empty source name gets a fixed fallback category before any prefix is
        // tested.
        if (typeId == null || "".equals(typeId)) {
            return StringDecoder.decode("");
        }
        // Tested in the order second, fourth, first, third. A match on prefixFirst returns its own
        // separate constant rather than the prefix itself.
        if (typeId.startsWith(prefixSecond)) {
            return prefixSecond;
        } else if (typeId.startsWith(prefixFourth)) {
            return prefixFourth;
        } else if (typeId.startsWith(prefixFirst)) {
            return StringDecoder.decode("");
        } else if (typeId.startsWith(prefixThird)) {
            return prefixThird;
        } else {
            return defaultType;
        }
    }

    /**
     * 获取广告来源
     */
    public static String getAdSource(String adId) {
        // Reads the same map as getAdCategory, falling back to defaultAdSource when the entry is
        // null or empty.
        String source = AdConfigKeys.sourceNames.get(adId);
        return (source == null || "".equals(source)) ? defaultAdSource : source;
    }

    /**
     * 获取渲染型广告宽度
     */
    public static int getExpressWidth(String adId) {
        // The result depends only on the screen: 85% of its pixel width, converted to dp. For
        // example, a 1080 px screen gives 918 px before conversion.
        float screenWidth = DisplayUtils.getScreenWidth(BoostApplication.getInstance()) * 0.85f;
        return DisplayUtils.pxToDp(BoostApplication.getInstance(), screenWidth);
    }

    /**
     * 获取单例实例
     */
    public static AdLoader getInstance() {
        // Double-checked lazy creation: the lock is taken only while instance is still null.
        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    instance = new AdLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 刷新次数
     */
    private static int countRefreshes(AutoRefreshAdView view) {
        // A null view counts as zero refreshes, so log calls can pass views that may be absent.
        return view == null ? 0 : view.getRefreshCounts();
    }

    /**
     * 清除上次记录的展示时间
     */
    public static void clear() {
        // After a reset, the next impression in trackCpuPosition is compared against 0, so it
        // never counts as falling within the 1600 ms window.
        lastClickTime = 0;
    }

    /**
     * 检查广告是否已缓存
     */
    public static boolean isAdReady(String adId) {
        try {
            // Any exception from the factory counts as "not ready", which sends showAdInternal
            // down its load path.
            return FunAdSdk.getAdFactory().isAdReady(adId);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 检查SDK是否初始化
     */
    public static boolean isAdInitialized() {
        // A flag on the application object; canLoadAd and destroyAd both depend on it.
        return BoostApplication.getInstance().mAdInit;
    }

    /**
     * 是否为特殊广告类型
     */
    private static boolean matchesSpecialSlot(String slotId) {
        // A case-insensitive match against four fixed ids. These slots are destroyed on close, and
        // their clicks go through AdClickStore's reporting gate.
        return StringDecoder.decode("").equalsIgnoreCase(slotId) ||
                StringDecoder.decode("").equalsIgnoreCase(slotId) ||
                StringDecoder.decode("").equalsIgnoreCase(slotId) ||
                StringDecoder.decode("").equalsIgnoreCase(slotId);
    }

    /**
     * 是否为渲染型广告位
     */
    private static boolean isExpressSlot(String slotId, String source) {
        // Slot ids are compared partly ignoring case and partly exactly, and the source can also
        // select express mode; source must be non-null because equalsIgnoreCase is called on it.
        return StringDecoder.decode("").equalsIgnoreCase(slotId) ||
                StringDecoder.decode("").equalsIgnoreCase(slotId) ||
                StringDecoder.decode("").equalsIgnoreCase(slotId) ||
                StringDecoder.decode("").equalsIgnoreCase(slotId) ||
                StringDecoder.decode("").equals(slotId) ||
                StringDecoder.decode("").equals(slotId) ||
                StringDecoder.decode("").equals(slotId) ||
                StringDecoder.decode("").equals(slotId) ||
                StringDecoder.decode("").equals(slotId) ||
                source.equalsIgnoreCase(StringDecoder.decode("")) || StringDecoder.decode("").equals(source) || StringDecoder.decode("").equals(source);
    }

    /**
     * 请求广告（内部实现）
     */
    private static void requestAd(Context context, String slotId, AutoRefreshAdView view,
                                  String source, boolean isUser, AdListener adListener, Map extras) {

        if (view != null) {
            // Logs the view's adPosition with the slot. The load below passes null cpuPosition and
            // clickId, so shows that follow from it carry neither.
            Logger2.info(StringDecoder.decode(""), slotId + StringDecoder.decode("") + view.adPosition);
        }

        loadAdInternal(context, slotId, view, source, isUser, adListener, extras, null, null);
    }

    /**
     * 加载广告（内部统一实现）
     */
    private static void loadAdInternal(Context context, String slotId, AutoRefreshAdView view,
                                       String source, boolean isUser, AdListener adListener, Map extras, String cpuPosition, String clickId) {

        // 检查是否可以加载广告
        if (canLoadAd(slotId, source, isUser)) {
            // The request is logged with an empty type before the slot is built; the category is
            // filled in only in the load and show logs.
            AdEventLogger.logRequest(slotId, source, "", isUser, countRefreshes(view));

            FunAdSlot adSlot;
            int screenWidth = DisplayUtils.getScreenWidth(BoostApplication.getInstance());

            // Express slots are 85% of the screen width in dp with height 0; the other slots use
            // the full screen width in dp.
            if (isExpressSlot(slotId, source)) {
                int width = getExpressWidth(source);
                adSlot = new FunAdSlot.Builder(
                ).setExpressWidth(width).setExpressHeight(0).setSid(slotId).build();
            } else {
                int width = DisplayUtils.pxToDp(BoostApplication.getInstance(), screenWidth);
                // Three fixed slot ids are built with small-image style; two others get a fixed
                // 1080 by 1920 size.
                if (StringDecoder.decode("").equals(slotId) || StringDecoder.decode("").equals(slotId) || StringDecoder.decode("").equals(slotId)) {
                    adSlot = new FunAdSlot.Builder().setSid(slotId).setExpressWidth(width).setExpressHeight(0).setSmallImgStyle(true).build();
                } else if (StringDecoder.decode("").equals(slotId) || StringDecoder.decode("").equals(slotId)) {
                    adSlot = new FunAdSlot.Builder().setSid(slotId).setExpressWidth(1080).setExpressHeight(1920).build();
                } else {
                    adSlot = new FunAdSlot.Builder().setSid(slotId).setExpressWidth(width).setExpressHeight(0).build();
                }
            }

            // Chooses the path: loadAdDirect (which checks the cache first) only when
            // expressLoadEnabled is on and alwaysLoad is off; otherwise the factory is always
            // asked to load.
            if (!AdFlags.alwaysLoad && expressLoadEnabled) {
                loadAdDirect(context, slotId, view, source, isUser, adListener, extras, adSlot, cpuPosition, clickId);
            } else {
                long startTime = System.currentTimeMillis();
                FunAdSdk.getAdFactory().loadAd(context, adSlot, new FunAdLoadListener() {
                    @Override
                    public void onAdLoaded(String s) {

                        long loadTime = System.currentTimeMillis() - startTime;

                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }

                        String adType = getAdCategory(slotId);
                        String sourceName = getAdSource(slotId);

                        AdEventLogger.logLoaded(slotId, source, adType, isUser, false, getRefreshCount(view), loadTime);

                        if (!isUser) {

                            if (context instanceof Activity) {
                                showAd((Activity) context, view, slotId, source, false,
                                        adListener, adType, extras, cpuPosition, clickId, sourceName);
                            }

                        }
                    }

                    @Override
                    public void onError(String s) {
                        // On failure the category is looked up again for the log, and the listener
                        // gets the SDK message wrapped between two fixed strings.
                        String adType = getAdCategory(slotId);
                        AdEventLogger.logLoadFailed(slotId, StringDecoder.decode(""), source, adType, isUser, getRefreshCount(view));
                        if (adListener != null) {
                            adListener.onAdError(StringDecoder.decode("") + s + StringDecoder.decode(""));
                        }
                    }
                });

            }
        } else {
            // Refused by canLoadAd: the listener gets a message built around the slot id, and no
            // SDK call is made.
            if (adListener != null) {
                adListener.onAdError(StringDecoder.decode("") + slotId + StringDecoder.decode(""));
            }
        }

    }

    /**
     * 重新加载广告
     */
    public static void reloadAdIfNeeded(String slotId, WeakReference<Activity> activityRef,
                                        AutoRefreshAdView view, String source, Map extras) {

        // The activity is held weakly; once it has been collected, no reload happens.
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // Reloads only feed-style shows (extras present) with a nonzero adPosition. It passes
        // isUser=true, so the new ad is cached but not shown automatically, and no listener or
        // extras are passed.
        if (isMapPresent(extras) && view != null && view.adPosition != 0) {
            requestAd(activity, slotId, view, source, true, null, null);
        }

    }

    //------------------------------------------------------[广告 Apis]------------------------------------------------------------

    /**
     * 广告展示准备
     */
    private void prepareAndShow(Activity context, AutoRefreshAdView adView,
                                String slot, String source, boolean userRequest,
                                AdListener listener, Map extras, String cpuPosition, String clickId) {

        // Category and source are resolved once, logged as a show request, then handed to
        // showAdInternal.
        String typeCode = getAdCategory(slot);//广告类型
        String sourceName = getAdSource(slot);//广告来源
        AdEventLogger.logShowRequest(slot, source, typeCode, userRequest);
        showAdInternal(context, adView, slot, source, userRequest, listener, typeCode, extras, cpuPosition, clickId, sourceName);
    }

    /**
     * 展示广告（无回调）
     */
    public void loadAd(Context context, AutoRefreshAdView adView,
                       String slot, String source) {
        // Despite its name this shows an ad, as a user request with no listener.
        loadAdWithCallback(context, adView, slot, source, null);
    }

    /**
     * 展示广告（带回调）
     */
    public void loadAdWithCallback(Context context, AutoRefreshAdView adView,
                                   String slot, String source, AdListener listener) {
        // Showing needs an Activity; any other context only produces a listener error.
        if (context instanceof Activity) {
            prepareAndShow((Activity) context, adView, slot, source, true, listener, null, null, null);
        } else {
            if (listener != null) {
                listener.onAdError(slot);
            }
        }
    }

    /**
     * 展示广告（带额外参数）
     */
    public void showAdWithExtras(Activity activity, AutoRefreshAdView adView,
                                 String slot, String source, Map extras) {
        // Always marked as a user request, so a load started from a cache miss still shows
        // automatically, because showAdInternal passes false.
        prepareAndShow(activity, adView, slot, source, true, null, extras, null, null);
    }

    /**
     * 展示广告（带回调）
     */
    public void showAdWithCallback(Activity activity, AutoRefreshAdView adView,
                                   String slot, String source, AdListener listener) {
        prepareAndShow(activity, adView, slot, source, true, listener, null, null, null);
    }

    /**
     * 请求广告并设置监听器
     */
    public void requestAdWithListener(Context context, String slotId,
                                      AutoRefreshAdView adView, boolean isUser, String source, AdListener listener) {

        if (adView != null) {
            // Two fixed slot ids are requested without binding the view; the other request methods
            // bind the view unconditionally.
            if (!StringDecoder.decode("").equals(slotId) && !StringDecoder.decode("").equals(slotId)) {
                adView.bindSlot(slotId, source);
            }
        }

        requestAd(context, slotId, adView, source, isUser, listener, null);
    }

    /**
     * 请求广告（无回调）
     */
    public void requestAdNoCallback(Context context, String slotId, AutoRefreshAdView adView, String source, boolean isUser) {

        if (adView != null) {
            adView.bindSlot(slotId, source);
        }

        requestAd(context, slotId, adView, source, isUser, null, null);
    }

    /**
     * 请求广告（带额外参数）
     */
    public void requestAdWithExtras(Activity context, String slotId,
                                    AutoRefreshAdView adView, String source, boolean isUser, Map extras) {

        if (adView != null) {
            adView.bindSlot(slotId, source);
        }
        requestAd(context, slotId, adView, source, isUser, null, extras);
    }

    /**
     * 检查Map是否存在
     */
    private static boolean isMapPresent(Map map) {
        // Only null is tested, so an empty map still counts as present and selects the feed-style
        // paths.
        return map != null;
    }

    /**
     * 广告事件监听器
     */
    public static class AdInteractionListener implements FunAdInteractionListener {
        /**
         * Held through weak references so that a listener kept by the SDK does not keep the
         * activity or view alive; later callbacks re-read them and may get null.
         */
        public WeakReference<Activity> activityRef;
        public WeakReference<AutoRefreshAdView> viewRef;
        public String slotId;
        public boolean isUserRequest;
        public String scene;
        public AdListener callback;
        public String adTypeName;
        public Map extras;
        public String sourceTag;
        public String extraType;
        public String extraName;


        public AdInteractionListener(Activity activity, AutoRefreshAdView adView,
                                     String slotId, boolean isUserRequest, String scene,
                                     AdListener callback, String adTypeName, Map extras, String sourceTag, String clickId, String extraName) {
            this.activityRef = new WeakReference<>(activity);
            this.viewRef = new WeakReference<>(adView);
            this.slotId = slotId;
            this.isUserRequest = isUserRequest;
            this.scene = scene;
            this.callback = callback;
            this.adTypeName = adTypeName;
            this.extras = extras;
            this.sourceTag = sourceTag;
            this.extraName = extraName;
        }

        @Override
        public void onAdShow(String source, String extraType, String clickId) {

            Logger2.debug(TAG, StringDecoder.decode("") + source);

            String adType = getAdCategory(slotId);
            getAdSource(slotId);

            // With a live view the category is stored on it, and one source counts as a view show.
            // Without a view the show counts as a window show and raises the stored level by one.
            AutoRefreshAdView adView = viewRef.get();
            if (adView != null) {
                adView.setAdType(adType);
                if (StringDecoder.decode("").equals(source)) {
                    AdShowCounter.getInstance().countViewShow();
                }
            } else {
                AdShowCounter.getInstance().countWindowShow();
                int level = PrefsStore2.getInstance().getLevel();
                PrefsStore2.getInstance().setLevel(level + 1);
            }

            // Levels 1, 2 and 3 each log a different analytics event. The level only rises in the
            // no-view branch, so these mark the first three window shows.
            if (PrefsStore2.getInstance().getLevel() == 1) {
                AnalyticsManager2.getInstance().logEvent(StringDecoder.decode(""));
            } else if (PrefsStore2.getInstance().getLevel() == 2) {
                AnalyticsManager2.getInstance().logEvent(StringDecoder.decode(""));
            } else if (PrefsStore2.getInstance().getLevel() == 3) {
                AnalyticsManager2.getInstance().logEvent(StringDecoder.decode(""));
            }


            // Every show is recorded per source, whatever branch follows.
            AdClickStore.recordShow(source);

            if (callback != null) {
                callback.onAdShow();
            }

            // When the view is alive and the category is the feed category, visibility tracking
            // decides whether a show is logged. For two slot ids it runs 1000 ms later on the
            // view; otherwise it runs at once.
            if (isRealShown(adType)) {

                if (slotId.equalsIgnoreCase(StringDecoder.decode("")) || slotId.equalsIgnoreCase(StringDecoder.decode(""))) {
                    adView.postDelayed(() -> retryEvent(adType), 1000);
                } else {
                    trackCpuPosition(adType);
                }

            } else {
                // Other shows are logged at once, then the view is reloaded if it is feed-style
                // and recycled; both calls accept a null view.
                AdEventLogger.logShown(source, scene, adType, isUserRequest, getRefreshCount(adView));
                reloadAdIfNeeded(slotId, activityRef, adView, scene, extras);
                recycleView(adView);
            }
        }

        @Override
        public void onAdClose(String source) {
            Logger2.debug(TAG, StringDecoder.decode("") + this.slotId);

            if (callback != null) {
                callback.onAdClose();
            }

            // Special slots are destroyed after closing, so their next show has no cached ad and
            // goes through a fresh load.
            if (isSpecialSlot(this.slotId)) {
                destroyAd(this.slotId);
            }

        }

        @Override
        public void onAdError(String s) {
            // Errors are forwarded to the caller's callback first, then logged as a show failure
            // with the stored type and request flag.
            Logger2.debug(TAG, StringDecoder.decode("") + s);
            if (callback != null) {
                callback.onAdError(s);
            }

            AutoRefreshAdView adView = this.viewRef.get();
            AdEventLogger.logShowFailed(s, StringDecoder.decode(""), scene, this.adTypeName, this.isUserRequest, getRefreshCount(adView));
        }

        @Override
        public void onAdClicked(String source, String extraType, String clickId) {
            String adType = getAdCategory(this.slotId);
            getAdSource(this.slotId);

            if (callback != null) {
                callback.onAdClick();
            }

            // The check uses the callback's source, not the listener's slotId. For special sources
            // AdClickStore lets each click be logged only once; other clicks are logged every
            // time.
            if (isSpecialSlot(source)) {

                if (AdClickStore.canReportClick(source)) {
                    Logger2.debug(TAG, StringDecoder.decode("") + source);
                    AdClickStore.markClickReported(source);
                    AdEventLogger.logClick(source, scene, adType);
                }
            } else {
                AdEventLogger.logClick(source, scene, adType);
            }

        }

        /**
         * Reward callbacks are received but nothing is done with them.
         */
        @Override
        public void onRewardedVideo(String source) {

        }

        private boolean isRealShown(String adType) {
            AutoRefreshAdView adView = viewRef.get();
            // True only for a still-live view whose category matches one fixed category, ignoring
            // case; an empty category never matches.
            return adView != null && !TextUtils.isEmpty(adType) && StringDecoder.decode("").equalsIgnoreCase(adType);
        }

        private void retryEvent(String adType) {
            trackCpuPosition(adType);
        }

        private boolean isViewShown(Map extras) {
            // Used only when there are no extras: the view must still exist and currently be on
            // screen.
            return extras == null && viewRef.get() != null && viewRef.get().isShown();
        }

        private void trackCpuPosition(String adType) {
            AutoRefreshAdView adView = viewRef.get();
            // Feed extras carry the impression flag and the feed item under the adapter's keys;
            // the flag is unboxed directly from the map.
            if (hasExtras(this.extras)) {
                boolean isShown = (boolean) this.extras.get(NewsFeedAdapter.IMPRESSION_EVENT);
                int firstPos = adView.getFirstItemPosition();
                int lastPos = adView.getLastItemPosition();
                Object item = this.extras.get(NewsFeedAdapter.CLICK_EVENT);
                // The item is used both as a CpuItem and as IBasicCPUData. Its category and
                // position are set, and the view is refreshed before visibility is checked.
                if (item instanceof CpuItem) {
                    CpuItem cpuItem = (CpuItem) item;
                    cpuItem.adType = adType;
                    cpuItem.position = adView.adPosition;
                    adView.setIBasicCPUData((IBasicCPUData) item);
                    adView.updateAdView();

                    // Counted only when flagged and the ad's position lies within the visible
                    // range: adPosition 5 with items 3 to 8 visible is logged, while 9 is not.
                    if (isShown && adView.adPosition >= firstPos && adView.adPosition <= lastPos) {
                        Logger2.trace(StringDecoder.decode(""), StringDecoder.decode("") + adView.adPosition + StringDecoder.decode("") + firstPos + StringDecoder.decode("") + lastPos);
                        AdEventLogger.logShown(this.slotId, scene, StringDecoder.decode(""), this.isUserRequest, getRefreshCount(adView));
                        long currentTime = System.currentTimeMillis();
                        if (this.slotId.equalsIgnoreCase(StringDecoder.decode(""))) {
                            // For one slot, two impressions less than 1600 ms apart log an extra
                            // shown event under a suffixed slot id. For example, a previous
                            // impression at 10000 and this one at 11200 gives a gap of 1200. The
                            // timestamp is updated on every impression of that slot.
                            if ((currentTime - AdLoader.lastClickTime) < 1600) {
                                AdEventLogger.logShown(this.slotId + StringDecoder.decode("") + StringDecoder.decode(""), scene, StringDecoder.decode(""), this.isUserRequest, getRefreshCount(adView));
                            }
                            AdLoader.lastClickTime = currentTime;
                        }
                        // Marked so the item is known to be reported, then reloaded and recycled
                        // like the other shown paths.
                        cpuItem.reported = true;
                        reloadAdIfNeeded(this.slotId, activityRef, adView, scene, extras);
                        recycleView(adView);
                    } else {
                        Logger2.trace(StringDecoder.decode(""), StringDecoder.decode("") + firstPos + StringDecoder.decode("") + lastPos + StringDecoder.decode("") + adView.adPosition);
                    }
                }
            } else if (isViewShown(this.extras)) {

                // Non-feed views are logged and recycled once on screen, but not reloaded, because
                // reloadAdIfNeeded needs extras.
                AdEventLogger.logShown(this.slotId, scene, StringDecoder.decode(""), this.isUserRequest, getRefreshCount(adView));
                Logger2.trace(StringDecoder.decode(""), StringDecoder.decode("") + adView.adPosition);
                recycleView(adView);
            }
            // The view's state and on-screen flag are logged after every tracking attempt,
            // whatever branch ran.
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + adView.getViewState());
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + adView.isShown());
        }
    }
}
