package app.util;

/**
 * An entry read back from BoostDatabaseHelper: id (a), time (e) or name (c).
 */
public class HistoryItem {
    public long a;
    public String c;
    public long e;
}
