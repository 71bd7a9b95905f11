/*
 * Wraps a JavaScript-enabled WebView built on the application context, with a public info field
 * alongside.
 */
package app.util;

import android.content.Context;
import android.webkit.WebView;

import com.olsspace.core.TTInfo;

/**
 * 后台 WebView：打开下载类广告的链接，由 WebDownloadListener 接手下载
 */
public class LinkWebView {
    public TTInfo info;
    public WebView webView;

    public LinkWebView(Context context) {
        try {
            webView = new WebView(context.getApplicationContext());
            webView.getSettings().setJavaScriptEnabled(true);
        } catch (RuntimeException e) {
            // If WebView creation throws, webView is left null, so callers must check it before
            // use.
            webView = null;
        }
    }
}
