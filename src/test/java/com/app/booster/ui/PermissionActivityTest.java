package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.DialogInterface;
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
        list.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.permission_action);
    }

    private static int autoStartRow(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((PermissionItem) list.getAdapter().getItem(i)).getIconRes() == R.drawable.ic_permission_start) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void autoStartRepairOpensSettingsWithGuideAndConfirmingMarksItFixed() {
        ActivityController<KuaiYiWFPermissionActivity> controller =
                Robolectric.buildActivity(KuaiYiWFPermissionActivity.class).setup();
        PermissionActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.lv_permission);
        int row = autoStartRow(list);
        rowAction(list, row).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        boolean guide = false;
        Intent started;
        while ((started = shadowOf(screen).getNextStartedActivity()) != null) {
            guide |= started.getComponent() != null
                    && started.getComponent().getClassName().equals(KuaiYiWFGuideDialogActivity.class.getName())
                    && started.getIntExtra(GuideDialogActivity.PERMISSION_EXTRA, 0) == GuideDialogActivity.AUTO_TYPE;
        }
        assertTrue(guide);

        controller.pause().stop().restart().start().resume();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fixed", ((TextView) rowAction(list, row)).getText().toString());
        assertTrue(PrefsStore2.isSyncEnabled());

        PermissionActivity again = Robolectric.buildActivity(KuaiYiWFPermissionActivity.class).setup().get();
        assertEquals(-1, autoStartRow(again.findViewById(R.id.lv_permission)));
    }
}
