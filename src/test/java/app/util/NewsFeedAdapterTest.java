/*
 * Exercises NewsFeedAdapter.updateItems: how its two flags either append a page or replace the
 * whole list, and how an ad slot with no ad loaded yet shows its loading layout. A HotNewsFragment
 * is first attached to a real activity. It is used only to supply a NewsListFragment and its
 * RecyclerView for the adapter and the view holder.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.ui.hot.HotNewsFragment;
import com.app.booster.ui.hot.NewsListFragment;
import com.baidu.mobads.sdk.api.IBasicCPUData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedAdapterTest {

    private static NewsItem news(String title) {
        NewsItem item = new NewsItem();
        item.type = "news";
        item.title = title;
        return item;
    }

    @Test
    public void pagesReplaceOrAppendAndEmptyAdSlotShowsLoader() {
        // Set before the fragment is built, so any news request it starts goes to the address set
        // here.
        System.setProperty("booster.news.server", "http://127.0.0.1:9/");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HotNewsFragment hot = HotNewsFragment.newInstance(true, false, false, false, "", "", "");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        NewsListFragment list = (NewsListFragment) hot.pagerAdapter.getItem(0);
        RecyclerView recycler = list.getView().findViewById(R.id.recyclerView);
        NewsFeedAdapter adapter = new NewsFeedAdapter(activity, list, "hot_tab");

        // A and an ad replace the list (third flag true), then B appends. C appends with the
        // second flag true. The list reaches 4 with C last, so the second flag does not put items
        // in front.
        adapter.updateItems(new ArrayList<>(Arrays.asList(news("A"), new AdItem())), false, true);
        adapter.updateItems(new ArrayList<>(Arrays.asList(news("B"))), false, false);
        adapter.updateItems(new ArrayList<>(Arrays.asList(news("C"))), true, false);
        List<IBasicCPUData> items = adapter.getItems();
        assertEquals(4, items.size());
        assertEquals("C", items.get(3).getTitle());
        // A replacing page shrinks the list to D alone. items is the same list object read
        // earlier, as its new size shows.
        adapter.updateItems(new ArrayList<>(Arrays.asList(news("D"))), false, true);
        assertEquals(1, items.size());
        assertEquals("D", items.get(0).getTitle());

        // Appending a lone AdItem puts it at index 1, after D.
        adapter.updateItems(new ArrayList<>(Arrays.asList(new AdItem())), false, false);
        assertEquals(NewsFeedAdapter.VIEW_TYPE_AD, adapter.getItemViewType(1));
        // The holder is created with the fragment's RecyclerView as parent and bound to the ad
        // position before any ad has loaded.
        NewsFeedAdapter.AdViewHolder slot = (NewsFeedAdapter.AdViewHolder) adapter.onCreateViewHolder(recycler, NewsFeedAdapter.VIEW_TYPE_AD);
        adapter.onBindViewHolder(slot, 1);
        // With no ad loaded, the loader is visible and the ad container is INVISIBLE, so the
        // container keeps its space in the layout.
        assertEquals(View.VISIBLE, slot.loadingLayout.getVisibility());
        assertEquals(View.INVISIBLE, slot.adContainer.getVisibility());
    }
}
