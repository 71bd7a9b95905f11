/*
 * Exercises the permission repair list, where each row's action button either requests a runtime
 * permission or opens a settings page with a guide. rowWithIcon finds a row by its icon resource,
 * and rowAction scrolls that row into view to reach its button. The tests then feed permission
 * results or lifecycle callbacks back into the screen. They check what it launches, the row's
 * label, and whether the row is still listed on a new screen.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFGuideDialogActivity;
import com.app.booster.activity.KuaiYiWFPermissionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.util.FreshPrefs;
import app.util.PermissionItem;
import app.util.PrefsStore2;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    @Rule
    public final FreshPrefs freshPrefs = new FreshPrefs();

    private static View rowAction(ListView list, int row) {
        // ListView keeps views only for visible rows, so the row is scrolled into view and laid
        // out before its child is looked up.
        list.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        // Children are indexed from the first visible row: with row 7 and first visible position
        // 5, the row is child 2.
        return list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.permission_action);
    }

    private static int rowWithIcon(ListView list, int iconRes) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((PermissionItem) list.getAdapter().getItem(i)).getIconRes() == iconRes) {
                return i;
            }
        }
        // -1 means no row carries the icon; the last test relies on this to show that a fixed row
        // is dropped.
        return -1;
    }

    /** Repairing a runtime permission asks for it; settings open only after a refusal that asks not to be asked again. */
    @Test
    public void runtimePermissionRepairAsksFirstAndOpensSettingsAfterAFinalRefusal() {
        PermissionActivity screen = Robolectric.buildActivity(KuaiYiWFPermissionActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_permission);
        rowAction(list, rowWithIcon(list, R.drawable.ic_permission_contect)).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertNotNull(request);
        // Clears the launches recorded during setup and the click, so the null check below sees
        // only what the results trigger.
        shadowOf(screen).clearNextStartedActivities();

        int[] refused = {PackageManager.PERMISSION_DENIED};
        // With the rationale flag still true the refusal is an ordinary one, so the screen must
        // not launch anything yet.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[0], true);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A false rationale flag after a refusal is how Android reports "don't ask again". Only
        // now does the screen open a settings page whose data ends with the app's package name.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[0], false);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().endsWith(screen.getPackageName()));
    }

    @Test
    public void autoStartRepairOpensSettingsWithGuideAndConfirmingMarksItFixed() {
        ActivityController<KuaiYiWFPermissionActivity> controller =
                Robolectric.buildActivity(KuaiYiWFPermissionActivity.class).setup();
        PermissionActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.lv_permission);
        int row = rowWithIcon(list, R.drawable.ic_permission_start);
        rowAction(list, row).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        boolean guide = false;
        Intent started;
        while ((started = shadowOf(screen).getNextStartedActivity()) != null) {
            // Any one launch counts: |= stays true once the guide activity with the auto-start
            // type has been seen, and a missing extra reads as 0.
            guide |= started.getComponent() != null
                    && started.getComponent().getClassName().equals(KuaiYiWFGuideDialogActivity.class.getName())
                    && started.getIntExtra(GuideDialogActivity.PERMISSION_EXTRA, 0) == GuideDialogActivity.AUTO_TYPE;
        }
        assertTrue(guide);

        // Leaving and returning through the full lifecycle stands in for the user coming back from
        // the settings page, and that return is what brings up the confirm prompt.
        controller.pause().stop().restart().start().resume();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fixed", ((TextView) rowAction(list, row)).getText().toString());
        // Confirming also turns on the flag that PrefsStore2.isSyncEnabled reads.
        assertTrue(PrefsStore2.isSyncEnabled());

        // A fresh screen builds its list again, and the fixed auto-start row no longer appears in
        // it.
        PermissionActivity again = Robolectric.buildActivity(KuaiYiWFPermissionActivity.class).setup().get();
        assertEquals(-1, rowWithIcon(again.findViewById(R.id.lv_permission), R.drawable.ic_permission_start));
    }
}
