package app.util;

import java.util.List;

/**
 * What BoostDatabaseHelper found for a package: link rows (a) and cache rows (b).
 */
public class ResultBundle {
    public List<LinkRecord> a;
    public List<CacheRecord> b;

    public ResultBundle() {
    }

    public ResultBundle(List<LinkRecord> a, List<CacheRecord> b) {
        this.a = a;
        this.b = b;
    }
}
