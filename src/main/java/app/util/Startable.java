package app.util;

/**
 * Something that can be started and stopped; start returns false when already started.
 */
public interface Startable {
    boolean start();

    void stop();
}
