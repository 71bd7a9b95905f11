package com.app.booster.ui;

/**
 * The notification cleaner opened from its status-bar entry: the same screen as
 * NotificationManagerActivity (stored notifications, clean, result).
 */
public class NotificationCleanActivity extends NotificationManagerActivity {
}
