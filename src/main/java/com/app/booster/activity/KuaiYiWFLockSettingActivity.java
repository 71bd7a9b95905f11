/*
 * Subclass of LockSettingActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.locksetting.LockSettingActivity;

public class KuaiYiWFLockSettingActivity extends LockSettingActivity {
}
