/*
 * Subclass of NetworkResultDetailInfoActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.wifi.NetworkResultDetailInfoActivity;

public class KuaiYiWFNetworkResultDetailInfoActivity extends NetworkResultDetailInfoActivity {
}
