/*
 * Checks the permission guide hint. The notification type closes by itself after about six
 * seconds, and the auto type closes when its close icon is tapped. The `open` helper builds the
 * guide with the permission type in its intent extra, and that type picks which guide is shown.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFGuideDialogActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.util.FreshPrefs;

@RunWith(RobolectricTestRunner.class)
public class GuideDialogActivityTest {
    @Rule
    public final FreshPrefs freshPrefs = new FreshPrefs();

    /**
     * The type passed in selects which guide layout the activity shows.
     */
    private static GuideDialogActivity open(int type) {
        Intent intent = new Intent().putExtra(GuideDialogActivity.PERMISSION_EXTRA, type);
        return Robolectric.buildActivity(KuaiYiWFGuideDialogActivity.class, intent).setup().get();
    }

    @Test
    public void hintClosesByItselfAfterSixSecondsOrOnClose() {
        GuideDialogActivity guide = open(GuideDialogActivity.NOTIFY_TYPE);
        assertTrue(guide.findViewById(R.id.notification_permission_guide_switch).isShown());
        // Not closed at 5.9 s but closed by 6.1 s, so the timer ends within that 0.2 s window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertFalse(guide.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(guide.isFinishing());

        GuideDialogActivity auto = open(GuideDialogActivity.AUTO_TYPE);
        // The auto type needs no wait: a tap on the close icon finishes it at once.
        auto.findViewById(R.id.iv_close).performClick();
        assertTrue(auto.isFinishing());
    }
}
