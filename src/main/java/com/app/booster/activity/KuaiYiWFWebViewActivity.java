/*
 * Subclass of WebViewActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.WebViewActivity;

public class KuaiYiWFWebViewActivity extends WebViewActivity {
}
