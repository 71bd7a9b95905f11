package app.util;

/**
 * One progress report of the junk scan: the path, the size found so far, the percent done.
 */
public class ScanProgress {
    private String path;
    private long size;
    private int progress;

    public ScanProgress() {
    }

    public ScanProgress(String path, long size, int progress) {
        this.path = path;
        this.size = size;
        this.progress = progress;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
