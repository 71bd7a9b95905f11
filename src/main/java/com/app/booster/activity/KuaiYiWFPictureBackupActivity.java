/*
 * Subclass of PictureBackupActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.imageRecovery.PictureBackupActivity;

public class KuaiYiWFPictureBackupActivity extends PictureBackupActivity {
}
