/*
 * Shows one channel's paged news feed in a RecyclerView inside a pull-to-refresh and load-more
 * layout, with empty ad slots placed between news items. The presenter loads pages and reports
 * back through onNewsLoaded or onNewsLoadFailed. onNewsLoaded caches the raw page under cacheKey,
 * has prepareItems add ad slots and start an ad request, and hands the result to the adapter. When
 * scrolling stops or the fragment resumes visible, loadAdsOnScreen binds native ads to visible
 * empty slots. The adapter and layoutManager are created in onVisibleUpdate and the presenter in
 * onCreateView, so every callback that touches them depends on those having run.
 */
package com.app.booster.ui.hot;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseLazyFragment;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.fl.ad.SyncFLAdLoader;
import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.ad.sdk.FunNativeAd2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.util.AdError;
import app.util.AdEventLogger;
import app.util.AdItem;
import app.util.AdLoadListener;
import app.util.AdLoader;
import app.util.ClickGuard;
import app.util.AdConfigKeys;
import app.util.RiskConfig;
import app.util.CpuItem;
import org.greenrobot.eventbus.EventBus;
import app.util.FragmentNewListBinding;
import app.util.NativeAdWrapper2;
import app.util.NetworkUtils2;
import app.util.NewsChannel;
import app.util.NewsFeedAdapter;
import app.util.NewsItemAnimator;
import app.util.NewsListCallbackHandler;
import app.util.NewsLoadedEvent;
import app.util.NewsPresenter;
import app.util.OnLoadMoreListener;
import app.util.OnRefreshListener;
import app.util.RefreshLayout;
import app.util.DisplayUtils;
import app.util.SessionManager;
import app.util.StringDecoder;
import app.util.ToastUtils;
import app.util.EventReporter;

/**
 * 包括了广告相关的处理！
 */
public class NewsListFragment extends BaseLazyFragment implements NewsPresenter.Callback, View.OnClickListener {

	/**
	 * Bundle keys shared by newInstance, which writes them, and initArguments, which reads them,
	 * so both sides always use the same names.
	 */
	public static final String ARG_CHANNEL_TYPE = StringDecoder.decode("");
	public static final String ARG_CHANNEL_NAME = StringDecoder.decode("");
	public static final String ARG_CACHE_ENABLED = StringDecoder.decode("");
	public static final String ARG_IS_VIDEO = StringDecoder.decode("");
	public static final String ARG_SOURCE = StringDecoder.decode("");
	public static final String ARG_POSITION = StringDecoder.decode("");
	/**
	 * Appended to source to form the ad scene name, used both for the loader in loadAd and by
	 * getAdScene.
	 */
	private static final String AD_SUFFIX = StringDecoder.decode("");
	/**
	 * Spacing of the news and ad alternation: with 2, every odd overall list index becomes an ad
	 * slot.
	 */
	public static final int PRELOAD_COUNT = 2;

	private static final String TAG = NewsListFragment.class.getSimpleName();
	private FragmentNewListBinding binding;
	private NewsPresenter presenter;


	/**
	 * Defaults that stay in place when the fragment has no arguments.
	 */
	private int channelType = 0;
	private String channelName = "";
	private boolean cacheEnabled = false;
	private boolean isVideo = false;
	private String source = "";
	/**
	 * Index of this channel, stored with the scroll statistic in updateMaxPosition and reported in
	 * onResumeVisible.
	 */
	public int position = 0;

	private NewsFeedAdapter adapter;
	// 缓存 key 为 source + hashCode
	private String cacheKey;

	public boolean visible;
	/**
	 * 用户是否进行了滚动
	 */
	public boolean userScrolling;
	public boolean atTop;
	/**
	 * 当Fragment可见时
	 */
	public boolean started;
	/**
	 * 当Fragment暂停时
	 */
	public boolean paused;

	/**
	 * Built on the first refresh result that is not a load-more, then reused for every later one.
	 */
	private Animator slideInAnimator;
	private Animator slideOutAnimator;
	private AnimatorSet animatorSet;

	/**
	 * Created in onVisibleUpdate; every visible-range query in this class reads it.
	 */
	public LinearLayoutManager layoutManager;

