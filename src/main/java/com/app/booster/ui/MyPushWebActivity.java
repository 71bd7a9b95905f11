/*
 * Shows a web page whose URL arrives in the launching intent, inside a WebView that is built in
 * code and added to a frame container, and swaps in an empty-state image whenever the network is
 * unavailable. onCreate binds the views, creates the WebView and hands it to configWebView for
 * settings and clients. onResume reads the URL extra and loads it only when it is a web URL that
 * differs from the URL remembered in the url field. onNewIntent clears that field so a new intent
 * always reloads. The back key first walks the WebView history, while the back button leaves for
 * the main activity, and onDestroy tears the WebView down.
 */
package com.app.booster.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFMainActivity;
import com.app.booster.activity.KuaiYiWFMyPushWebActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;

import java.io.File;

import app.util.Logger2;
import app.util.StringDecoder;
import app.util.NetworkUtils2;

public class MyPushWebActivity extends BaseActivity {
    /**
     * URL last loaded from an intent; null means nothing has been loaded for the current intent,
     * which makes the next onResume load again.
     */
    private String url;

    private static final String TAG = StringDecoder.decode("");

    private WebView webView;
    private ImageView iv_empty;
    private FrameLayout container;
    private TextView tv_title;

    private static final String EXTRA_TITLE = StringDecoder.decode("");
    private static final String EXTRA_URL = StringDecoder.decode("");

    /**
     * Returns false for null, so callers can pass a missing extra straight in; otherwise it is
     * true only when the string starts with one of the two accepted prefixes.
     */
    private boolean isWebUrl(String url) {
        return url != null && (url.startsWith(StringDecoder.decode("")) || url.startsWith(StringDecoder.decode("")));
    }

    /**
     * 配置WebView
     */
    private void configWebView() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setSupportZoom(true); // 支持缩放
        // Wide viewport plus overview mode makes the page fit the screen width when it first
        // loads.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName(StringDecoder.decode(""));
        webSettings.setLoadsImagesAutomatically(true); // 加载图片

        webSettings.setJavaScriptEnabled(true);

        // The later call near the end of this method sets this to false, and that last value is
        // the one in effect.
        webSettings.setSupportMultipleWindows(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        File cacheDir = getCacheDir();
        // DOM storage, database and app cache are turned on only when a cache directory exists,
        // and the app cache is stored in that directory.
        if (cacheDir != null) {
            String cacheDirPath = cacheDir.getAbsolutePath();
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setAppCachePath(cacheDirPath);
        }

        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Passes the same WebView back through the transport, so a request to open a
                // window loads in the current view; returning true reports that the request was
                // handled.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(view);
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // The dialog cannot be cancelled, so the callback always gets an answer: OK grants
                // the origin and Cancel denies it, and the false third argument means the choice
                // is not retained and the prompt can come again.
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                new AlertDialog.Builder(MyPushWebActivity.this)
                        .setMessage(origin)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
                if (isWebUrl(url)) {
                    if (!NetworkUtils2.isNetworkAvailable(BoostApplication.getInstance())) { // 网络不可用
                        iv_empty.setVisibility(View.VISIBLE);
                        container.setVisibility(View.GONE);
                    } else {
                        iv_empty.setVisibility(View.GONE);
                        container.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
                Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
                return true;
            }
        });
    }

    public static void startWebViewActivity(Context context, String title, String url) {
        // NEW_TASK lets this be called from a non-activity context such as the application; the
        // title and URL extras are read back in onResume.
        Intent intent = new Intent(context, KuaiYiWFMyPushWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The current screen finishes, and the main activity is started with NEW_TASK and
        // CLEAR_TASK so it becomes the only activity in a fresh task; the back button in the
        // layout also leads here.
        finish();
        Intent intent = new Intent(this, KuaiYiWFMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(StringDecoder.decode(""), 1);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_push_web);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_empty = (ImageView) findViewById(R.id.iv_empty);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The container must be bound before the WebView is configured, because the navigation
        // callback toggles its visibility.
        container = (FrameLayout) findViewById(R.id.framelayout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The WebView is created with the application context rather than the activity and is
        // sized MATCH_PARENT in code; configWebView has to run after this assignment because it
        // reads webView.
        webView = new WebView(getApplicationContext());
        configWebView();
        webView.setLayoutParams(params);

        container.addView(webView);
    }

    @Override
    public void onDestroy() {

        // Blanks the content, clears history and detaches the view from its parent before destroy,
        // because a WebView should be out of the view hierarchy when it is destroyed; nulling the
        // field afterwards guards against later use.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", StringDecoder.decode(""), StringDecoder.decode(""), null);
            webView.clearHistory();

            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has history, back goes one page back and the event is consumed; with no
        // history, the default handling runs and reaches onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger2.log(TAG, StringDecoder.decode("") + webView.canGoBack());
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes onResume read the new extras, and clearing url forces a reload. For
        // example, a second intent carrying the same URL still reloads, because url is null and
        // the equals check fails.
        setIntent(intent);
        url = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        String intentUrl = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // With no network, the empty image is shown and nothing loads while url keeps its old
        // value. A later resume with the network back then loads the pending URL, since it still
        // differs from url.
        if (!NetworkUtils2.isNetworkAvailable(BoostApplication.getInstance())) {
            iv_empty.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
        } else {
            iv_empty.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            // the page is loaded once per intent, so a resume keeps the page the user went on to
            if (isWebUrl(intentUrl) && !intentUrl.equals(url)) {
                url = intentUrl;
                webView.loadUrl(url);
            }
        }
    }
}
