/*
 * Shows one web page below a title bar. The static starter puts the URL and title into an intent.
 * onCreate builds a WebView in code, adds it to the frame container, and loads the URL only when
 * the network is available and the URL is non-empty. Otherwise the empty image is shown in place
 * of the container. The back key steps through the page history before leaving, and onDestroy
 * detaches and destroys the WebView.
 */
package com.app.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFWebViewActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;

import app.util.NetworkUtils2;

/**
 * Shows one web page (privacy policy, user agreement) under a title bar.
 */
public class WebViewActivity extends BaseActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    private WebView webView;
    private ImageView emptyView;
    private FrameLayout container;

    /**
     * Starts KuaiYiWFWebViewActivity, not this class, with the two extras. When the context is not
     * an activity (the application, for example), NEW_TASK must be set or the platform rejects the
     * start.
     */
    public static void startWebViewActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, KuaiYiWFWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        if (!(context instanceof android.app.Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_push_web);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        emptyView = findViewById(R.id.iv_empty);
        container = findViewById(R.id.framelayout);
        // It is built with the application context and added by hand, so onDestroy must detach it
        // from the container before destroying it.
        webView = new WebView(getApplicationContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(webView);
        // Checked only once, here. If the device comes online later, the page stays empty until
        // the screen is reopened.
        boolean online = NetworkUtils2.isNetworkAvailable(BoostApplication.getInstance());
        emptyView.setVisibility(online ? View.GONE : View.VISIBLE);
        container.setVisibility(online ? View.VISIBLE : View.GONE);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (online && url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true after going back so the activity does not close. With no history, the key
        // falls through to the default handling, which finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
