/*
 * Subclass of CleanActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.CleanActivity;

public class KuaiYiWFCleanActivity extends CleanActivity {
}
