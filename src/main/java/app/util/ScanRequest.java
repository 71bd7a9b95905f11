package app.util;

/**
 * What a scan job looks at: the storage roots to walk.
 */
public class ScanRequest {
    private final String[] rootPaths;

    public ScanRequest(String... rootPaths) {
        this.rootPaths = rootPaths;
    }

    public String[] getRootPaths() {
        return rootPaths;
    }
}
