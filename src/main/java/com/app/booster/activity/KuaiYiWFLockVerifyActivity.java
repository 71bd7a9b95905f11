/*
 * Subclass of LockVerifyActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.lockverify.LockVerifyActivity;

public class KuaiYiWFLockVerifyActivity extends LockVerifyActivity {
}
