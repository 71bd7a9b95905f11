/*
 * Lifecycle contract with three hooks: start, stop and release.
 */
package app.util;

public interface Lifecycle2 {

    void start();

    void stop();

    void release();

}
