/*
 * Keeps a process-wide table of TaskHandler instances keyed by name, in insertion order through a
 * LinkedHashMap. registerDefaults fills it with five built-in handlers, returning early if
 * anything is already registered. register, unregister and find each guard the map with its own
 * lock.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProviderRegistry {

    private static final Map<String, TaskHandler> providers = new LinkedHashMap<>();

    /**
     * If any handler is already present, including one registered by hand, none of the defaults
     * are added.
     */
    public static void registerDefaults(Context context) {
        synchronized (providers) {
            if (providers.size() > 0) {
                return;
            }
        }
        final TaskHandler wxTaskHandler = new WxTaskHandler();
        register(wxTaskHandler.getName(), wxTaskHandler);
        final TaskHandler lastScanTimeHandler = new LastScanTimeHandler();
        register(lastScanTimeHandler.getName(), lastScanTimeHandler);
        final TaskHandler scanTaskHandler = new ScanTaskHandler();
        register(scanTaskHandler.getName(), scanTaskHandler);
        final TaskHandler reBoostTaskHandler = new ReBoostTaskHandler();
        register(reBoostTaskHandler.getName(), reBoostTaskHandler);
        final TaskHandler notificationTaskHandler = new NotificationTaskHandler();
        register(notificationTaskHandler.getName(), notificationTaskHandler);
    }

    /**
     * Returns true only when an entry was actually removed.
     */
    public static boolean unregister(String taskName) {
        if (TextUtils.isEmpty(taskName)) {
            return false;
        }
        synchronized (providers) {
            if (providers.containsKey(taskName)) {
                providers.remove(taskName);
                return true;
            }
            return false;
        }
    }

    /**
     * The key must equal provider.getName(), and a duplicate is refused rather than replacing the
     * existing entry. False therefore covers an empty name, a null provider, a name mismatch and
     * an existing entry.
     */
    public static boolean register(String taskName, TaskHandler provider) {
        if (TextUtils.isEmpty(taskName) || provider == null) {
            return false;
        }
        if (!taskName.equals(provider.getName())) {
            return false;
        }
        synchronized (providers) {
            if (providers.containsKey(provider.getName())) {
                return false;
            }
            providers.put(provider.getName(), provider);
            return true;
        }
    }

    /**
     * An empty or unknown name gives null.
     */
    public static TaskHandler find(String taskName) {
        if (TextUtils.isEmpty(taskName)) {
            return null;
        }
        synchronized (providers) {
            if (providers.containsKey(taskName)) {
                return providers.get(taskName);
            }
            return null;
        }
    }
}
