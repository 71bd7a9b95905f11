/*
 * Checks the first-launch privacy dialog on the splash screen: agreeing leads to the main screen,
 * and refusing finishes the splash with no launch. Each test builds the splash and clicks a button
 * in the latest dialog. It then moves the main looper 15 seconds ahead so any delayed step after
 * the choice has run.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFMainActivity;
import com.app.booster.activity.KuaiYiWFSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.util.PrivacyDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstLaunchShowsPrivacyDialogAndAgreeingOpensMain() {
        // A fresh Robolectric app has no saved agreement, so setup shows the dialog.
        SplashActivity splash = Robolectric.buildActivity(KuaiYiWFSplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.privacy_agree).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(KuaiYiWFMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingThePrivacyTermsFinishes() {
        SplashActivity splash = Robolectric.buildActivity(KuaiYiWFSplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        assertTrue(splash.isFinishing());
        // Null means no activity at all was launched after refusing.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
