/*
 * Holds one queued analytics event read back from storage: its row id, name, timestamp and
 * parameter map.
 */
package app.util;

import java.util.Map;

/**
 * An analytics event read back from the queue.
 */
public class EventRecord {
    public final long id;
    public final String name;
    public final long time;
    public final Map<String, Object> params;

    public EventRecord(long id, String name, long time, Map<String, Object> params) {
        this.id = id;
        this.name = name;
        this.time = time;
        this.params = params;
    }
}
