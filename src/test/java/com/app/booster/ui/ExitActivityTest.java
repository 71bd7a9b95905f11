/*
 * Checks the exit screen's timeline when no ad is shown. First an animation and "exiting" text
 * appear while back is ignored, then a thanks background appears, and then the screen closes on
 * its own. The main looper is advanced in steps to pin each phase to a time window.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFExitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Robolectric instruments the classes in this package, so the screen's own code runs with shadowed
 * timing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.app.booster.ui")
public class ExitActivityTest {

    @Test
    public void countdownWithoutAdEndsOnThanksScreenThenCloses() {
        // The intent carries the current SID extra that the exit screen reads.
        Intent intent = new Intent().putExtra(MainActivity.EXTRA_CURRENT_SID, "");
        ExitActivity exit = Robolectric.buildActivity(KuaiYiWFExitActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.lottieAnimationView).getVisibility());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.tv_exitding).getVisibility());

        // At 2.5 s in, back is ignored and the thanks background is still hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        assertEquals(View.GONE, exit.findViewById(R.id.fl_exit_bg).getVisibility());

        // By 3.3 s the thanks background is showing and the animation is gone, but the screen is
        // still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(View.VISIBLE, exit.findViewById(R.id.fl_exit_bg).getVisibility());
        assertEquals(View.GONE, exit.findViewById(R.id.lottieAnimationView).getVisibility());
        assertFalse(exit.isFinishing());

        // By 4.3 s in total the screen has finished by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(exit.isFinishing());
    }
}