	/**
	 * Counts attempts per key: the counter goes 0 to 1 to 2, and each of those retries; on
	 * reaching 3 the key is dropped, so a key gets three requests if each failure is counted once.
	 */
	private final int MAX_AD_RETRY = 3;
	/**
	 * Compared with presenter.getPage() to tell a first page, which replaces the list, from a
	 * later page, which appends.
	 */
	private final int INITIAL_PAGE = 1;
	private boolean firstLoad = true;
	// 暂停后置为 true，返回时据此判断是否需要自动刷新
	private boolean needRefresh = false;

	/**
	 * Compared case-insensitively with an item's type in reportExposure to choose which event is
	 * logged.
	 */
	private String defaultType = StringDecoder.decode("");

	/**
	 * Guards that stop a refresh or load-more from starting while a request is flagged;
	 * onNewsLoaded clears both.
	 */
	private boolean refreshing = false;
	private boolean loadingMore = false;
	/**
	 * Each prepareItems call makes a new key from the current time, so each batch's retries are
	 * counted separately.
	 */
	private Map<String, Integer> adRetryCounts = new HashMap<String, Integer>();

	/**
	 * Set from the risk gate in onVisibleUpdate; when false, prepareItems adds no ad slots.
	 */
	private boolean adEnabled = true;

	public NewsListFragment() {
	}

	/**
	 * Leaves the defaults in place when no arguments were set.
	 */
	private void initArguments() {
		if (getArguments() != null) {
			channelType = getArguments().getInt(ARG_CHANNEL_TYPE);
			channelName = getArguments().getString(ARG_CHANNEL_NAME);
			cacheEnabled = getArguments().getBoolean(ARG_CACHE_ENABLED);
			isVideo = getArguments().getBoolean(ARG_IS_VIDEO);
			source = getArguments().getString(ARG_SOURCE);
			position = getArguments().getInt(ARG_POSITION);
		}
	}

	/**
	 * 新闻与广告位交替插入列表；广告位在进入列表时为空的 AdItem，加载到广告后再绑定。
	 *
	 * @param isRefresh 是否为第一页
	 */
	private List<IBasicCPUData> prepareItems(final boolean isRefresh, List<IBasicCPUData> newsList) {

		// 移除指定类型的数据
		for (Iterator<IBasicCPUData> iterator = newsList.iterator(); iterator.hasNext(); ) {
			// Drops items of one filtered type. Removing through the iterator is what lets the
			// list be changed during the loop, and it changes the caller's list, which is why
			// callers pass a copy when they keep the original.
			IBasicCPUData item = iterator.next();
			if (StringDecoder.decode("").equals(item.getType())) {
				iterator.remove();
			}
		}

		final List<IBasicCPUData> finalNewsList = new ArrayList<>();
		int totalNewsCount = newsList.size();

		// Offsets the alternation by the current adapter size so a load-more page continues the
		// pattern. Example: a refresh of three news items gives N A N A N; a later page added to
		// those 5 items starts at 5 % 2 = 1, so it begins with an ad slot.
		int initialNewsSize = isRefresh ? 0 : adapter.getItemCount();
		// 新闻和广告位相隔排列
		for (int i = 0; !newsList.isEmpty(); i++) {
			if (adEnabled && (i + initialNewsSize) % PRELOAD_COUNT != 0) {
				AdItem adItem = new AdItem();
				finalNewsList.add(adItem);
			} else {
				finalNewsList.add(newsList.remove(0));
			}
		}
		// One ad request per batch. The time suffix makes the retry key unique.
		loadAd(StringDecoder.decode("") + System.currentTimeMillis());

		return finalNewsList;
	}

