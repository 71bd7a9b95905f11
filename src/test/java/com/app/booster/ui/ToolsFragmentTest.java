/*
 * Hosts the tools fragment in a bare activity and checks that its two buttons launch the junk
 * cleaner and the notification cleaner. host() attaches the fragment, and assertOpens clicks one
 * button and reads the next launch from the host's shadow.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFCleanActivity;
import com.app.booster.activity.KuaiYiWFNotificationManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.ClickGuard;

@RunWith(RobolectricTestRunner.class)
public class ToolsFragmentTest {

    static FragmentActivity host(Fragment fragment) {
        ClickGuard.reset(); // taps in earlier tests count within its half second
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found as soon as host
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    static void assertOpens(FragmentActivity host, int buttonId, Class<?> screen) {
        host.findViewById(buttonId).performClick();
        // The fragment starts activities through its host, so the launch is recorded on the host
        // activity's shadow.
        assertEquals(screen.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    // The tools page's buttons open the junk cleaner and the notification cleaner.
    @Test
    public void buttonsOpenCleaners() {
        FragmentActivity host = host(ToolsFragment.newInstance());
        assertOpens(host, R.id.junk_clean_btn, KuaiYiWFCleanActivity.class);
        assertOpens(host, R.id.notification_clean_btn, KuaiYiWFNotificationManagerActivity.class);
    }
}
