/*
 * Subclass of WifiDetectActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.wifi.detect.WifiDetectActivity;

public class KuaiYiWFWifiDetectActivity extends WifiDetectActivity {
}