	/**
	 * 刷新列表
	 */
	private void refreshAdapter() {
		// Passed to bindAd as the refresh callback for FunNativeAd2 slots.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Passed to bindAd as the refresh callback for FunNativeAd slots.
	 */
	private void notifyAdapter() {
		adapter.notifyDataSetChanged();
	}

	public static NewsListFragment newInstance(int channelType, String channelName, boolean cacheEnabled, boolean isVideo, String source, int position) {
		NewsListFragment fragment = new NewsListFragment();
		Bundle args = new Bundle();
		args.putBoolean(ARG_IS_VIDEO, isVideo);
		args.putInt(ARG_CHANNEL_TYPE, channelType);
		args.putString(ARG_CHANNEL_NAME, channelName);
		args.putBoolean(ARG_CACHE_ENABLED, cacheEnabled);
		args.putInt(ARG_POSITION, position);
		args.putString(ARG_SOURCE, source);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Logs each visible CpuItem of the matching category at most once, marking it exposed so later
	 * scrolls skip it. The pos >= 0 check covers the case where the layout manager reports no
	 * visible position.
	 */
	private void reportExposure() {

		List<IBasicCPUData> models = adapter.getItems();

		int end = layoutManager.findLastVisibleItemPosition();
		int start = layoutManager.findFirstVisibleItemPosition();
		if (models != null) {
			for (int pos = start; pos >= 0 && pos <= end && pos < models.size(); pos++) {
				IBasicCPUData item = models.get(pos);
				if (item instanceof CpuItem && StringDecoder.decode("").equalsIgnoreCase(((CpuItem) item).category) && !((CpuItem) item).exposed) {
					((CpuItem) item).exposed = true;
					boolean isDefaultType = item.getType().equalsIgnoreCase(defaultType);
					if (isDefaultType) {
						AdEventLogger.logEvent(StringDecoder.decode(isVideo ? "" : ""), isVideo + "", StringDecoder.decode(""), false, ((CpuItem) item).reportData);
					} else {
						AdEventLogger.logEvent(StringDecoder.decode(isVideo ? (((CpuItem) item).subType == 0 ? "" : "") : ""), isVideo + "", StringDecoder.decode(""), false, ((CpuItem) item).reportData);
						// Only the branch for items that are not of the default type stamps the
						// shared last-click time.
						AdLoader.lastClickTime = System.currentTimeMillis();
					}
				}
			}
		}
	}

	/**
	 * 刷新数据
	 */
	private void refresh() {
		presenter.refresh();
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		presenter.loadMore();
	}

	/**
	 * 下拉刷新与上拉加载
	 */
	private void setupRefreshLayout() {
		// Wires both gestures. Each listener returns early while refreshing is set.
		binding.refreshLayout.setOnRefreshListener(new RefreshListener());
		binding.refreshLayout.setEnableLoadMore(false);
		binding.refreshLayout.setOnLoadMoreListener(new LoadMoreListener());
		binding.refreshLayout.setEnableLoadMore(true);
	}

	/**
	 * Ignores the gesture while a refresh is flagged. If a load-more is flagged, it closes the
	 * refresh indicator and then still starts a fresh first-page request.
	 */
	public class RefreshListener implements OnRefreshListener {
		@Override
		public void onRefresh(@NonNull RefreshLayout refreshLayout) {
			binding.refreshLayout.setEnableRefresh(true);
			if (refreshing) {
				return;
			}
			if (loadingMore) {
				binding.refreshLayout.finishRefresh();
			}
			refreshing = true;
			loadingMore = false;
			refresh();
		}
	}

	/**
	 * Checks the same refreshing flag as RefreshListener and sets it before asking the presenter
	 * for the next page, so further load-more gestures are ignored until onNewsLoaded clears it.
	 */
	public class LoadMoreListener implements OnLoadMoreListener {
		@Override
		public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
			binding.refreshLayout.setEnableLoadMore(true);

			if (refreshing) {
				return;
			}
			if (loadingMore) {
				binding.refreshLayout.finishLoadMore();
			}
			refreshing = true;
			loadingMore = false;
			loadMore();
		}
	}

	/**
	 * Tracks, across all channels through HotNewsFragment's static fields, the furthest
	 * last-visible position and the channel that reached it. Because the test is <=, a tie moves
	 * the record: with firstStatCount 10 and target 10 from channel 3, secondStatCount becomes 3.
	 */
	private void updateMaxPosition(int targetAdPosition) {
		// 记录最大的可见位置及所在频道
		if (HotNewsFragment.firstStatCount <= targetAdPosition) {
			HotNewsFragment.firstStatCount = targetAdPosition;
			HotNewsFragment.secondStatCount = position;
		}
	}

	/**
	 * 为可见区域内的广告位加载广告，通过 layoutManager 获取可见范围。
	 */
	private void loadAdsOnScreen() {
		// The last visible position serves both as the statistic and as the loop bound.
		int lastAdPosition = layoutManager.findLastVisibleItemPosition();
		// 记录最大的可见位置
		updateMaxPosition(lastAdPosition);

		// Walks from the first visible position up to, but not including, the last visible one.
		for (int i = layoutManager.findFirstVisibleItemPosition(); i < lastAdPosition; i++) {
			IBasicCPUData rv = adapter.getItems().get(i);
			if (rv instanceof AdItem) {
				AdItem adItem = (AdItem) rv;

				// 未绑定广告且距上次加载超过5分钟时才加载
				if (adItem.getNativeAd() == null && (System.currentTimeMillis() - adItem.getLoadTime() > 300000L)) {
					// 优先使用 FunNativeAd2
					FunNativeAd2 nativeAd2 = FunAdSdk.getAdFactory().getNativeAd2(getContext(), StringDecoder.decode(""));

					// Tries the FunNativeAd2 factory first, then FunNativeAd, and requests new ads
					// only when neither has one ready. Both ad kinds are wrapped in
					// NativeAdWrapper2.
					if (nativeAd2 != null) {
						adItem.bindAd(i, new NativeAdWrapper2(nativeAd2), NewsListFragment.this::refreshAdapter, NewsListFragment.this);
						// 只刷新当前position
						adapter.notifyItemChanged(i);
					} else {
						FunNativeAd nativeAd = FunAdSdk.getAdFactory().getNativeAd(getContext(), StringDecoder.decode(""));
						if (nativeAd != null) {
							adItem.bindAd(i, new NativeAdWrapper2(nativeAd), NewsListFragment.this::notifyAdapter, NewsListFragment.this);
							// 只刷新当前position
							adapter.notifyItemChanged(i);
						} else {
							// When that request succeeds, onAdLoaded refreshes the visible slots
							// that are still empty.
							loadAd(StringDecoder.decode("") + System.currentTimeMillis());
						}
					}
				}
			}
		}
	}

	/**
	 * 加载广告，失败时按 key 计数重试，最多 3 次。
	 */
	public void loadAd(String key) {
		// Seeds the counter so the later increments in the callbacks never unbox null.
		if (adRetryCounts.get(key) == null) {
			adRetryCounts.put(key, 0);
		}

		// Asks for three ads per request at the screen width in dp, with this fragment as
		// lifecycle owner and the same scene string getAdScene returns.
		SyncFLAdLoader loader = new SyncFLAdLoader.Builder(BoostApplication.getInstance()).setLifecycleOwner(this).setExpressWidth(DisplayUtils.getScreenWidthDp()).setSid(StringDecoder.decode("")).setChannelKey(StringDecoder.decode("")).setAdCount(3).setScene(source + AD_SUFFIX).build();
		loader.setListener(new AdLoadListener() {
			@Override
			public void onError(AdError error) {
				super.onError(error);
				// Retries with the same key until the count reaches MAX_AD_RETRY, then removes the
				// key.
				adRetryCounts.put(key, adRetryCounts.get(key) + 1);
				if (adRetryCounts.get(key) < MAX_AD_RETRY) {
					loadAd(key);
				} else {
					adRetryCounts.remove(key);
				}
			}

			@Override
			public void onAdLoaded(boolean fromCache) {
				super.onAdLoaded(fromCache);
				// 广告加载成功后，刷新可见区域内尚未绑定广告的广告位
				if (getView() == null) {
					return;
				}

				int adPosition = layoutManager.findFirstVisibleItemPosition();
				int end = layoutManager.findLastVisibleItemPosition();
				// Rebinds only visible slots without an ad, so the adapter can attach the newly
				// loaded ads to them.
				while (adPosition < end) {
					List<IBasicCPUData> rvs = adapter.getItems();
					if (rvs.size() > 0) {
						IBasicCPUData rv = rvs.get(adPosition);
						if (rv instanceof AdItem) {
							AdItem adItem = (AdItem) rv;
							if (adItem.getNativeAd() == null) {
								adapter.notifyItemChanged(adPosition);
							}
						}
					}
					adPosition++;
				}
			}

			@Override
			public void onAdFailed(final AdError error) {
				super.onAdFailed(error);
				// Unlike onError, this returns before counting when the view is gone, so no retry
				// is made and the key stays in the map.
				if (getView() == null) {
					return;
				}
				adRetryCounts.put(key, adRetryCounts.get(key) + 1);
				if (adRetryCounts.get(key) < MAX_AD_RETRY) {
					loadAd(key);
				} else {
					adRetryCounts.remove(key);
				}
			}
		});

		loader.requestAd();
	}

	@Override
	public void onNewsLoaded(List<IBasicCPUData> newsList) {
		binding.loadingView.setVisibility(View.GONE);
		binding.loadingAnimView.cancelAnimation();

		// Leaving the empty state turns pull-to-refresh back on, since onNewsLoadFailed turns it
		// off.
		if (binding.emptyDataIvViewNewsListFragment.getVisibility() == View.VISIBLE) {
			binding.emptyDataIvViewNewsListFragment.setVisibility(View.GONE);
			binding.refreshLayout.setEnableRefresh(true);
		}

		if (newsList.size() > 0) {
			// Caches a copy of the raw page before prepareItems removes items from it and adds ad
			// slots.
			SessionManager.getInstance().put(cacheKey, new ArrayList<>(newsList));
			newsList = prepareItems(presenter.getPage() == INITIAL_PAGE, newsList);
			adapter.updateItems(newsList, false, presenter.getPage() == INITIAL_PAGE);
		} else if (presenter.getPage() > INITIAL_PAGE) {
			binding.refreshLayout.finishRefresh();
		}
		loadingMore = false;
		refreshing = false;
		if (presenter.isLoadingMore()) {
			binding.refreshLayout.finishLoadMore();
		}
		binding.refreshLayout.finishRefresh();

		// Runs only for refresh results, not load-more pages.
		if (!presenter.isLoadingMore()) {
			if (channelType == NewsChannel.CHANNEL_RECOMMEND.channelId) {
				EventBus.getDefault().post(new NewsLoadedEvent());
			}

			// The tip slides from 85dp to 45dp over 500 ms, holds for 1 s, then slides to -45 over
			// 500 ms.
			if (animatorSet == null) {
				slideInAnimator = ObjectAnimator.ofFloat(binding.refreshTipView, StringDecoder.decode(""), DisplayUtils.dpToPx(BoostApplication.getInstance().getApplicationContext(), 85), DisplayUtils.dpToPx(BoostApplication.getInstance().getApplicationContext(), 45));
				slideInAnimator.setDuration(500);
				slideOutAnimator = ObjectAnimator.ofFloat(binding.refreshTipView, StringDecoder.decode(""), DisplayUtils.dpToPx(BoostApplication.getInstance().getApplicationContext(), 45), -45.0F);
				slideOutAnimator.setStartDelay(1000);
				slideOutAnimator.setDuration(500);

				animatorSet = new AnimatorSet();
				animatorSet.playSequentially(slideInAnimator, slideOutAnimator);
				animatorSet.start();
			} else {
				// Ending first makes a running set jump to its final state so the restart plays
				// from the beginning.
				animatorSet.end();
				animatorSet.start();
			}
		}
	}

	@Override
	public void onNewsLoadFailed() {
		// A failed first page resets paging. If cached items exist, the cache is kept on screen;
		// otherwise the empty view is shown and pull-to-refresh is turned off until it is tapped.
		if (presenter.getPage() == INITIAL_PAGE) {
			presenter.resetPage();
			refreshing = false;
			loadingMore = true;
			binding.refreshLayout.finishRefresh();
			if (cacheEnabled && SessionManager.getInstance().get(cacheKey).size() > 0) {
				return;
			}
			binding.emptyDataIvViewNewsListFragment.setVisibility(View.VISIBLE);
			binding.refreshLayout.setEnableRefresh(false);
		}
		refreshing = false;
		loadingMore = true;
		binding.refreshLayout.finishRefresh();
		if (presenter.isLoadingMore()) {
			binding.refreshLayout.finishLoadMore();
		}

		// A toast is shown only when there is no network; other failures are silent.
		if (!NetworkUtils2.isNetworkAvailable(BoostApplication.getInstance())) {
			ToastUtils.show(BoostApplication.getInstance().getString(R.string.network_unavailable_text));
		}
	}

	/**
	 * 判断一个位置是否可见
	 */
	public boolean isPositionVisible(int position) {
		// Both ends of the visible range count as visible.
		int firstPosition = layoutManager.findFirstVisibleItemPosition();
		int lastPosition = layoutManager.findLastVisibleItemPosition();
		if (position < firstPosition) {
			return false;
		}
		if (position > lastPosition) {
			return false;
		}
		return true;
	}

	@Override
	public String getAdScene() {
		return source + AD_SUFFIX;
	}

	@Override
	public void onLazyLoad() {
		super.onLazyLoad();
		// The first data request happens here, on the lazy load.
		refresh();
	}

	@Override
	public void onClick(View view) {
		// Drops repeated taps that come too fast.
		if (ClickGuard.isFastClick(view)) {
			return;
		}
		switch (view.getId()) {
			case R.id.emptyDataIvViewNewsListFragment:
				refresh();
				break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initArguments();
		// Combines source with this instance's hash code, and onDestroy removes it.
		cacheKey = source + hashCode();

		getLifecycle().addObserver(new LifecycleObserver() {
			@OnLifecycleEvent(Lifecycle.Event.ON_ANY)
			public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_list, container, false);

		binding = FragmentNewListBinding.bind(view);
		// Created here because onVisibleUpdate and the load callbacks call into the presenter.
		presenter = new NewsPresenter(getContext(), channelType, new NewsPresenter.CallbackHolder(this));

		binding.setPresenter(presenter);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops this instance's cached page along with the fragment.
		SessionManager.getInstance().remove(cacheKey);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
		userScrolling = false;
		atTop = false;
		started = false;
		// Arms the auto-refresh check in onResumeVisible.
		needRefresh = true;
		presenter.pause();
	}

	@Override
	public void onVisibleUpdate() {
		super.onVisibleUpdate();

		// Video channels use the medium-risk gate and other channels the no-risk gate. When no
		// config is found, adEnabled keeps its earlier value.
		if (isVideo) {
			final RiskConfig.RiskLevelConfig config = RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.MEDIUM_RISK);
			if (config != null) {
				adEnabled = config.checkGate();
			}
		} else {
			final RiskConfig.RiskLevelConfig config = RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.NO_RISK);
			if (config != null) {
				adEnabled = config.checkGate();
			}
		}

		// A new adapter is built on each call. When caching is on, it is refilled from the cached
		// raw page.
		adapter = new NewsFeedAdapter(getActivity(), this, source);
		adapter.setShowAds(isVideo);
		// 如果有缓存数据，直接显示缓存数据
		if (cacheEnabled) {
			// Copied because prepareItems changes the list it is given.
			List<IBasicCPUData> newsList = new ArrayList<>(SessionManager.getInstance().get(cacheKey));
			if (newsList.size() > 0) {
				newsList = prepareItems(presenter.getPage() == INITIAL_PAGE, newsList);
				adapter.updateItems(newsList, true, false);
			}
		}
		adapter.setListener(() -> NewsListFragment.this.loadMore());
		binding.emptyDataIvViewNewsListFragment.setOnClickListener(this);

		layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
		binding.recyclerView.setLayoutManager(layoutManager);
		binding.recyclerView.setAdapter(adapter);
		binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Exposure is checked on every scroll state change, but ads load only once
				// scrolling is idle.
				userScrolling = true;
				reportExposure();
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					loadAdsOnScreen();
				}
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		RecyclerView.ItemAnimator itemAnimator = new NewsItemAnimator();
		// The 800 ms change animation plays on notifyItemChanged, such as when a slot gets its ad.
		itemAnimator.setChangeDuration(800);
		binding.recyclerView.setItemAnimator(itemAnimator);

		setupRefreshLayout();
	}

	@Override
	public void onResumeVisible() {
		super.onResumeVisible();

		// Items may already be there from the cache, so the loading view is hidden without waiting
		// for a response.
		if (!adapter.getItems().isEmpty()) {
			binding.loadingView.setVisibility(View.GONE);
			binding.loadingAnimView.cancelAnimation();
		}

		loadAdsOnScreen();
		EventReporter.getInstance(getContext()).recordValue(StringDecoder.decode(""), position + "");
		started = true;
		// 暂停后返回且距上次刷新超过2分钟时自动刷新
		if (System.currentTimeMillis() - presenter.getLastRefreshTime() > 2 * 60 * 1000 && needRefresh) {
			binding.refreshLayout.autoRefresh();
		}
	}

	@Override
	public void handleCallback() {
		NewsListCallbackHandler.handle(this);
	}
}
