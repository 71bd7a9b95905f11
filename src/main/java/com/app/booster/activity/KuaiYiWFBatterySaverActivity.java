/*
 * Subclass of BatterySaverActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.BatterySaverActivity;

public class KuaiYiWFBatterySaverActivity extends BatterySaverActivity {
}
