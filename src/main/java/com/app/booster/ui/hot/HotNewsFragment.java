/*
 * Hosts a news screen made of a tab strip and view pager of news channels, plus an optional header
 * card with an auto-refreshing native ad and an optional clock panel. newInstance packs the
 * display flags into arguments, onCreate reads them back, and onVisibleUpdate uses them to decide
 * which of the status bar, header, card and clock views appear. The tabs and pager are built only
 * in onLazyLoad, and a listener on each keeps the other in step. While the fragment is started it
 * is registered on the default EventBus, so a StoryRedDotEvent can mark the story tab once.
 * onPause reports time on screen, and onDestroyView reports and zeroes the shared static counters.
 */
package com.app.booster.ui.hot;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseLazyFragment;
import com.app.booster.view.ResultNativeAdView;
import com.fl.ad.FLAdLoader;
import com.google.android.material.tabs.TabLayout;

import iwangzha.com.novel.NovelAllFragment;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.AdConfigKeys;
import app.util.AdError;
import app.util.AdLoadListener;
import app.util.AdLoader;
import app.util.AdPrefs;
import app.util.AppSettings2;
import app.util.BitmapUtils;
import app.util.ClickTracker;
import app.util.RiskConfig;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.util.FontUtils;
import app.util.FragmentHotNewsBinding;
import app.util.LockScreenDialog;
import app.util.NativeAdWrapper;
import app.util.NewsChannel;
import app.util.NewsPagerAdapter;
import app.util.PrefsStore2;
import app.util.DisplayUtils;
import app.util.DisplayUtils;
import app.util.DisplayUtils;
import app.util.StoryRedDotEvent;
import app.util.StringDecoder;
import app.util.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lifecycle hooks onLazyLoad, onResumeVisible and onVisibleUpdate are invoked by
 * BaseLazyFragment; the binding they use is created in onCreateView.
 */
public class HotNewsFragment extends BaseLazyFragment {
    /**
     * Argument keys written by newInstance and read by readArguments; both sides must use these
     * same constants or the flags come back as defaults.
     */
    private static final String KEY_IS_US_RESULT = StringDecoder.decode("");
    private static final String KEY_SHOW_TAB = StringDecoder.decode("");
    private static final String KEY_SHOW_CLOCK = StringDecoder.decode("");
    private static final String KEY_SHOW_HEADER = StringDecoder.decode("");
    private static final String KEY_APP_NAME = StringDecoder.decode("");
    private static final String KEY_HEADER_TEXT = StringDecoder.decode("");
    private static final String KEY_AD_POSITION_ID = StringDecoder.decode("");

    /**
     * Set in onResumeVisible only when isHostActivity holds; onPause subtracts it from the current
     * time to get seconds on screen.
     */
    private long resumeTime;
    /**
     * Static, so every instance shares these counters; they are sent in one event and reset to
     * zero by onDestroyView.
     */
    public static int secondStatCount = 0, firstStatCount = 0;
    /**
     * Shared by all instances; onCreate appends to its current value, and navigateAndFinish passes
     * it as the page label for click tracking.
     */
    public static String pageTag = HotNewsFragment.class.getSimpleName();
    private FragmentHotNewsBinding binding;
    /**
     * Defaults stay in force only when the fragment has no arguments, because readArguments
     * overwrites all of them otherwise.
     */
    private boolean isUsResult = false, showTab = false, showHeader = false, showClock = false;
    private String appName = "", headerText = "", adPositionId = "";
    /**
     * Holds the most recently posted clock tick, so onDestroyView can cancel the one still
     * pending.
     */
    private Runnable clockRunnable;
    /**
     * Compared with the host activity's simple class name to decide whether resume and pause
     * record view duration.
     */
    private String hostActivityName = StringDecoder.decode("");
    private LockScreenDialog lockScreenDialog;

    private RelativeLayout containerLayout;
    public NewsPagerAdapter pagerAdapter;
    /**
     * Guards onHotEvent so the story tab's dot is shown at most once per fragment instance.
     */
    private boolean redDotShown = false;
    /**
     * Written by the tab selection listener and read by handleBackPressed.
     */
    public int currentTab = 0;

