/*
 * Feeds a RecyclerView with one list, `items`, that mixes content entries and ad placeholder
 * entries, and picks a row layout for each from the entry's type string. Content rows get a
 * freshly built NewsNativeCpuView bound to the entry, report an impression, and pass clicks back
 * to the entry through the position stored in the row's tag. Ad rows reuse the ad already attached
 * to their AdItem, or else ask the FunAdSdk factory for a FunNativeAd2 and then a FunNativeAd, and
 * if both fail ask the fragment to load one while a loading animation shows. A found ad is drawn
 * in one of three ways: from its native info into the holder's views, as an express ad inside
 * expressContainer, or through the older FunNativeAd show call. Each of these logs a request and
 * attaches an AdInteractionListener that logs clicks, errors and shows. updateItems either appends
 * a page or replaces the list, and chooses between a range insert and a full refresh.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.hot.NewsListFragment;
import com.app.booster.view.NewsNativeCpuView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.milavia.ad.sdk.ChannelNativeAds;
import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.ad.sdk.FunNativeAd2;
import com.milavia.ad.sdk.FunNativeInfo;
import com.milavia.ad.sdk.FunNativeView;
import com.milavia.ad.sdk.FunSimpleAdInteractionListener;
import com.milavia.ad.sdk.channel.ad.nativecpu.BasicCPUData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_NEWS = 0;
    public static final int VIEW_TYPE_AD = 1;

    /**
     * 5 × 60 × 1000 = 300 000 milliseconds, that is five minutes.
     */
    private static final int REFRESH_INTERVAL_MS = 5 * 60 * 1000;
    private static final String STATS_EVENT = StringDecoder.decode("");
    /**
     * Public and not final, so other classes can read these decoded event names and can also
     * reassign them.
     */
    public static String IMPRESSION_EVENT = StringDecoder.decode("");
    public static String CLICK_EVENT = StringDecoder.decode("");
    /**
     * Holds entries for both view types. Ad entries must be AdItem instances, because
     * onBindViewHolder casts them to AdItem. itemsOf and getItems return this same live list
     * rather than a copy, so any change made through them must be followed by a notify call.
     */
    private List<IBasicCPUData> items = new ArrayList<>();
    private NewsListFragment fragment;
    private Activity activity;
    private ImageLoader adLoader;
    private String slotId;
    /**
     * Both values are written only by setShowAds, and both come from RiskConfig levels.
     */
    private int firstAdPosition = 0;
    private int adInterval = 0;
    /**
     * One-shot flags, so each depth milestone is reported at most once for the life of this
     * adapter instance.
     */
    private boolean reported5 = false;
    private boolean reported10 = false;
    private boolean showAds = false;
    private AdRefreshListener listener;

    public NewsFeedAdapter(Activity activity, NewsListFragment fragment, String slotId) {
        this.fragment = fragment;
        this.activity = activity;
        this.adLoader = new ImageLoader(activity);
        this.slotId = slotId;
    }

    /**
     * Static accessor with a raw List type that returns the live list; NewsViewHolder.onClick
     * reads entries through it and casts them.
     */
    public static List itemsOf(NewsFeedAdapter newsFeedAdapter) {
        return newsFeedAdapter.items;
    }

    /**
     * Used by the inner AdViewHolder constructor to build an ImageView with the activity as its
     * Context.
     */
    public static Activity activityOf(NewsFeedAdapter newsFeedAdapter) {
        return newsFeedAdapter.activity;
    }

    /**
     * Takes a bound position. Position 6 is the first to pass the first test, because 5 is not
     * greater than 5, and position 11 is the first to pass the second. If the first bound position
     * is already 12, both events are recorded in the same call.
     */
    private void reportDepthMilestone(int i) {
        if (i > 5 && !reported5) {
            reported5 = true;
            EventReporter.getInstance(BoostApplication.getInstance()).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (i > 10 && !reported10) {
            EventReporter.getInstance(BoostApplication.getInstance()).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
            reported10 = true;
        }
    }

    /**
     * Maps the ad's interaction type to a localized button label. Any other type, including null,
     * returns null, and callers treat null as "hide the button".
     */
    public String getCtaText(FunNativeAd.InteractionType type) {
        if (type == FunNativeAd.InteractionType.TYPE_BROWSE) {
            return activity.getString(R.string.cta_browse);
        }
        if (type == FunNativeAd.InteractionType.TYPE_DIAL) {
            return activity.getString(R.string.cta_dial);
        }
        if (type == FunNativeAd.InteractionType.TYPE_DOWNLOAD) {
            return activity.getString(R.string.cta_download);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Calling equals on the decoded constant means a null type falls through to VIEW_TYPE_NEWS
        // instead of throwing.
        String type = items.get(position).getType();
        return StringDecoder.decode("").equals(type) ? VIEW_TYPE_AD : VIEW_TYPE_NEWS;
    }

    public List<IBasicCPUData> getItems() {
        return items;
    }

    /**
     * The list is emptied only when clear is true and moreData is false. If entries remain
     * afterwards, the new ones are appended and announced as a range starting at the old size:
     * with 20 entries and 10 new ones, this gives notifyItemRangeInserted(20, 10). A null newItems
     * makes addAll throw a NullPointerException.
     */
    public void updateItems(List<IBasicCPUData> newItems, boolean moreData, boolean clear) {
        if (!moreData && clear) {
            items.clear();
        }
        int createdItemsSize = items.size();
        if (createdItemsSize > 0) {
            items.addAll(newItems);
            notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
        } else {
            // The list was empty, either on first load or after the clear above, so a full refresh
            // is used; a range insert would not tell RecyclerView that the rows it was showing are
            // gone.
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsViewHolder) {
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
            IBasicCPUData basicCPUData = items.get(position);
            // Holders are recycled, so the previous row's view must be removed first; otherwise a
            // new view would be stacked on top of it on every bind.
            newsViewHolder.newsItemView.removeAllViews();
            NewsNativeCpuView newsNativeCpuView = new NewsNativeCpuView(activity);
            if (newsNativeCpuView.getParent() != null) {
                ((ViewGroup) newsNativeCpuView.getParent()).removeView(newsNativeCpuView);
            }
            newsNativeCpuView.bindData(basicCPUData, adLoader);
            newsViewHolder.newsItemView.addView(newsNativeCpuView);
            // The tag stores the position at bind time, and onClick uses it as the index into
            // items. This stays valid because updateItems only inserts at the end or rebuilds
            // everything.
            newsViewHolder.newsItemView.setTag(position);
            // Depth milestones are reported only when the fragment's position field is 0.
            if (fragment.position == 0) {
                reportDepthMilestone(position);
            }
            // The impression is reported on every bind, so rebinding the same row reports it
            // again.
            basicCPUData.onImpression(newsViewHolder.newsItemView);
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // This cast depends on getItemViewType having classified the entry as an ad, so
            // ad-typed entries must be AdItem objects.
            AdItem adItem = (AdItem) items.get(position);

            NativeAdWrapper2 adWrapper2 = adItem.getNativeWrapper();

            if (adWrapper2 == null) {//没有广告，则开始加载广告并且绑定Item
                // Tries the FunNativeAd2 factory first, then falls back to FunNativeAd. attachAd
                // is given the position and notifyDataSetChanged, so the item can refresh the
                // whole list later.
                FunNativeAd2 nativeAd2 = FunAdSdk.getAdFactory().getNativeAd2(activity, StringDecoder.decode(""));
                if (nativeAd2 != null) {
                    adWrapper2 = new NativeAdWrapper2(nativeAd2);
                    adItem.attachAd(position, adWrapper2, this::notifyDataSetChanged, fragment);
                } else {
                    FunNativeAd nativeAd = FunAdSdk.getAdFactory().getNativeAd(activity, StringDecoder.decode(""));
                    if (nativeAd != null) {
                        adWrapper2 = new NativeAdWrapper2(nativeAd);
                        adItem.attachAd(position, adWrapper2, this::notifyDataSetChanged, fragment);
                    } else {
                        // When neither ad kind is ready, the fragment is asked to load one, with a
                        // decoded prefix plus the current time in milliseconds as the argument.
                        // adWrapper2 stays null, so the loading branch further down runs.
                        fragment.loadAd(StringDecoder.decode("")+System.currentTimeMillis());
                    }
                }
            }

            // An ad is present, so the loading indicator and express container are hidden and the
            // animation is stopped before rendering.
            if (adWrapper2 != null) {
                adViewHolder.adContainer.setVisibility(View.VISIBLE);
                adViewHolder.expressContainer.setVisibility(View.GONE);
                adViewHolder.loadingLayout.setVisibility(View.GONE);
                adViewHolder.loadingAnimation.setVisibility(View.GONE);
                adViewHolder.loadingAnimation.cancelAnimation();

                // A wrapper holds one of the two ad kinds; a null getNativeAd2 means it wraps a
                // FunNativeAd, which is handled in the else branch.
                FunNativeAd2 funNativeAd2 = adWrapper2.getNativeAd2();
                if (funNativeAd2 != null) {
                    adViewHolder.adContainer.removeAllViews();
                    FunNativeInfo nativeInfo = funNativeAd2.getNativeInfo();
                    // Non-null native info means the ad is drawn from its fields into this row's
                    // views. A null value is handled only when the ad reports the EXPRESS type.
                    if (nativeInfo != null) {

                        adViewHolder.interactionView.setVisibility(View.VISIBLE);
                        // An empty or null description hides its view; the title and icon below
                        // follow the same rule.
                        if (TextUtils.isEmpty(nativeInfo.getDescription())) {
                            adViewHolder.descView.setVisibility(View.GONE);
                        } else {
                            adViewHolder.descView.setText(nativeInfo.getDescription());
                            adViewHolder.descView.setVisibility(View.VISIBLE);
                        }

                        if (TextUtils.isEmpty(nativeInfo.getTitle())) {
                            adViewHolder.titleView.setVisibility(View.GONE);
                        } else {
                            adViewHolder.titleView.setText(nativeInfo.getTitle());
                            adViewHolder.titleView.setVisibility(View.VISIBLE);
                        }

                        if (TextUtils.isEmpty(nativeInfo.getIconUrl())) {
                            adViewHolder.iconView.setVisibility(View.GONE);
                        } else {
                            // In Glide, override(Integer.MIN_VALUE) equals Target.SIZE_ORIGINAL,
                            // so the icon is loaded at its original pixel size.
                            Glide.with(activity).load(nativeInfo.getIconUrl()).apply(new RequestOptions().override(Integer.MIN_VALUE)).into(adViewHolder.iconView);
                        }
                        // interactionView was made visible above, so it stays shown only when
                        // getCtaText recognises the interaction type.
                        String cta = getCtaText(nativeInfo.getInteractionType());
                        if(cta == null) {
                            adViewHolder.interactionView.setVisibility(View.GONE);
                        }else{
                            adViewHolder.interactionView.setText(cta);
                        }

                        View videoView = nativeInfo.getVideoView();
                        // With no video, each image URL gets its own ImageView, added at full size
                        // to imagesContainer and filled by Glide.
                        if (videoView == null) {
                            adViewHolder.videoContainer.setVisibility(View.GONE);
                            adViewHolder.imagesContainer.setVisibility(View.VISIBLE);
                            List<String> imageUrls = nativeInfo.getImageUrls();
                            if (imageUrls != null) {
                                adViewHolder.imagesContainer.removeAllViews();
                                for (String url : imageUrls) {
                                    ImageView thumbImg = new ImageView(activity);
                                    thumbImg.setScaleType(ImageView.ScaleType.FIT_XY);
                                    adViewHolder.imagesContainer.addView(thumbImg, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    Glide.with(activity).load(url).into(thumbImg);
                                }
                            }
                        } else {
                            // A View can have only one parent, and addView throws
                            // IllegalStateException otherwise, so the video is detached first.
                            // Note that this clears every child of the old parent, not just the
                            // video.
                            if (videoView.getParent() != null) {
                                ((ViewGroup) videoView.getParent()).removeAllViews();
                            }
                            adViewHolder.imagesContainer.setVisibility(View.GONE);
                            adViewHolder.videoContainer.setVisibility(View.VISIBLE);
                            adViewHolder.videoContainer.removeAllViews();
                            adViewHolder.videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        }

                        // The logo follows the first non-null channel field, checked in order:
                        // csjNative, ksNative, baiduNative. The baiduNative branch loads a URL
                        // from the ad, with a bundled drawable shown as a placeholder.
                        ChannelNativeAds channelNativeAds = nativeInfo.getChannelNativeAds();
                        if (channelNativeAds.csjNative != null) {//设置csj logo
                            if (adViewHolder.adLogoView != null) {
                                adViewHolder.adLogoView.setVisibility(View.VISIBLE);
                                Glide.with(activity.getApplicationContext()).load(R.drawable.csj_ad_logo).apply(new RequestOptions().override(Integer.MIN_VALUE)).into(adViewHolder.adLogoView);
                            }
                        } else if (channelNativeAds.ksNative != null) {
                            if (adViewHolder.adLogoView != null) {
                                adViewHolder.adLogoView.setVisibility(View.VISIBLE);
                                Glide.with(activity.getApplicationContext()).load(R.drawable.ks_ad_logo).apply(new RequestOptions().override(Integer.MIN_VALUE)).into(adViewHolder.adLogoView);
                            }
                        } else if (channelNativeAds.baiduNative != null) {
                            if (adViewHolder.adLogoView != null) {
                                adViewHolder.adLogoView.setVisibility(View.VISIBLE);
                                String adLogoUrl = ((BasicCPUData) channelNativeAds.baiduNative).getAdLogoUrl();
                                Glide.with(activity.getApplicationContext()).load(adLogoUrl).apply(new RequestOptions().placeholder(R.drawable.baidu_ad_logo).override(Integer.MIN_VALUE)).into(adViewHolder.adLogoView);
                            }
                        } else {//其它类型就隐藏
                            adViewHolder.adLogoView.setVisibility(View.GONE);
                        }
                        // When gdtNative is null, every adContainer child that is neither a
                        // FunNativeView nor express_ad_view becomes INVISIBLE, which keeps its
                        // space in the layout. Otherwise those children are made VISIBLE.
                        if (channelNativeAds.gdtNative == null) {
                            final int childCount = adViewHolder.adContainer.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View childAt = adViewHolder.adContainer.getChildAt(i);
                                if (!(childAt instanceof FunNativeView) && childAt.getId() != R.id.express_ad_view) {
                                    childAt.setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            final int childCount = adViewHolder.adContainer.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View childAt = adViewHolder.adContainer.getChildAt(i);
                                if (!(childAt instanceof FunNativeView) && childAt.getId() != R.id.express_ad_view) {
                                    childAt.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // The binder receives the ad and both click lists. expressAdView is
                        // detached from its parent so FunNativeView.inflate can wrap it; the
                        // result is then added to adContainer and set on the binder before show is
                        // called.
                        NativeAdBinder adBinder = new NativeAdBinder(funNativeAd2, adViewHolder.clickableViews, adViewHolder.expressClickViews);
                        ViewGroup adView = (ViewGroup) adViewHolder.expressAdView.getParent();
                        if (adView != null) {
                            adView.removeAllViews();
                        }
                        FunNativeView funExpressAdView = FunNativeView.inflate(activity, adViewHolder.expressAdView);
                        adViewHolder.adContainer.addView(funExpressAdView);
                        adBinder.setFunNativeView(funExpressAdView);

                        // The request is logged before show, under slotId plus a decoded suffix.
                        // AdEventListener wraps the channel ads and a per-slot
                        // AdInteractionListener.
                        AdEventLogger.logRequest(StringDecoder.decode(""), slotId + StringDecoder.decode(""), StringDecoder.decode(""), false);
                        funNativeAd2.show(activity, adBinder, StringDecoder.decode(""), new AdEventListener(activity, nativeInfo.getChannelNativeAds(), slotId + StringDecoder.decode(""), new AdInteractionListener(slotId)));
                    } else if (funNativeAd2.getNativeType() == FunNativeAd2.NativeType.EXPRESS) {
                        adViewHolder.expressContainer.removeAllViews();
                        adViewHolder.adContainer.setVisibility(View.GONE);
                        adViewHolder.expressContainer.setVisibility(View.VISIBLE);

                        AdEventLogger.logRequest(StringDecoder.decode(""), slotId + StringDecoder.decode(""), StringDecoder.decode(""), false);
                        funNativeAd2.show(activity, new NativeAdWrapper.ExpressAdConfig(funNativeAd2, adViewHolder.expressContainer), StringDecoder.decode(""), new AdInteractionListener(slotId));
                    }
                } else {//funNativeAd2 == null
                    // This is the FunNativeAd path. It mirrors the native-info path but sets no
                    // title, and it hands expressAdView and the click lists directly to
                    // nativeAd.show.
                    FunNativeAd nativeAd = adWrapper2.getNativeAd();
                    adViewHolder.loadingLayout.setVisibility(View.GONE);
                    adViewHolder.loadingAnimation.cancelAnimation();

                    adViewHolder.itemView.setVisibility(View.VISIBLE);
                    adViewHolder.adContainer.setVisibility(View.VISIBLE);
                    adViewHolder.interactionView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(nativeAd.getDescription())) {
                        adViewHolder.descView.setVisibility(View.GONE);
                    } else {
                        adViewHolder.descView.setText(nativeAd.getDescription());
                        adViewHolder.descView.setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(nativeAd.getIconUrl())) {
                        adViewHolder.iconView.setVisibility(View.GONE);
                    } else {
                        Glide.with(activity).load(nativeAd.getIconUrl()).apply(new RequestOptions().override(Integer.MIN_VALUE)).into(adViewHolder.iconView);
                    }
                    String cta = getCtaText(nativeAd.getInteractionType());
                    if(cta == null) {
                        adViewHolder.interactionView.setVisibility(View.GONE);
                    }else{
                        adViewHolder.interactionView.setText(cta);
                    }

                    View videoView = nativeAd.getVideoView();
                    if (videoView == null) {
                        adViewHolder.videoContainer.setVisibility(View.GONE);
                        adViewHolder.imagesContainer.setVisibility(View.VISIBLE);
                        List<String> imageUrls = nativeAd.getImageUrls();
                        if (imageUrls != null) {
                            adViewHolder.imagesContainer.removeAllViews();
                            for (String url : imageUrls) {
                                ImageView thumbImg = new ImageView(activity);
                                thumbImg.setScaleType(ImageView.ScaleType.FIT_XY);
                                adViewHolder.imagesContainer.addView(thumbImg, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                Glide.with(activity).load(url).into(thumbImg);
                            }
                        }
                    } else {
                        if (videoView.getParent() != null) {
                            ((ViewGroup) videoView.getParent()).removeAllViews();
                        }
                        adViewHolder.imagesContainer.setVisibility(View.GONE);
                        adViewHolder.videoContainer.setVisibility(View.VISIBLE);
                        adViewHolder.videoContainer.removeAllViews();
                        adViewHolder.videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }

                    ChannelNativeAds channelNativeAds = nativeAd.getChannelNativeAds();
                    if (channelNativeAds.csjNative != null) {//设置csj logo
                        if (adViewHolder.adLogoView != null) {
                            adViewHolder.adLogoView.setVisibility(View.VISIBLE);
                            Glide.with(activity.getApplicationContext()).load(R.drawable.csj_ad_logo).apply(new RequestOptions().override(Integer.MIN_VALUE)).into(adViewHolder.adLogoView);
                        }
                    } else if (channelNativeAds.ksNative != null) {
                        if (adViewHolder.adLogoView != null) {
                            adViewHolder.adLogoView.setVisibility(View.VISIBLE);
                            Glide.with(activity.getApplicationContext()).load(R.drawable.ks_ad_logo).apply(new RequestOptions().override(Integer.MIN_VALUE)).into(adViewHolder.adLogoView);
                        }
                    } else if (channelNativeAds.baiduNative != null) {
                        if (adViewHolder.adLogoView != null) {
                            adViewHolder.adLogoView.setVisibility(View.VISIBLE);
                            String adLogoUrl = ((BasicCPUData) channelNativeAds.baiduNative).getAdLogoUrl();
                            Glide.with(activity.getApplicationContext()).load(adLogoUrl).apply(new RequestOptions().placeholder(R.drawable.baidu_ad_logo).override(Integer.MIN_VALUE)).into(adViewHolder.adLogoView);
                        }
                    } else {
                        // The existing comment reads "hide for other types": any channel not
                        // matched above gets no logo.
                        adViewHolder.adLogoView.setVisibility(View.GONE);//其它类型就隐藏
                    }

                    if (channelNativeAds.gdtNative == null) {
                        final int childCount = adViewHolder.adContainer.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = adViewHolder.adContainer.getChildAt(i);
                            if (!(childAt instanceof FunNativeView) && childAt.getId() != R.id.express_ad_view) {
                                childAt.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        final int childCount = adViewHolder.adContainer.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = adViewHolder.adContainer.getChildAt(i);
                            if (!(childAt instanceof FunNativeView) && childAt.getId() != R.id.express_ad_view) {
                                childAt.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    AdEventLogger.logRequest(StringDecoder.decode(""), slotId + StringDecoder.decode(""), StringDecoder.decode(""), false);
                    nativeAd.show(activity, adViewHolder.expressAdView, adViewHolder.clickableViews, adViewHolder.expressClickViews, new AdEventListener(activity, channelNativeAds, slotId + StringDecoder.decode(""), new AdInteractionListener(slotId)));
                }
            } else {//adWrapper2 == null
                // No ad is available yet. AdSwitch is refreshed, then queried. When it is enabled
                // the row shows neither the ad nor the loader; otherwise the loading animation
                // plays and adContainer is INVISIBLE, so it keeps its space.
                AdSwitch.refresh();
                if (AdSwitch.isEnabled()) {
                    adViewHolder.adContainer.setVisibility(View.GONE);
                    adViewHolder.loadingLayout.setVisibility(View.GONE);
                    adViewHolder.loadingAnimation.setVisibility(View.GONE);
                } else {
                    adViewHolder.adContainer.setVisibility(View.INVISIBLE);
                    adViewHolder.loadingLayout.setVisibility(View.VISIBLE);
                    adViewHolder.loadingAnimation.setVisibility(View.VISIBLE);
                    adViewHolder.loadingAnimation.playAnimation();
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Maps each view type to its layout; any other view type returns null.
        switch (viewType) {
            case VIEW_TYPE_NEWS:
                return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_feed_item, parent, false));
            case VIEW_TYPE_AD:
                return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_self_render_ad_view, parent, false));
            default:
                return null;
        }
    }

    public void setListener(AdRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses one of two decoded keys depending on the flag, maps it to a risk level, and uses
     * that level's value as firstAdPosition. adInterval always comes from SIX_RISK, whatever the
     * flag is.
     */
    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
        String key = StringDecoder.decode(showAds ? "" : "");
        RiskConfig.RiskLevelConfig riskConfig = RiskConfig.getRiskConfig(AdConfigKeys.levelByKey.get(key));
        firstAdPosition = riskConfig.value;
        adInterval = RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.SIX_RISK).value;
    }

    /**
     * Callback interface whose instance is stored by setListener.
     */
    public interface AdRefreshListener {
        void onRefresh();
    }

    /**
     * Inner, non-static holder base, so each instance keeps a reference to its enclosing adapter.
     */
    public class BaseAdHolder extends RecyclerView.ViewHolder {
        public BaseAdHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the views of the self-rendered ad layout. titleView is looked up by an id from
     * com.kwad.sdk.R, and iconView is a new ImageView that is not part of the inflated layout.
     */
    public class AdViewHolder extends BaseAdHolder {
        public List<View> clickableViews = new ArrayList<>();
        public List<View> expressClickViews = new ArrayList<>();
        public TextView titleView, descView, interactionView;
        public ImageView iconView;
        public LinearLayout imagesContainer;
        public ImageView adLogoView;
        public FrameLayout videoContainer;
        public ConstraintLayout expressAdView;
        public NativeAdContainer adContainer, expressContainer;
        public RelativeLayout loadingLayout;
        public LottieAnimationView loadingAnimation;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(com.kwad.sdk.R.id.title);
            descView = itemView.findViewById(R.id.desc);
            iconView = new ImageView(activityOf(NewsFeedAdapter.this));
            imagesContainer = itemView.findViewById(R.id.images);
            adLogoView = itemView.findViewById(R.id.ad_logo);
            videoContainer = itemView.findViewById(R.id.video_container);
            interactionView = itemView.findViewById(R.id.interaction);
            expressAdView = itemView.findViewById(R.id.express_ad_view);
            loadingLayout = itemView.findViewById(R.id.rl_load);
            loadingAnimation = itemView.findViewById(R.id.load_animation);
            adContainer = itemView.findViewById(R.id.ad_container);
            expressContainer = itemView.findViewById(R.id.ad_express);

            // These eight views are the click targets handed to the ad SDK; expressClickViews
            // holds only the call-to-action view.
            clickableViews.add(expressAdView);
            clickableViews.add(interactionView);
            clickableViews.add(videoContainer);
            clickableViews.add(imagesContainer);
            clickableViews.add(iconView);

            clickableViews.add(descView);
            clickableViews.add(titleView);
            clickableViews.add(adContainer);

            expressClickViews.add(interactionView);
        }
    }

    /**
     * Clicks on newsItemView are routed to onClick below.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout newsItemView;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            newsItemView = itemView.findViewById(R.id.news_item_view);
            newsItemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reads back the position tag set in onBindViewHolder. A missing tag would fail when
            // unboxed to int. The entry then handles the click itself.
            int position = (int) view.getTag();
            IBasicCPUData data = (IBasicCPUData) itemsOf(NewsFeedAdapter.this).get(position);
            data.handleClick(view);

        }
    }

    /**
     * Static listener that carries the slot id. Each callback calls super first, then logs through
     * AdEventLogger using slotId plus a decoded suffix.
     */
    public static class AdInteractionListener extends FunSimpleAdInteractionListener {

        private String slotId;

        public AdInteractionListener(String slotId) {
            this.slotId = slotId;
        }

        @Override
        public void onAdClicked(String type, String bidId, String channelId) {
            super.onAdClicked(type, bidId, channelId);
            AdEventLogger.logClick(type, slotId + StringDecoder.decode(""), StringDecoder.decode(""));
        }

        @Override
        public void onAdError(String errorCode) {
            super.onAdError(errorCode);
            AdEventLogger.logError(errorCode, StringDecoder.decode(""), slotId + StringDecoder.decode(""), StringDecoder.decode(""), false, 0);
        }

        @Override
        public void onAdShow(String type, String bidId, String channelId) {
            super.onAdShow(type, bidId, channelId);
            AdEventLogger.logShow(type, slotId + StringDecoder.decode(""), StringDecoder.decode(""), false, 0);
        }
    }
}
