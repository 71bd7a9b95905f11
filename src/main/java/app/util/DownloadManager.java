/*
 * Downloads an ad's install package on a new background thread with one shared OkHttp client. The
 * file goes in the app's cache directory under the URL's last path segment. A DownloadRequest
 * carries the URL, target path, content length and listener to a DownloadTask, which writes the
 * stream. Only completion reaches the caller's callback.
 */
package app.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载类广告的安装包下载（后台线程，文件放在应用缓存目录）
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    /**
     * One client is shared by all downloads, so they reuse its connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(Context context, final String url, final DownloadCallback callback) {
        if (context == null) {
            return;
        }
        String name = Uri.parse(url).getLastPathSegment();
        // A URL with no path segment gets the fixed name download.apk. Two URLs ending in the same
        // segment write to the same file.
        final File file = new File(context.getCacheDir(), name == null ? "download.apk" : name);
        final DownloadRequest request = new DownloadRequest(url, file.getAbsolutePath(), new DownloadRequest.Listener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete() {
                // Gives the caller the absolute path of the cache file.
                callback.onDownloadComplete(file.getAbsolutePath());
            }

            @Override
            public void onFailure() {
            }
        });
        // The request runs off the calling thread, since execute blocks until the response
        // arrives.
        new Thread(() -> {
            // try-with-resources closes the response, and its body, once the task returns or
            // throws.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    request.listener.onFailure();
                    return;
                }
                // Set before the task starts so it can use the total size; the value is -1 when
                // the server sends no length.
                request.contentLength = response.body().contentLength();
                new DownloadTask(request).download(response.body().byteStream());
            } catch (Exception e) {
                // Any exception from the request or the write goes to the listener's failure
                // method.
                request.listener.onFailure();
            }
        }, "ad-download").start();
    }
}
