package app.util;

/**
 * Posted on the event bus when a kept notification (item) or all of an app's (group) is
 * checked or unchecked in a list.
 */
public class NotificationCheckEvent {
    private final boolean groupEvent;
    private final String packageName;
    private final long postTime;
    private final boolean checked;

    public NotificationCheckEvent(boolean groupEvent, String packageName, long postTime, boolean checked) {
        this.groupEvent = groupEvent;
        this.packageName = packageName;
        this.postTime = postTime;
        this.checked = checked;
    }

    public boolean isGroupEvent() {
        return groupEvent;
    }

    public boolean isItemEvent() {
        return !groupEvent;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getPostTime() {
        return postTime;
    }

    public boolean isChecked() {
        return checked;
    }
}
