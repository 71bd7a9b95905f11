/*
 * Subclass of SplashActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.SplashActivity;

public class KuaiYiWFSplashActivity extends SplashActivity {
}