    /**
     * Shows the exit label if it is hidden and hides it if it is shown; wired to ivMore only in
     * clock mode.
     */
    private void toggleDetailVisibility(View it) {
        binding.tvExit.setVisibility(binding.tvExit.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Creates the dialog on first use and reuses it afterwards; confirming close finishes the host
     * activity, while cancelling leaves everything as is. The exit label is hidden once the dialog
     * is shown.
     */
    private void showExitDialog(View view) {
        if (lockScreenDialog == null) {
            lockScreenDialog = new LockScreenDialog(getActivity());
            lockScreenDialog.setCallback(new LockScreenDialog.Callback() {
                @Override
                public void close() {
                    getActivity().finish();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        lockScreenDialog.show();

        binding.tvExit.setVisibility(View.GONE);
    }

    /**
     * The parameter order is showClock before showTab, unlike the field order; each value is
     * stored under its own key so readArguments can restore it after recreation.
     */
    public static HotNewsFragment newInstance(boolean isUsResult, boolean showClock, boolean showTab, boolean showHeader, String appName, String headerText, String adpostionId) {
        HotNewsFragment fragment = new HotNewsFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_US_RESULT, isUsResult);
        args.putBoolean(KEY_SHOW_CLOCK, showClock);
        args.putBoolean(KEY_SHOW_TAB, showTab);
        args.putBoolean(KEY_SHOW_HEADER, showHeader);
        args.putString(KEY_APP_NAME, appName);
        args.putString(KEY_HEADER_TEXT, headerText);
        args.putString(KEY_AD_POSITION_ID, adpostionId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used for both selected and unselected tabs, so any selection change also clears the red dot
     * on the tabs involved.
     */
    private void updateTabStyle(TabLayout.Tab tab, int color) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView txt_title = (TextView) customView.findViewById(R.id.tv_tab_title);
            if (txt_title != null) {
                txt_title.setTextColor(color);
            }
            View view_red_dot = customView.findViewById(R.id.view_red_dot);
            if (view_red_dot != null && view_red_dot.getVisibility() == View.VISIBLE) {
                view_red_dot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Skips loading when the fragment is detached or its activity is finishing or destroyed. The
     * ad height is 85% of the screen width, e.g. 1080 px gives 918 px.
     */
    private void loadNativeAd() {
        FragmentActivity contextDef = getActivity();
        if (contextDef == null || contextDef.isFinishing() || contextDef.isDestroyed()) {
            return;
        }
        FLAdLoader loader = new FLAdLoader.Builder(contextDef)
                .setExpressHeight((int) (DisplayUtils.getScreenWidth() * 0.85))
                .setSlotId(StringDecoder.decode(""))
                .setPositionId(adPositionId)
                .build();
        loader.setCallback(new AdLoadListener() {
            // Belongs to this listener instance, so only the first render outcome of this load is
            // acted on; a first failure hides the ad container.
            private final AtomicBoolean hasRender = new AtomicBoolean(false);

            @Override
            public void onRenderFail(AdError error) {
                super.onRenderFail(error);
                // A callback may arrive after the view is gone, when binding no longer matches a
                // live layout, so it returns early.
                if (getView() == null) {
                    return;
                }
                if (!hasRender.get()) {
                    hasRender.set(true);
                    binding.adContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRenderSuccess() {
                super.onRenderSuccess();
                if (getView() == null) {
                    return;
                }
                if (!hasRender.get()) {
                    hasRender.set(true);
                }
            }

            @Override
            public void onLoadFailed(AdError error) {
                super.onLoadFailed(error);
                if (getView() == null) {
                }
            }
        });


        // The supplier builds a fresh wrapped ResultNativeAdView each time the loader needs one
        // for the container.
        loader.showAutoRefreshAd(contextDef, binding.adContainer, () -> new NativeAdWrapper(new ResultNativeAdView(contextDef)), RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.NO_RISK));
    }

    // Shows the red dot on the story channel's tab.
    private void showStoryRedDot() {
        // Tabs are added in NewsChannel.ALL order by setupTabs, so the position of CHANNEL_STORY
        // in that list is also its tab index.
        int index = 0;
        for (NewsChannel item : NewsChannel.ALL) {
            if (item == NewsChannel.CHANNEL_STORY) {
                TabLayout.Tab tab = binding.tabLayout.getTabAt(index);
                if (tab != null) {
                    View customView = tab.getCustomView();

                    if (customView != null) {
                        View view_red_dot = customView.findViewById(R.id.view_red_dot);
                        if (view_red_dot != null && view_red_dot.getVisibility() == View.GONE) {
                            view_red_dot.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Stops at the first matching channel, so only one tab gets the dot.
                break;
            }
            index++;
        }
    }

    /**
     * Static accessors let the anonymous tab listener reach the binding and tab styling of this
     * instance.
     */
    public static FragmentHotNewsBinding getBinding(HotNewsFragment hotNewsFragment) {
        return hotNewsFragment.binding;
    }

    public static void applyTabStyle(HotNewsFragment hotNewsFragment, TabLayout.Tab tab, int color) {
        hotNewsFragment.updateTabStyle(tab, color);
    }

    private void startActivity(Class<?> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    /**
     * The custom tab layout must contain tv_tab_title, since the title view is used without a null
     * check.
     */
    private TabLayout.Tab createTab(String name) {
        TabLayout.Tab tab = binding.tabLayout.newTab();
        tab.setCustomView(R.layout.layout_news_tab);
        View contentView = tab.getCustomView();
        TextView txtTitle = (TextView) contentView.findViewById(R.id.tv_tab_title);
        txtTitle.setText(name);
        return tab;
    }

    private void setupTabs() {
        // Clearing first means a repeated call rebuilds the tabs instead of appending duplicates.
        binding.tabLayout.removeAllTabs();
        int i = 0;
        List<NewsChannel> list;
        while (true) {
            list = NewsChannel.ALL;
            if (i >= list.size()) {
                break;
            }
            NewsChannel channel = list.get(i);
            // The tab at index 1 is marked selected while being added; the later select of tab 0
            // then moves the selection and fires the listener.
            binding.tabLayout.addTab(createTab(channel.title), i == 1);
            i++;
        }
        binding.tabLayout.scrollTo(0, 0);
        // The adapter is configured before it is attached, and its channel list is the same
        // NewsChannel.ALL used to build the tabs, keeping page and tab indexes aligned.
        pagerAdapter = new NewsPagerAdapter(getChildFragmentManager(), 1);
        pagerAdapter.setShowClock(showClock);
        pagerAdapter.setShowTab(showTab);
        pagerAdapter.setAdPositionId(adPositionId);
        pagerAdapter.setActivity(getActivity());
        binding.viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setChannels(list);

        long currentTimeMillis = System.currentTimeMillis();
        // Loads the channel, ad, display and refresh settings held by the PrefsStore2 singleton.
        PrefsStore2.getInstance().loadChannelConfig();
        PrefsStore2.getInstance().loadAdConfig();
        PrefsStore2.getInstance().loadDisplayConfig();
        PrefsStore2.getInstance().loadRefreshConfig();

        binding.loadingView.setVisibility(View.GONE);

        // Swipes move the tab selection here, and taps move the pager in the listener below,
        // giving two-way sync.
        binding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout));
        // Keeps one page on each side of the current one alive in the pager.
        binding.viewPager.setOffscreenPageLimit(1);
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
                int position = tab.getPosition();
                // Tab 1 gets an extra event in addition to the per-channel event below.
                if (1 == position) {
                    EventReporter.getInstance(getActivity()).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                binding.viewPager.setCurrentItem(position);
                applyTabStyle(HotNewsFragment.this, tab, ContextCompat.getColor(HotNewsFragment.this.getContext(), R.color.color_FF3187E4));
                // Tab positions index NewsChannel.ALL directly, which holds because the tabs were
                // built from that list in order.
                NewsChannel selected = NewsChannel.ALL.get(position);
                EventReporter.getInstance(BoostApplication.getInstance()).recordValue(StringDecoder.decode(""), selected.channelId + StringDecoder.decode("") + selected.title);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                applyTabStyle(HotNewsFragment.this, tab, ContextCompat.getColor(HotNewsFragment.this.getContext(), R.color.color_FF818696));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Selecting after the listener is attached makes it fire, so tab 0 gets the selected
        // colour and the pager moves to page 0; this needs NewsChannel.ALL to be non-empty.
        binding.tabLayout.getTabAt(0).select();
    }

    /**
     * Fills the guide header from resource ids; tapping the action opens activityClazz and closes
     * the host.
     */
    private void bindHeader(@StringRes int titleRes, @StringRes int descRes, @StringRes int actionRes, @DrawableRes int ivRes, Class activityClazz) {
        binding.tvGuideTitle.setText(titleRes);
        binding.tvGuideDesc.setText(descRes);
        binding.tvGuideAction.setText(actionRes);
        binding.ivGuideIcon.setImageDrawable(getResources().getDrawable(ivRes));
        binding.tvGuideAction.setOnClickListener(view -> navigateAndFinish(activityClazz, view));
    }

    /**
     * Returns true, meaning the back press is consumed, only when tab 1 is current, the adapter's
     * item 1 is a NovelAllFragment, and that fragment can step back; otherwise the host handles
     * back.
     */
    public boolean handleBackPressed() {
        if (currentTab == 1) {
            if (pagerAdapter.getItem(1) instanceof NovelAllFragment) {
                if (((NovelAllFragment) pagerAdapter.getItem(1)).canGoBack()) {
                    ((NovelAllFragment) pagerAdapter.getItem(1)).goBack();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The afterArgumentsRead hook runs only when arguments exist.
     */
    private void readArguments() {
        if (getArguments() != null) {
            isUsResult = getArguments().getBoolean(KEY_IS_US_RESULT);
            showClock = getArguments().getBoolean(KEY_SHOW_CLOCK);
            showTab = getArguments().getBoolean(KEY_SHOW_TAB);
            showHeader = getArguments().getBoolean(KEY_SHOW_HEADER);
            // Bundle.getString gives null for an absent key, so these strings can become null
            // instead of keeping their empty defaults.
            appName = getArguments().getString(KEY_APP_NAME);
            headerText = getArguments().getString(KEY_HEADER_TEXT);
            adPositionId = getArguments().getString(KEY_AD_POSITION_ID);
            afterArgumentsRead();
        }
    }

    /**
     * Needs an attached activity, since getActivity is dereferenced directly.
     */
    private boolean isHostActivity() {
        if (hostActivityName.equals(getActivity().getClass().getSimpleName())) {
            return true;
        }
        return false;
    }

    /**
     * Records the click with the button text, clears the ad loader and releases an ad before
     * starting the target and finishing the host.
     */
    private void navigateAndFinish(Class clazz, View view) {
        ClickTracker.getInstance().trackClick(StringDecoder.decode(""), StringDecoder.decode(""), (String) (binding.tvGuideAction.getText()), pageTag);
        AdLoader.clear();
        AdLoader.destroyAd(StringDecoder.decode(""));
        startActivity(clazz);
        getActivity().finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();

        // adPositionId has already been read by readArguments at this point, so it can be
        // appended.
        pageTag = pageTag + StringDecoder.decode("") + adPositionId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_news, container, false);
        // The binding is kept for the view's lifetime and used by every view-touching method.
        binding = FragmentHotNewsBinding.bind(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Counters are sent as strings; a JSON failure is only printed, and the event is still
        // sent with whatever was added.
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), "" + firstStatCount);
            object.put(StringDecoder.decode(""), "" + secondStatCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter.getInstance(BoostApplication.getInstance()).sendEvent(StringDecoder.decode(""), object);

        // Zeroing here matters because the counters are static and would otherwise carry over to
        // the next instance.
        firstStatCount = 0;
        secondStatCount = 0;

        AdLoader.destroyAd(StringDecoder.decode(""));
        AdLoader.destroyAd(StringDecoder.decode(""));
        AdLoader.destroyAd(StringDecoder.decode(""));
        AdLoader.destroyAd(StringDecoder.decode(""));
        AdLoader.destroyAd(StringDecoder.decode(""));
        // Cancels the pending clock tick so updateClock stops re-posting itself once the view is
        // destroyed.
        binding.tvTime.removeCallbacks(clockRunnable);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Hides the exit label on pause in clock mode, so it is not still showing when the screen
        // returns.
        if (showClock && binding.tvExit.getVisibility() == View.VISIBLE) {
            binding.tvExit.setVisibility(View.GONE);
        }
        super.onPause();

        if (isHostActivity()) {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                // Integer division drops fractions, e.g. 125,400 ms on screen gives 125 seconds.
                long p = (currentTimeMillis - resumeTime) / 1000;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(""), p);
                EventReporter.getInstance(getActivity().getApplicationContext()).sendEvent(StringDecoder.decode(""), jsonObject);
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with unregistration in onStop, so red-dot events arrive only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    /**
     * Shows the current hour (0–23 from HOUR_OF_DAY) and minute, then posts itself on tvTime to
     * run again after 1000 ms; each run replaces clockRunnable so the pending post is always the
     * stored one.
     */
    public void updateClock() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String text = String.format(StringDecoder.decode(""), hour, minute);
        binding.tvTime.setText(text);
        clockRunnable = new Runnable() {
            @Override
            public void run() {
                updateClock();
            }
        };
        binding.tvTime.postDelayed(clockRunnable, 1000);
    }

    /**
     * Formats the same instant twice with different flag values, once for the date text and once
     * for the weekday; it runs only when called from onVisibleUpdate, not on a timer.
     */
    public void updateDate() {
        long now = System.currentTimeMillis();
        String dateStr = DateUtils.formatDateTime(getContext(), now, 65556);
        String weekStr = DateUtils.formatDateTime(getContext(), now, 2);
        binding.tvDate.setText(dateStr);
        binding.tvWeek.setText(weekStr);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Tabs and pager are built only here, so handleBackPressed and showStoryRedDot rely on
        // this having run.
        setupTabs();
    }

    @Override
    public String getPageName() {
        return StringDecoder.decode("");
    }

    @Override
    public void onResumeVisible() {
        super.onResumeVisible();
        if (isHostActivity()) {
            resumeTime = System.currentTimeMillis();
        }
        // Ads load only in header mode, where the ad container sits.
        if (showTab) {
            loadNativeAd();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotEvent(StoryRedDotEvent event) {
        // The flag is set after the first event, so later events do nothing.
        if (!redDotShown) {
            showStoryRedDot();
            redDotShown = true;
        }
    }

    @Override
    public void onVisibleUpdate() {
        super.onVisibleUpdate();
        // Header and clock are hidden first and then re-shown only by the branches below that
        // match the current flags.
        binding.headerLayout.setVisibility(View.GONE);
        binding.clockLayout.setVisibility(View.GONE);
        if (isUsResult) {
            binding.statusBar.setVisibility(View.VISIBLE);
            // The spacer is sized to the system status bar height so content starts below it.
            binding.statusBar.getLayoutParams().height = DisplayUtils.getStatusBarHeight(getActivity());
            binding.statusBar.setBackgroundColor(BitmapUtils.darkenColor(ContextCompat.getColor(getContext(), R.color.color_FF0D1230)));
        } else {
            binding.statusBar.setVisibility(View.GONE);
        }
        if (showTab) {
            binding.headerLayout.setVisibility(View.VISIBLE);
            boolean tabEnabled = AppSettings2.isTabEnabled();
            binding.tabLayout.setVisibility(tabEnabled ? View.VISIBLE : View.GONE);
            binding.viewPager.setVisibility(tabEnabled ? View.VISIBLE : View.GONE);

            int screenWidth = DisplayUtils.getScreenWidth(BoostApplication.getInstance());
            if (tabEnabled) {
                ViewGroup.LayoutParams layoutParams = binding.cardLayout.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The card is 85% of the screen width, e.g. 1080 px gives 918 px, with its height
                // wrapping its content.
                layoutParams.width = (int) (screenWidth * 0.85);
                binding.cardLayout.setLayoutParams(layoutParams);
                binding.cardLayout.setVisibility(View.VISIBLE);
            } else {
                binding.cardLayout.setVisibility(View.GONE);
            }

            // One specific position id gets a fixed HTML title from resources; all others use the
            // headerText argument.
            if (StringDecoder.decode("").equals(adPositionId)) {
                binding.tvTitle.setText(Html.fromHtml(getString(R.string.cpu_cooler_second_title)));
            } else {
                binding.tvTitle.setText(headerText);
            }
            if (!showHeader) {
                binding.tvSubtitle.setVisibility(View.GONE);
            } else {
                binding.tvSubtitle.setVisibility(View.VISIBLE);
                binding.tvSubtitle.setText(appName);
            }
        } else {
            binding.headerLayout.setVisibility(View.GONE);
        }
        if (showClock) {
            // Stores when the clock screen was last shown through AdPrefs.
            AdPrefs.getInstance(BoostApplication.getInstance()).saveLastShowTime(System.currentTimeMillis());
            binding.clockLayout.setVisibility(View.VISIBLE);
            binding.tvTime.setTypeface(FontUtils.getTypeface(getContext(), Typeface.BOLD));
            binding.tvTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            binding.tvWeek.setTypeface(FontUtils.getTypeface(getContext(), Typeface.BOLD));
            binding.tvDate.setTypeface(FontUtils.getTypeface(getContext(), Typeface.BOLD));
            binding.statusBar.setBackgroundResource(R.drawable.status_bar_background);
            // The more button appears only when AppSettings2.isEnabled returns false.
            binding.ivMore.setVisibility(!AppSettings2.isEnabled() ? View.VISIBLE : View.GONE);
            binding.ivMore.setOnClickListener(view -> toggleDetailVisibility(view));
            binding.tvExit.setOnClickListener(view -> showExitDialog(view));
            updateDate();
            // Starts the self-repeating clock; the date and weekday are set once just before it.
            updateClock();
        }
    }

    private void afterArgumentsRead() {
    }
}
