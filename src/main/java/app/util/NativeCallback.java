package app.util;

/**
 * Told by NativeMgr when the native part is loaded and when a command ran.
 */
public interface NativeCallback {
    void onLoaded();

    void onExecuted();
}
