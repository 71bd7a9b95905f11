/*
 * Subclass of WifiSpeedTestActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.WifiSpeedTestActivity;

public class KuaiYiWFWifiSpeedTestActivity extends WifiSpeedTestActivity {
}
