package app.util;

/**
 * Reports the state of the analytics' remote config (also the start-up "ready" state).
 */
public enum RemoteConfigReporter {
    INSTANCE;

    private boolean ready;
    private boolean configMissing;

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public void onConfigMissing(boolean missing) {
        configMissing = missing;
    }

    public void report(RemoteConfig config) {
        configMissing = false;
        Logger2.log("RemoteConfigReporter", "config", config.appKey);
    }
}
