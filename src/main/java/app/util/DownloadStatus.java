/*
 * Holds a single shared, volatile flag that tells whether an ad download is in progress.
 */
package app.util;

/**
 * 广告下载的进行状态
 */
public class DownloadStatus {
    public static final DownloadStatus current = new DownloadStatus();

    public volatile boolean downloading;
}
