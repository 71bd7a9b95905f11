/*
 * Subclass of LockerAnswerSetActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.module.locker.LockerAnswerSetActivity;

public class KuaiYiWFLockerAnswerSetActivity extends LockerAnswerSetActivity {
}
