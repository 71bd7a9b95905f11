/*
 * Checks that EptActivity, given an Intent in EXTRA_INTENT, starts that intent with
 * FLAG_ACTIVITY_NEW_TASK and finishes itself about three seconds later. The main-looper clock is
 * advanced in two slices, 2.9 s and then 0.2 s more, to test the three-second mark from both
 * sides.
 */
package com.app.booster.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.booster.activity.KuaiYiWFAboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EptActivityTest {

    // The trampoline starts the intent it carries in a new task and closes itself after 3 s.
    @Test
    public void startsCarriedIntentThenFinishesAfterThreeSeconds() {
        Intent target = new Intent(RuntimeEnvironment.getApplication(), KuaiYiWFAboutActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EptActivity.class)
                .putExtra(EptActivity.EXTRA_INTENT, target);
        EptActivity activity = Robolectric.buildActivity(EptActivity.class, intent).setup().get();

        // getNextStartedActivity takes the recorded start off the list; the flag check masks out
        // only FLAG_ACTIVITY_NEW_TASK, so other flags may be set too.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(KuaiYiWFAboutActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // At 2.9 s after setup the activity must still be open, and at 3.1 s it must be finishing,
        // which pins the delay inside that 0.2 s window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }
}
