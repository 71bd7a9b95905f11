/*
 * Subclass of LockAppListActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.LockAppListActivity;

public class KuaiYiWFLockAppListActivity extends LockAppListActivity {
}
