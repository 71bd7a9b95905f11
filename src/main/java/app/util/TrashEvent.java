package app.util;

/**
 * Posted on the event bus when the junk figure changes: the size found, or a request to scan again.
 */
public class TrashEvent {
    private final long size;
    private final boolean needScan;

    public TrashEvent(long size, boolean needScan) {
        this.size = size;
        this.needScan = needScan;
    }

    public long getSize() {
        return size;
    }

    public boolean needScan() {
        return needScan;
    }
}
