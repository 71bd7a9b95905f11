/*
 * Subclass of NotificationManagerActivity that adds no members of its own.
 */
package com.app.booster.activity;

import com.app.booster.ui.NotificationManagerActivity;

public class KuaiYiWFNotificationManagerActivity extends NotificationManagerActivity {
}
