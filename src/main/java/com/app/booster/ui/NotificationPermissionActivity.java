/*
 * Opens the notification listener settings for a result and, 100 ms later, a guide activity on top
 * of them. When the settings page returns, it opens the notification manager if AppManager's check
 * passes, and closes either way.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.app.booster.activity.KuaiYiWFGuideDialogActivity;
import com.app.booster.activity.KuaiYiWFNotificationManagerActivity;
import com.app.booster.base.BaseActivity;

import app.util.AppManager;
import app.util.MainThreadPoster;

/**
 * Asks for notification-listener access: opens the system page with the guide over it, and
 * goes on to the notification cleaner once access is given.
 */
public class NotificationPermissionActivity extends BaseActivity {
    private static final int REQUEST_LISTENER_SETTINGS = 102;
    private static final long GUIDE_DELAY_MS = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delay lets the settings page start first, so the guide lands on top of it.
        MainThreadPoster.postDelayed(() -> {
            Intent guide = new Intent(this, KuaiYiWFGuideDialogActivity.class);
            guide.putExtra(GuideDialogActivity.PERMISSION_EXTRA, 1);
            startActivity(guide);
        }, GUIDE_DELAY_MS);
        startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), REQUEST_LISTENER_SETTINGS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LISTENER_SETTINGS) {
            if (AppManager.isAccessibilityServiceEnabled(this)) {
                startActivity(new Intent(this, KuaiYiWFNotificationManagerActivity.class));
            }
            // Finishing whatever the outcome keeps this blank screen from staying behind.
            finish();
        }
    }
}
