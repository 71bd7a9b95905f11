/*
 * Subclass of LockSetActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.lockset.LockSetActivity;

public class KuaiYiWFLockSetActivity extends LockSetActivity {
}
