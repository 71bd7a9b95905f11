/*
 * Subclass of ImageRecoveryActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.imageRecovery.ImageRecoveryActivity;

public class KuaiYiWFImageRecoveryActivity extends ImageRecoveryActivity {
}
