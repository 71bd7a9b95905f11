/*
 * Tests NewsPresenter paging against a local HttpServer. Its /news handler answers each request
 * from a map keyed by the page query value. The callback records each outcome as a string. next
 * polls the main looper until a new entry appears, so each request is paired with exactly one next
 * call.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NewsPresenterTest {
    private final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * Records only the item count or a failure, which is all the asserts compare.
     */
    private final NewsPresenter.Callback callback = new NewsPresenter.Callback() {
        @Override
        public void onNewsLoaded(List<IBasicCPUData> newsList) {
            results.add("items:" + newsList.size());
        }

        @Override
        public void onNewsLoadFailed() {
            results.add("failed");
        }

        @Override
        public String getAdScene() {
            return "";
        }

        @Override
        public void handleCallback() {
        }
    };

    private String next() {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        int before = results.size();
        // Waits at most 300 rounds of 100 ms, about 30 seconds. If nothing new arrives, it returns
        // the previous last entry, or throws IndexOutOfBoundsException when there is none.
        for (int i = 0; i < 300 && results.size() == before; i++) {
            // Each round waits up to 100 ms for a message and then runs everything queued on the
            // main looper.
            looper.poll(100);
            looper.idle();
        }
        return results.get(results.size() - 1);
    }

    @Test
    public void pagesCountFromOneAndAdvanceOnlyWhenAPageBringsItems() throws Exception {
        Map<String, String> pages = new ConcurrentHashMap<>();
        pages.put("1", "[{\"type\":\"news\",\"title\":\"A\"},{\"type\":\"news\",\"title\":\"B\"}]");
        pages.put("2", "[]");
        // Port 0 lets the system pick a free port, which is read back for the server property.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/news", ex -> {
            String query = ex.getRequestURI().getQuery();
            // Everything after page= is the key. For example, a query ending in page=2 is answered
            // with the body stored under "2".
            byte[] body = pages.get(query.substring(query.indexOf("page=") + 5)).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        System.setProperty(NewsPresenter.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        NewsPresenter presenter = new NewsPresenter(RuntimeEnvironment.getApplication(), 1022, new NewsPresenter.CallbackHolder(callback));

        // The first page requested is 1, and getPage still reports 1 after it brings two items.
        presenter.refresh();
        assertEquals("items:2", next());
        assertEquals(1, presenter.getPage());
        assertTrue(presenter.getLastRefreshTime() > 0);

        // An empty page 2 still reaches onNewsLoaded with 0 items, and the page stays at 1.
        presenter.loadMore();
        assertEquals("items:0", next());
        assertEquals(1, presenter.getPage());

        // Page 2 now has an item, so the same request moves the page to 2. isLoadingMore stays
        // true after the callback.
        pages.put("2", "[{\"type\":\"video\",\"title\":\"C\"}]");
        presenter.loadMore();
        assertEquals("items:1", next());
        assertEquals(2, presenter.getPage());
        assertTrue(presenter.isLoadingMore());

        // With the server stopped, the request ends in onNewsLoadFailed and the page stays at 2.
        server.stop(0);
        presenter.loadMore();
        assertEquals("failed", next());
        assertEquals(2, presenter.getPage());
    }
}
