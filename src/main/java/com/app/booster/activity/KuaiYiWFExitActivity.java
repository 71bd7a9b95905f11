/*
 * Subclass of ExitActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.ExitActivity;

public class KuaiYiWFExitActivity extends ExitActivity {
}
