package app.util;

/** The user confirmed to stop locking the app behind the lock screen. */
public class NotOneSelfAppEvent {
    private final boolean confirmed;

    public NotOneSelfAppEvent(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
