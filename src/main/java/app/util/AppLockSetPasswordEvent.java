package app.util;

/** A password was set (or reset): the lock screen may open. */
public class AppLockSetPasswordEvent {
    private final boolean success;

    public AppLockSetPasswordEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
