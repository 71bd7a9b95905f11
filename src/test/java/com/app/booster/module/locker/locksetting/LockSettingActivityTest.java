/*
 * Checks the lock settings screen. With PIN mode stored it labels the lock type as PIN, its switch
 * turns pattern visibility off, and its two rows open the password setup and security question
 * screens. The lock mode is set in `LockConfig` before the screen is built, so the label reflects
 * it.
 */
package com.app.booster.module.locker.locksetting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFLockSetActivity;
import com.app.booster.activity.KuaiYiWFLockSettingActivity;
import com.app.booster.activity.KuaiYiWFLockerAnswerSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.LockConfig;

@RunWith(RobolectricTestRunner.class)
public class LockSettingActivityTest {

    @Test
    public void settingsHidePatternAndOpenPasswordAndQuestionScreens() {
        LockConfig.getInstance().setLockMode(1);
        LockSettingActivity settings = Robolectric.buildActivity(KuaiYiWFLockSettingActivity.class).setup().get();
        // Mode 1 is set just above, so the lock type label must read as PIN.
        assertEquals(settings.getString(R.string.lock_use_pin), ((TextView) settings.findViewById(R.id.tv_lock_type)).getText().toString());
        ((CompoundButton) settings.findViewById(R.id.sw_pattern_visible)).performClick();
        assertFalse(LockConfig.getInstance().isPatternVisible());

        settings.findViewById(R.id.tv_change_password).performClick();
        // Each row click is checked against the next intent in this activity's started queue.
        assertEquals(KuaiYiWFLockSetActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.tv_security_question).performClick();
        assertEquals(KuaiYiWFLockerAnswerSetActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
