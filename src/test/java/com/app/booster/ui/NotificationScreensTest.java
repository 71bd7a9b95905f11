/*
 * Drives the notification cleaner and its permission screen under Robolectric with
 * notification-listener access not granted, and checks which activities each one launches. Each
 * test builds a screen and lets the main looper run past the delayed launches. It then reads the
 * launched intents through started(), which drains the shadow's queue, so a second call sees only
 * later launches.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFGuideDialogActivity;
import com.app.booster.activity.KuaiYiWFNotificationManagerActivity;
import com.app.booster.activity.KuaiYiWFNotificationPermissionActivity;
import com.app.booster.utils.SettingsPermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Without notification-listener access the cleaner asks for it through the settings page and the guide. */
@RunWith(RobolectricTestRunner.class)
public class NotificationScreensTest {

    @Test
    public void cleanerWithoutAccessShowsPermissionPaneAndEnableOpensGuide() {
        // Robolectric grants no listener access here, so the cleaner lands on its permission pane.
        // The KuaiYiWF class must extend NotificationManagerActivity for this assignment to
        // compile.
        NotificationManagerActivity screen = Robolectric.buildActivity(KuaiYiWFNotificationManagerActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.notification_permission_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.notification_content_layout).getVisibility());

        screen.findViewById(R.id.notification_permission_button).performClick();
        // The launches follow the click after a delay, so the looper is moved 200 ms ahead before
        // the queue is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList(KuaiYiWFGuideDialogActivity.class.getName(),
                SettingsPermissionHelper.RelayActivity.class.getName()), started(shadowOf(screen)));
    }

    @Test
    public void permissionScreenOpensListenerSettingsWithGuideAndFinishesWithoutAccess() {
        NotificationPermissionActivity screen = Robolectric.buildActivity(KuaiYiWFNotificationPermissionActivity.class).setup().get();
        // The guide and the settings page open by themselves shortly after setup, with no click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList(KuaiYiWFGuideDialogActivity.class.getName(),
                Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), started(shadowOf(screen)));

        // Answers the settings launch as if the user had come back; access is still not granted,
        // so the screen gives up and finishes.
        shadowOf(screen).receiveResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        // The first started() call emptied the queue, so an empty list here means nothing new was
        // launched after the result.
        assertTrue(started(shadowOf(screen)).isEmpty());
    }

    /** The activities started so far, newest first. */
    private static List<String> started(ShadowActivity shadow) {
        List<String> names = new ArrayList<>();
        for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
            // The settings launch is an implicit intent with only an action, so its action string
            // stands in for a class name.
            names.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
        }
        return names;
    }
}
