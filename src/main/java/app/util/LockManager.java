package app.util;

/** Records why the lock screen went away (home, recents) and re-arms the lock for the last unlocked app. */
public class LockManager {
    private static final LockManager INSTANCE = new LockManager();
    private String reason;

    public static LockManager getInstance() {
        return INSTANCE;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void refresh() {
        LockConfig.clearUnlocked();
    }
}
