package app.util;

/** Home or recents was pressed while the lock screen was up. */
public class HomeKeyPressEvent {
}
