/*
 * Walks the locker's forgotten-password path. An answer is saved for a security question, and the
 * verify screen's forget link opens the answer screen again. Only the saved answer then leads on
 * to setting a new password. The steps depend on what the earlier screens stored, so they must run
 * in this order. The KuaiYiWF classes are built as the concrete activities and assigned to their
 * LockerAnswerSetActivity and LockVerifyActivity types.
 */
package com.app.booster.module.locker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFLockSetActivity;
import com.app.booster.activity.KuaiYiWFLockVerifyActivity;
import com.app.booster.activity.KuaiYiWFLockerAnswerSetActivity;
import com.app.booster.module.locker.lockverify.LockVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.LockConfig;

@RunWith(RobolectricTestRunner.class)
public class LockerAnswerSetActivityTest {

    @Test
    public void savedAnswerResetsForgottenPassword() {
        // Password and lock mode are stored before any screen is built, so every activity sees
        // them from its first callback.
        LockConfig.getInstance().setPassword("1234");
        LockConfig.getInstance().setLockMode(1);
        LockerAnswerSetActivity set = Robolectric.buildActivity(KuaiYiWFLockerAnswerSetActivity.class).setup().get();
        AutoCompleteTextView question = set.findViewById(R.id.filled_exposed_dropdown);
        // The dropdown's listener is called directly with position 6; the reset screen later shows
        // locker_question_fruit, so that is the question at index 6.
        question.getOnItemClickListener().onItemClick(null, null, 6, 6);
        ((EditText) set.findViewById(R.id.et_answer)).setText("mango");
        set.findViewById(R.id.bottom_button).performClick();
        assertTrue(set.isFinishing());

        LockVerifyActivity verify = Robolectric.buildActivity(KuaiYiWFLockVerifyActivity.class).setup().get();
        verify.findViewById(R.id.tv_forget_password).performClick();
        Intent forgot = shadowOf(verify).getNextStartedActivity();
        // The intent the verify screen started is built as the next screen; what it carries sets
        // the title to forget_the_password and fills in the saved question.
        LockerAnswerSetActivity reset = Robolectric.buildActivity(KuaiYiWFLockerAnswerSetActivity.class, forgot).setup().get();
        assertEquals(reset.getString(R.string.forget_the_password), ((TextView) reset.findViewById(R.id.title_text)).getText().toString());
        assertEquals(reset.getString(R.string.locker_question_fruit), ((TextView) reset.findViewById(R.id.filled_exposed_dropdown)).getText().toString());

        EditText answer = reset.findViewById(R.id.et_answer);
        answer.setText("apple");
        reset.findViewById(R.id.bottom_button).performClick();
        // A wrong answer starts nothing and leaves the screen open for another try.
        assertNull(shadowOf(reset).getNextStartedActivity());
        assertFalse(reset.isFinishing());

        answer.setText("mango");
        reset.findViewById(R.id.bottom_button).performClick();
        assertEquals(KuaiYiWFLockSetActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reset.isFinishing());
        // The right answer opens the lock set screen and closes both the answer screen and the
        // verify screen beneath it.
        assertTrue(verify.isFinishing());
    }
}
