/*
 * Subclass of GuideDialogActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.GuideDialogActivity;

public class KuaiYiWFGuideDialogActivity extends GuideDialogActivity {
}
