/*
 * Subclass of MyDeviceStatusActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.MyDeviceStatusActivity;

public class KuaiYiWFMyDeviceStatusActivity extends MyDeviceStatusActivity {
}
