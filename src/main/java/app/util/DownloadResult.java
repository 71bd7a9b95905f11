/*
 * Immutable pair of the target file path and the total content length, reported when a download
 * starts.
 */
package app.util;

/**
 * 下载开始时的结果信息：目标文件与总长度
 */
public class DownloadResult {
    public final String filePath;
    public final long contentLength;

    public DownloadResult(String filePath, long contentLength) {
        this.filePath = filePath;
        this.contentLength = contentLength;
    }
}
