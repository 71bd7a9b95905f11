/*
 * Turns a list of news channels into pager pages: a story reader for the story channel and a news
 * list for every other channel. Built pages are cached by position in a sparse array that
 * instantiateItem also fills, so getItem returns the instance the fragment manager actually holds.
 * setChannels copies the list, drops the cache and notifies the pager. The clock and tab flags
 * pick the source tag handed to each new news list, so they must be set before pages are built.
 */
package app.util;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.booster.ui.CustomizeStoryFragment;
import com.app.booster.ui.hot.NewsListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per news channel: the novel reader for the story channel, a news list for the others.
 * Pages are kept, so getItem returns the page on screen.
 */
public class NewsPagerAdapter extends FragmentPagerAdapter {
    public static final String SOURCE_HOME = "hot_tab";
    public static final String SOURCE_RESULT = "result_page";
    public static final String SOURCE_SAVER = "lock_saver";

    /**
     * One page per position; cleared whenever the channel list is replaced, since positions then
     * refer to other channels.
     */
    private final SparseArray<Fragment> pages = new SparseArray<>();
    private List<NewsChannel> channels = new ArrayList<>();
    private boolean showClock = false;
    private boolean showTab = false;
    private String adPositionId = "";
    private Activity activity;

    public NewsPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void setShowClock(boolean showClock) {
        this.showClock = showClock;
    }

    public void setShowTab(boolean showTab) {
        this.showTab = showTab;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setChannels(List<NewsChannel> channels) {
        // A copy, so later edits to the caller's list cannot shift positions under the pager
        // without a notify.
        this.channels = new ArrayList<>(channels);
        pages.clear();
        notifyDataSetChanged();
    }

    private String getSource() {
        // The clock flag wins over the tab flag: showClock true gives lock_saver whatever showTab
        // is, and both false gives hot_tab.
        return showClock ? SOURCE_SAVER : showTab ? SOURCE_RESULT : SOURCE_HOME;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment page = pages.get(position);
        if (page == null) {
            // The position must be below getCount; an out-of-range position throws from the list.
            NewsChannel channel = channels.get(position);
            if (channel == NewsChannel.CHANNEL_STORY) {
                page = CustomizeStoryFragment.newInstance(String.valueOf(channel.channelId));
            } else {
                // The source is computed now and the position is passed in as well; a flag changed
                // later does not reach a page already cached.
                page = NewsListFragment.newInstance(channel.channelId, channel.title, true, channel.isVideo, getSource(), position);
            }
            pages.put(position, page);
        }
        return page;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The fragment manager may hand back a page it kept (after a restore) instead of getItem's.
        Fragment page = (Fragment) super.instantiateItem(container, position);
        pages.put(position, page);
        return page;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).title;
    }
}
