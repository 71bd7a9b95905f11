/*
 * Subclass of NotificationWhiteListActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.NotificationWhiteListActivity;

public class KuaiYiWFNotificationWhiteListActivity extends NotificationWhiteListActivity {
}
