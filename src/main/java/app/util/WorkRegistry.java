/*
 * Keeps string values by key in a static map and calls the listeners registered for a key each
 * time putValue stores a value for it, even an unchanged one. A listener added after a value
 * arrived is not called back for that value.
 */
package app.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remote config values of the analytics SDK front (SdkEntry): values by key and their listeners.
 */
public class WorkRegistry {

    public interface ValueListener {
        void onValue(String key, String value);
    }

    public static class Options {
        public String url;
        public Context context;
        public boolean debug;
        public String packageName;
        public String appId;
    }

    private static Options options;
    private static final Map<String, String> values = new HashMap<>();
    private static final Map<String, List<ValueListener>> listeners = new HashMap<>();

    public static void configure(Options opts) {
        options = opts;
    }

    public static synchronized String getValue(String key) {
        return values.get(key);
    }

    public static synchronized void addListener(String key, ValueListener listener) {
        List<ValueListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        // There is no duplicate check, so a listener added twice is called twice per value.
        list.add(listener);
    }

    public static void putValue(String key, String value) {
        List<ValueListener> list;
        synchronized (WorkRegistry.class) {
            values.put(key, value);
            // Copied under the lock and dispatched outside it, so slow listeners do not block
            // other threads, and a listener that adds another for the same key does not disturb
            // this loop.
            list = listeners.get(key) == null ? null : new ArrayList<>(listeners.get(key));
        }
        if (list != null) {
            for (ValueListener l : list) {
                l.onValue(key, value);
            }
        }
    }
}
