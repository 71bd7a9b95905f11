package app.util;

/**
 * Verdict of the network check
 */
public enum ScanState {
    Safe("safe"),
    Unencrypted("unencrypted"),
    Unavailable("unavailable");

    public final String key;

    ScanState(String key) {
        this.key = key;
    }
}
