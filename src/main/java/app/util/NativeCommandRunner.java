package app.util;

import java.util.List;

/**
 * Runs commands in the native part.
 */
public interface NativeCommandRunner {
    boolean init();

    void executeAsync(List<String> commands);

    void executeSync(List<String> commands);
}
