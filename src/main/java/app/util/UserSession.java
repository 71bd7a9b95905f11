/*
 * Keeps one lazily created instance behind a synchronized getInstance. It holds a logged-in flag
 * and a user id, which setUser overwrites and reset clears.
 */
package app.util;

import android.content.Context;

/**
 * The analytics user (SdkEntry.setUserId).
 */
public class UserSession {

    private static UserSession instance;
    private boolean loggedIn;
    private String userId;

    public static synchronized UserSession getInstance(Context context) {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public void reset() {
        loggedIn = false;
        userId = null;
    }

    public void setUser(boolean loggedIn, String userId) {
        this.loggedIn = loggedIn;
        this.userId = userId;
    }
}
