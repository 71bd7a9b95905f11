/*
 * Hosts the hot news fragment and checks its channel tabs: there is one tab per NewsChannel.ALL
 * entry, each with a matching title. Selecting a tab moves the pager, resumes that page and
 * recolours the titles. The news server property points at a local address, so building the pages
 * makes no outside request; feed content is not checked here.
 */
package com.app.booster.ui.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.booster.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.NewsChannel;

@RunWith(RobolectricTestRunner.class)
public class HotNewsFragmentTest {

    private static TextView title(TabLayout tabs, int i) {
        return tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab_title);
    }

    @Test
    public void hotTabShowsChannelTabsAndSwitchesPages() {
        System.setProperty("booster.news.server", "http://127.0.0.1:9/");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HotNewsFragment hot = HotNewsFragment.newInstance(true, false, false, false, "", "", "");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        // Idling lets the tab and pager setup posted during the commit run before anything is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = hot.getView().findViewById(R.id.tabLayout);
        ViewPager pager = hot.getView().findViewById(R.id.viewPager);
        assertEquals(NewsChannel.ALL.size(), tabs.getTabCount());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            assertEquals(NewsChannel.ALL.get(i).title, title(tabs, i).getText().toString());
        }
        assertEquals(0, pager.getCurrentItem());
        // Only the page on screen is resumed.
        assertTrue(hot.pagerAdapter.getItem(0).isResumed());

        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(hot.pagerAdapter.getItem(3).isResumed());
        // Leaving page 0 pauses it, so only one page is resumed at a time.
        assertFalse(hot.pagerAdapter.getItem(0).isResumed());
        assertEquals(ContextCompat.getColor(activity, R.color.color_FF3187E4), title(tabs, 3).getCurrentTextColor());
        // The selected title and the other titles use two different colour resources.
        assertEquals(ContextCompat.getColor(activity, R.color.color_FF818696), title(tabs, 0).getCurrentTextColor());
    }
}
