/*
 * Subclass of LockSplashActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.locksplash.LockSplashActivity;

public class KuaiYiWFLockSplashActivity extends LockSplashActivity {
}
