/*
 * Subclass of SecurityResultActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.wifi.security.SecurityResultActivity;

public class KuaiYiWFSecurityResultActivity extends SecurityResultActivity {
}
