package app.util;

/**
 * Posted on the event bus when a junk scan or clean ends.
 */
public class CleanEvent {
    public final boolean cleaning;
    public final long size;

    public CleanEvent(boolean cleaning) {
        this(cleaning, 0L);
    }

    public CleanEvent(boolean cleaning, long size) {
        this.cleaning = cleaning;
        this.size = size;
    }
}
