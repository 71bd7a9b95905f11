/*
 * Subclass of TempUnitActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.TempUnitActivity;

public class KuaiYiWFTempUnitActivity extends TempUnitActivity {
}
