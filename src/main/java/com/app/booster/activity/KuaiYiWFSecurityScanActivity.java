/*
 * Subclass of SecurityScanActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.wifi.security.SecurityScanActivity;

public class KuaiYiWFSecurityScanActivity extends SecurityScanActivity {
}
