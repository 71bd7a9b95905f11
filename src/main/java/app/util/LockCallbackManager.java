package app.util;

/** Hands the lock screen's result to whoever waits for it. */
public class LockCallbackManager {
    private static final LockCallbackManager INSTANCE = new LockCallbackManager();
    public Callback callback;

    public interface Callback {
        void onResult(String result);
    }

    public static LockCallbackManager getInstance() {
        return INSTANCE;
    }

    public void notifyResult(String result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
