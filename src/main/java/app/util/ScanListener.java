package app.util;

/**
 * Listens to a junk scan (ScanManager / JunkScanner). Called on the scan thread.
 */
public interface ScanListener {
    void onScanStart();

    /** path being looked at, progress in percent (100 = done), total junk size so far. */
    void onScanProgressUpdate(String path, int progress, long size);

    void onScanTypeFinish(FileCategory type, long size);

    void onScanFinish();

    void onScanStop();
}
