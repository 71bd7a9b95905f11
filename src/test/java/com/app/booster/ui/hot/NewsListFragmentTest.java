/*
 * Checks one channel's news list against a local HTTP server. It covers feed rows with ad slots
 * between them, no slots when the ad gate is closed, pull to refresh and load more, and the
 * offline retry. serve() starts the server before each test and points the app at it through a
 * system property. Its handler records every request URI, waits on hold, then answers with the
 * current status and feed. Tests set these fields before opening the hot tab, and await runs
 * main-thread tasks one at a time until a condition holds.
 */
package com.app.booster.ui.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import app.util.AdConfigKeys;
import app.util.AdItem;
import app.util.NewsFeedAdapter;
import app.util.NewsItem;
import app.util.RefreshState;
import app.util.RiskConfig;
import app.util.SmartRefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {
    /**
     * The paused-looper shadow provides the poll and runOneTask calls that await depends on.
     */
    private final ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
    /**
     * The server thread appends while the test thread reads, so a thread-safe list is used.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * These fields are volatile because the test thread writes them and the server's handler
     * thread reads them.
     */
    private volatile int status = 200;
    private volatile String feed = "[]";
    /**
     * A count of 0 lets requests through at once. Tests swap in a count of 1 before the request is
     * made, to hold the answer until they have the adapter.
     */
    private volatile CountDownLatch hold = new CountDownLatch(0);
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            requests.add(ex.getRequestURI().toString());
            try {
                // An interrupt only lets the answer go out early.
                hold.await();
            } catch (InterruptedException ignored) {
            }
            byte[] body = feed.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // The property is set here so it is in place before any test opens the hot tab.
        System.setProperty("booster.news.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stop() {
        // stop(0) shuts the server down at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** The hot tab as the main screen builds it; returns its first channel's list. */
    private NewsListFragment openHotTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HotNewsFragment hot = HotNewsFragment.newInstance(true, false, false, false, "", "", "");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        looper.idle();
        // The hot tab's first page is the channel list under test.
        return (NewsListFragment) hot.pagerAdapter.getItem(0);
    }

    /** Runs main-thread tasks one at a time, as the feed's answers arrive, until done. */
    private void await(BooleanSupplier done) {
        // At most 300 rounds of up to 100 ms each, about 30 seconds, before giving up.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // poll blocks until a task is queued or 100 ms pass, so answers posted from the
            // server's thread are picked up as they arrive.
            looper.poll(100);
            looper.runOneTask();
        }
        // Asserting again turns a timeout into a failure instead of a silent pass.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void channelListShowsFeedItemsBetweenAdSlots() {
        feed = "[{\"type\":\"news\",\"title\":\"A\",\"imageUrls\":[\"http://127.0.0.1/a.png\"]},"
                + "{\"type\":\"news\",\"title\":\"B\"},{\"type\":\"video\",\"title\":\"C\",\"duration\":61}]";
        // Holding the answer keeps the list empty until the adapter has been fetched.
        hold = new CountDownLatch(1);
        NewsListFragment list = openHotTab();
        RecyclerView recycler = list.getView().findViewById(R.id.recyclerView);
        NewsFeedAdapter adapter = (NewsFeedAdapter) recycler.getAdapter();
        // Stops before the rows are laid out: NativeCPUView:201 getSystemService("") fails on every news row.
        hold.countDown();
        await(() -> adapter.getItemCount() > 0);

        // The first request asks for page 1 of a channel.
        assertTrue(requests.get(0).startsWith("/news?channel=") && requests.get(0).endsWith("&page=1"));
        assertEquals(View.GONE, list.getView().findViewById(R.id.loadingView).getVisibility());
        // With three items, an ad slot follows A and B but not C, the last.
        assertEquals("[A, ad, B, ad, C]", rows(adapter));
        assertEquals(NewsFeedAdapter.VIEW_TYPE_NEWS, adapter.getItemViewType(0));
        assertEquals(NewsFeedAdapter.VIEW_TYPE_AD, adapter.getItemViewType(1));
    }

    private static String rows(NewsFeedAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (Object item : adapter.getItems()) {
            // Any row that is neither news nor ad shows as "?", so a stray row type changes the
            // string.
            rows.add(item instanceof NewsItem ? ((NewsItem) item).title : item instanceof AdItem ? "ad" : "?");
        }
        return rows.toString();
    }

    @Test
    public void closedAdGateLeavesNoAdSlots() {
        // The current config is saved so that finally can put it back for other tests.
        RiskConfig.RiskLevelConfig open = RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.NO_RISK);
        RiskConfig.RiskLevelConfig closed = new RiskConfig.RiskLevelConfig();
        closed.enabled = false;
        RiskConfig.putRiskConfig(AdConfigKeys.RiskLevel.NO_RISK, closed);
        try {
            feed = "[{\"type\":\"news\",\"title\":\"A\"},{\"type\":\"news\",\"title\":\"B\"}]";
            hold = new CountDownLatch(1);
            NewsFeedAdapter adapter = (NewsFeedAdapter) ((RecyclerView) openHotTab().getView().findViewById(R.id.recyclerView)).getAdapter();
            hold.countDown();
            await(() -> adapter.getItemCount() > 0);
            assertEquals("[A, B]", rows(adapter));
        } finally {
            // Restores the open gate even if the test fails.
            RiskConfig.putRiskConfig(AdConfigKeys.RiskLevel.NO_RISK, open);
        }
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // The drag runs at a fixed x of 50, and only y changes.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves 10 ms apart in equal steps: going from 100 to 400, they land at 160, 220,
            // 280, 340 and 400.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void pullDownRefreshesAndPullUpAfterAnEmptyPageAsksForItAgain() {
        NewsListFragment list = openHotTab();
        View loading = list.getView().findViewById(R.id.loadingView);
        // The first load returns the default empty feed.
        await(() -> loading.getVisibility() == View.GONE);
        SmartRefreshLayout refresh = list.getView().findViewById(R.id.refreshLayout);

        drag(refresh, 100, 400);
        // The second request comes from the pull down, and the layout must be back at rest before
        // the next drag.
        await(() -> requests.size() == 2 && refresh.getState() == RefreshState.None);
        assertTrue(requests.get(1).endsWith("&page=1"));

        drag(refresh, 400, 100);
        await(() -> requests.size() == 3 && refresh.getState() == RefreshState.None);
        // The empty first page left nothing loaded, so pulling up asks for page 1 again instead of
        // page 2.
        assertTrue(requests.get(2).endsWith("&page=1"));
    }

    @Test
    public void failedFirstPageOfflineShowsRetryThatReloads() {
        status = 500;
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With status 500 and no active network, the failure shows both the retry view and the
        // network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        NewsListFragment list = openHotTab();
        View retry = list.getView().findViewById(R.id.emptyDataIvViewNewsListFragment);
        await(() -> retry.getVisibility() == View.VISIBLE);
        // Runs the remaining tasks so the toast is posted before it is read.
        looper.idle();
        assertEquals(list.getString(R.string.network_unavailable_text), ShadowToast.getTextOfLatestToast());

        status = 200;
        retry.performClick();
        await(() -> retry.getVisibility() == View.GONE);
        // Exactly one more request, again for page 1, shows that the retry reloads the first page.
        assertEquals(2, requests.size());
        assertTrue(requests.get(1).endsWith("&page=1"));
    }
}
