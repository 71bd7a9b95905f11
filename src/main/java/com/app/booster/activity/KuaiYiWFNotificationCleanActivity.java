/*
 * Subclass of NotificationCleanActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.NotificationCleanActivity;

public class KuaiYiWFNotificationCleanActivity extends NotificationCleanActivity {
}
