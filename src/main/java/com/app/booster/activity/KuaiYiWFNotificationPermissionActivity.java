/*
 * Subclass of NotificationPermissionActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.NotificationPermissionActivity;

public class KuaiYiWFNotificationPermissionActivity extends NotificationPermissionActivity {
}
