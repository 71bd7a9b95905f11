package app.util;

/**
 * Scan state of one junk group in the list: finished or not, and its size.
 */
public class GroupState {
    private boolean finished;
    private long size;

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
