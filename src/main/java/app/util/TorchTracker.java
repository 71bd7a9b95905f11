package app.util;

import com.app.booster.app.BoostApplication;

/**
 * Reports the flashlight use (an analytics event) when the torch is switched.
 */
public class TorchTracker {

    private static final TorchTracker INSTANCE = new TorchTracker();

    public static TorchTracker getInstance() {
        return INSTANCE;
    }

    public void flush() {
        EventReporter.getInstance(BoostApplication.getInstance()).flush();
    }
}
