/*
 * Subclass of CpuCoolActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.CpuCoolActivity;

public class KuaiYiWFCpuCoolActivity extends CpuCoolActivity {
}
