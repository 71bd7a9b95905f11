/*
 * Passes a WebView download's URL to IntentLauncher, after setting the shared
 * DownloadStatus.current downloading flag.
 */
package app.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * WebView 触发下载时交给系统（浏览器/下载管理）处理
 */
public class WebDownloadListener implements DownloadListener {
    private final LinkWebView linkWebView;

    public WebDownloadListener(LinkWebView linkWebView) {
        this.linkWebView = linkWebView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // With no WebView there is no context to launch from, so the download is dropped and the
        // flag is left as it is.
        if (linkWebView.webView == null) {
            return;
        }
        DownloadStatus.current.downloading = true;
        IntentLauncher.launch(linkWebView.webView.getContext(), Uri.parse(url));
    }
}
