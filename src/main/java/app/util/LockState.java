package app.util;

/** Where the lock screen is: not shown, being started, on screen. */
public enum LockState {
    HIDDEN, SHOWING, SHOWN
}
