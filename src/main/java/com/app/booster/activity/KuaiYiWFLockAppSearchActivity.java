/*
 * Subclass of LockAppSearchActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.LockAppSearchActivity;

public class KuaiYiWFLockAppSearchActivity extends LockAppSearchActivity {
}
