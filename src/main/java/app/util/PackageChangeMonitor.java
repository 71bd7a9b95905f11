/*
 * Turns the system's package added, removed and replaced broadcasts into calls on the registered
 * PackageListener objects, without saying which package changed. The receiver is built once in the
 * constructor and is registered only between start and stop on the context from AppContextHolder.
 * The registered flag makes repeated start or stop calls harmless, so each register is matched by
 * exactly one unregister.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class PackageChangeMonitor extends ListenerRegistry<PackageListener> implements
        Startable {
    private Context context = null;
    private boolean registered = false;
    private BroadcastReceiver receiver = null;

    /**
     * The context is read once here, so AppContextHolder must already hold it when the monitor is
     * constructed.
     */
    public PackageChangeMonitor() {
        context = AppContextHolder.getContext();
        createReceiver();
    }

    private void createReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Listeners are walked while holding the listeners lock, so add or remove calls
                // from other threads wait until every listener has been notified.
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                    synchronized (listeners) {
                        for (PackageListener listener : getListeners()) {
                            listener.onPackageAdded();
                        }
                    }
                } else if (intent.getAction()
                        .equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    synchronized (listeners) {
                        for (PackageListener listener : getListeners()) {
                            listener.onPackageRemoved();
                        }
                    }
                } else if (intent.getAction().equals(
                        Intent.ACTION_PACKAGE_REPLACED)) {
                    synchronized (listeners) {
                        for (PackageListener listener : getListeners()) {
                            listener.onPackageReplaced();
                        }
                    }
                }
            }
        };
    }

    @Override
    public boolean start() {
        // A second start returns false and does not register again; registering twice would lead
        // to duplicate callbacks for each broadcast.
        if (registered) {
            return false;
        }
        registered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: data URI, and an intent filter with no data scheme
        // would never match them.
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
        return true;
    }

    @Override
    public void stop() {
        // Calling unregisterReceiver for a receiver that is not registered throws, so this guard
        // keeps extra stop calls harmless.
        if (!registered) {
            return;
        }
        registered = false;
        context.unregisterReceiver(receiver);
    }
}
