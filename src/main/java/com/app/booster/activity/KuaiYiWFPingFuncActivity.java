/*
 * Subclass of PingFuncActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.PingFuncActivity;

public class KuaiYiWFPingFuncActivity extends PingFuncActivity {
}
