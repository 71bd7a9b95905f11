/*
 * Subclass of AboutActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.AboutActivity;

public class KuaiYiWFAboutActivity extends AboutActivity {
}
