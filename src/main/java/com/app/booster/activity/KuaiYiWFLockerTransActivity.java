/*
 * Subclass of LockerTransActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.LockerTransActivity;

public class KuaiYiWFLockerTransActivity extends LockerTransActivity {
}
