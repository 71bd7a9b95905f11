package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the pages of a news channel from the news feed: GET {server}news?channel=ID&page=N answers
 * a JSON list of items. The server comes from the system property {@link #SERVER_PROPERTY}; by
 * default it is a server on this machine. Pages count from 1; the page number moves on only when a
 * page brings items. Results reach the callback on the main thread; a newer request drops the
 * result of an older one.
 */
public class NewsPresenter {
    public static final String SERVER_PROPERTY = "booster.news.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";
    public static final int INITIAL_PAGE = 1;
    private static final int TIMEOUT_MS = 10000;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int channelType;
    private final CallbackHolder callbackHolder;
    private int page = 0;
    private boolean loadingMore = false;
    private long lastRefreshTime = 0;
    private int requestCount = 0;

    public interface Callback {
        void onNewsLoaded(List<IBasicCPUData> newsList);

        void onNewsLoadFailed();

        String getAdScene();

        void handleCallback();
    }

    /**
     * Holds the callback weakly, so a pending load does not keep a closed list alive.
     */
    public static class CallbackHolder {
        private final WeakReference<Callback> callback;

        public CallbackHolder(Callback callback) {
            this.callback = new WeakReference<>(callback);
        }

        public Callback get() {
            return callback.get();
        }
    }

    public NewsPresenter(Context context, int channelType, CallbackHolder callbackHolder) {
        this.channelType = channelType;
        this.callbackHolder = callbackHolder;
    }

    public static String getServerUrl() {
        String url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return url.endsWith("/") ? url : url + "/";
    }

    public void refresh() {
        load(INITIAL_PAGE, false);
    }

    public void loadMore() {
        load(page + 1, true);
    }

    public int getPage() {
        return page;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Back to no page loaded: the next loadMore loads the first page.
     */
    public void resetPage() {
        page = 0;
    }

    /**
     * Nothing plays in the feed's rows, so there is nothing to stop; a load in flight still ends.
     */
    public void pause() {
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    private void load(final int requestPage, final boolean more) {
        page = requestPage;
        loadingMore = more;
        final int request = ++requestCount;
        final String url = getServerUrl() + "news?channel=" + channelType + "&page=" + requestPage;
        EXECUTOR.execute(() -> {
            final List<IBasicCPUData> items = fetch(url);
            mainHandler.post(() -> deliver(request, requestPage, more, items));
        });
    }

    private void deliver(int request, int requestPage, boolean more, List<IBasicCPUData> items) {
        Callback callback = callbackHolder.get();
        if (request != requestCount || callback == null) {
            return;
        }
        if (items == null) {
            callback.onNewsLoadFailed();
        } else {
            if (!more) {
                lastRefreshTime = System.currentTimeMillis();
            }
            callback.onNewsLoaded(items);
            if (!more && !items.isEmpty()) {
                callback.handleCallback();
            }
        }
        if (page == requestPage && (items == null || items.isEmpty())) {
            page = requestPage - 1;
        }
    }

    /**
     * The page's items, or null when the feed cannot be read.
     */
    private static List<IBasicCPUData> fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            List<NewsItem> parsed = new Gson().fromJson(body.toString("UTF-8"), new TypeToken<List<NewsItem>>() {
            }.getType());
            return parsed == null ? new ArrayList<>() : new ArrayList<IBasicCPUData>(parsed);
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
