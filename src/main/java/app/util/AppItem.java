/*
 * Mutable bean for one kept notification. It carries what identifies the notification, the text
 * and icon a list shows, when it was posted and whether it is ticked. It has no logic, so every
 * field stays at its Java default (null, 0 or false) until set.
 */
package app.util;

import android.graphics.drawable.Drawable;

/**
 * A notification kept by the notification cleaner (NotificationMonitor → ConfigStore).
 */
public class AppItem {
    /**
     * Stored as given; nothing here checks it against the package or tag.
     */
    private int notificationId;
    private String packageName;
    private String label;
    private String title;
    private String content;
    private String tag;
    /**
     * Held apart from notificationId and tag; the class does not derive one from the others.
     */
    private String key;
    /**
     * Kept in whatever unit its setter receives; the class does no conversion or ordering.
     */
    private long postTime;
    private Drawable icon;
    /**
     * Selection state only; setting it changes no other field.
     */
    private boolean checked;

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
