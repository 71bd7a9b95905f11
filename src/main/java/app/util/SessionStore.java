package app.util;

/**
 * Time of the user's last activity in the app (set when a screen resumes).
 */
public class SessionStore {

    private static final SessionStore INSTANCE = new SessionStore();
    private long lastActiveTime;

    public static SessionStore getInstance() {
        return INSTANCE;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(long time) {
        lastActiveTime = time;
    }
}
