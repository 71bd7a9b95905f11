/*
 * Subclass of WifiTestActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.WifiTestActivity;

public class KuaiYiWFWifiTestActivity extends WifiTestActivity {
}
