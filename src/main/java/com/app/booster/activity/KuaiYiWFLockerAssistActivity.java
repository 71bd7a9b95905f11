/*
 * Subclass of AppLockPasswordActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.assist.AppLockPasswordActivity;

public class KuaiYiWFLockerAssistActivity extends AppLockPasswordActivity {
}
