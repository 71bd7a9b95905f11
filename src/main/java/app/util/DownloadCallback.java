/*
 * Lets a download ad report download, install and open events.
 */
package app.util;

/**
 * 下载类广告的下载/安装/打开进度
 */
public interface DownloadCallback {
    /**
     * Gets the absolute path of the finished file.
     */
    void onDownloadComplete(String filePath);

    void onAppOpened();

    void onInstallStart();

    void onInstallComplete();
}
