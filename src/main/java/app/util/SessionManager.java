package app.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists kept in memory while the main screen lives (e.g. loaded news pages), dropped when it ends.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private final Map<String, List<?>> lists = new HashMap<>();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, List<?> list) {
        lists.put(key, list);
    }

    /** The list kept under key, or an empty list. */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> get(String key) {
        List<?> list = lists.get(key);
        return list != null ? (List<T>) list : new ArrayList<T>();
    }

    public synchronized void remove(String key) {
        lists.remove(key);
    }

    public synchronized void endSession() {
        lists.clear();
    }
}
