/*
 * Singleton that starts a junk scan on a new background thread through ScanManager. The mode
 * passed to startScan is stored on the instance and read again when the scan finishes. Only in
 * mode SCAN_MODE_FULL are the result's items saved through CleanHelper. The other listener
 * callbacks are empty, so progress and stop events are ignored.
 */
package app.util;

public class ScanController {

    private static final String LOG_TAG = StringDecoder.decode("");
    private static ScanController instance = null;
    public static final int SCAN_MODE_FULL = 1;
    private int scanType = 0;

    /**
     * Static accessor that reads scanType from the given instance; the anonymous listener uses it
     * with ScanController.this.
     */
    public static int getScanType(ScanController instance) {
        return instance.scanType;
    }

    private ScanController() {
    }

    public static ScanController getInstance() {
        if (instance == null) {
            synchronized (ScanController.class) {
                if (instance == null) {
                    instance = new ScanController();
                }
            }
        }
        return instance;
    }
    
    /**
     * Calling again before a scan finishes overwrites scanType, so the finish callback of the
     * earlier scan sees the newer mode.
     */
    public void startScan(int scanType) {
        this.scanType = scanType;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ScanManager.getInstance().startScan(new ScanListener() {
                    @Override
                    public void onScanStart() {

                    }

                    @Override
                    public void onScanProgressUpdate(String path, int progress,
                            long size) {

                    }

                    @Override
                    public void onScanTypeFinish(FileCategory result, long size) {

                    }

                    @Override
                    public void onScanFinish() {
                        // The result is read with getScanResult(false) and is saved only when it
                        // is non-null.
                        if (getScanType(ScanController.this) == SCAN_MODE_FULL) {
                            JunkScanner.ScanResult rs = ScanManager.getInstance().getScanResult(false);
                            if (rs != null)
                                CleanHelper.saveScanResult(rs.getDetails().getItems());
                        }
                    }

                    @Override
                    public void onScanStop() {

                    }

                }, false, true);

            }
        }).start();

    }

}
