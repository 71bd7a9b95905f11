package app.util;

import com.app.booster.app.BoostApplication;

/**
 * Starts junk scans and keeps the last one, so that screens share its result.
 */
public class ScanManager {
    private static ScanManager instance;
    private JunkScanner lastScanner;

    public static synchronized ScanManager getInstance() {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    /** A new scan for a screen; reuse gives back the running or finished last scan instead. */
    public synchronized JunkScanner createScanner(ScanListener listener, boolean reuse, boolean deep) {
        if (reuse && lastScanner != null) {
            lastScanner.addCallback(listener);
            return lastScanner;
        }
        if (lastScanner != null) {
            lastScanner.stop(false);
        }
        JunkScanner scanner = new JunkScanner(BoostApplication.getInstance(), deep);
        scanner.addCallback(listener);
        lastScanner = scanner;
        scanner.start();
        return scanner;
    }

    public JunkScanner startScan(ScanListener listener, boolean reuse, boolean deep) {
        return createScanner(listener, reuse, deep);
    }

    /** The last finished scan's result, or null. */
    public synchronized JunkScanner.ScanResult getScanResult(boolean running) {
        if (lastScanner == null || (!running && !lastScanner.isFinished())) {
            return null;
        }
        return lastScanner.getScanResult();
    }

    /** Drops the kept scan (storage or network changed), so the next one starts fresh. */
    public synchronized void update() {
        if (lastScanner != null && lastScanner.isFinished()) {
            lastScanner = null;
        }
    }
}
