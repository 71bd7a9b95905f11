/*
 * Describes one file download: the source address, the target path, a listener that receives
 * start, progress, completion and failure callbacks, and the mutable offset, length and running
 * state that the downloading code updates as it goes.
 */
package app.util;

/**
 * 一次文件下载：目标文件、已下载偏移、总长度、是否仍在进行，以及进度回调
 */
public class DownloadRequest {
    public final String url;
    public final String filePath;
    public final Listener listener;
    public long downloadedOffset;
    public long contentLength;
    /**
     * Volatile, so when one thread clears this flag, a thread checking it during the transfer sees
     * the change.
     */
    public volatile boolean running = true;

    public DownloadRequest(String url, String filePath, Listener listener) {
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
    }

    public interface Listener {
        void onStart();

        void onProgress(int progress);

        void onComplete();

        void onFailure();
    }
}
