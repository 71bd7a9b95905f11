/*
 * Receives package broadcasts whose data names a package, passes each to weakly held static
 * listeners by action, and then forwards the whole broadcast to a background worker: a job on API
 * 26 and above, a started service below. dispatchPackageEvent takes an intent holding another
 * intent as a parcelable extra, the shape onReceive builds, and maps its action to AppManager
 * cache and record updates. The listener list is the only shared state; it is locked on itself for
 * every read and write.
 */
package com.app.booster.receiver;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.app.booster.common.CommonIntentService;
import com.app.booster.common.CommonJobService;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util.AppConstants;
import app.util.AppManager;
import app.util.StringDecoder;

public class PackageChangeReceiver extends BroadcastReceiver {
    private static final String tag = StringDecoder.a("");
    /**
     * Weak references let a registered listener still be garbage collected. Cleared entries are
     * dropped in addListener and removeListener and skipped when notifying.
     */
    private static final List<WeakReference<PackageChangeListener>> listeners = new ArrayList<>();

    /**
     * Copies the list under the lock, then calls listeners outside it, so a callback may add or
     * remove listeners without a ConcurrentModificationException and without holding the lock.
     */
    private static void notifyPackageAdded(Context context, String packageName, int userId) {
        WeakReference<PackageChangeListener>[] array;
        synchronized (listeners) {
            array = new WeakReference[listeners.size()];
            listeners.toArray(array);
        }
        for (WeakReference<PackageChangeListener> ref : array) {
            PackageChangeReceiver.PackageChangeListener listener = ref.get();
            if (listener != null) {
                listener.onPackageAdded(context, packageName, userId);
            }
        }
    }

    /**
     * Same snapshot-then-notify pattern as notifyPackageAdded, calling onPackageRemoved.
     */
    private static void notifyPackageRemoved(Context context, String packageName, int userId) {
        WeakReference<PackageChangeListener>[] array;
        synchronized (listeners) {
            array = new WeakReference[listeners.size()];
            listeners.toArray(array);
        }
        for (WeakReference<PackageChangeListener> ref : array) {
            PackageChangeReceiver.PackageChangeListener listener = ref.get();
            if (listener != null) {
                listener.onPackageRemoved(context, packageName, userId);
            }
        }
    }

    /**
     * Same snapshot-then-notify pattern, calling onPackageChanged.
     */
    private static void notifyPackageChanged(Context context, String packageName, int userId) {
        WeakReference<PackageChangeListener>[] array;
        synchronized (listeners) {
            array = new WeakReference[listeners.size()];
            listeners.toArray(array);
        }
        for (WeakReference<PackageChangeListener> ref : array) {
            PackageChangeReceiver.PackageChangeListener listener = ref.get();
            if (listener != null) {
                listener.onPackageChanged(context, packageName, userId);
            }
        }
    }

    /**
     * Only the package name reaches AppManager; context and userId are not used.
     */
    private static void clearPackageData(Context context, String packageName, int userId) {
        AppManager.onPackageChanged(packageName);
    }

    /**
     * The action, replacing flag and user id (default -1) all come from the wrapped intent, not
     * the outer one.
     */
    public static void dispatchPackageEvent(Context context, Intent intent) {
        Intent inner = intent.getParcelableExtra(StringDecoder.a(""));
        String action = inner.getAction();
        boolean isReplacing = inner.getBooleanExtra(StringDecoder.a(""), false);
        int userId = inner.getIntExtra(StringDecoder.a(""), -1);
        // The scheme-specific part drops the scheme, so a data string like package:com.example
        // yields com.example.
        String packageName = URI.create(inner.getDataString()).getSchemeSpecificPart();
        // The first two branches skip replacing events; the third branch runs whatever the
        // replacing flag is.
        if (StringDecoder.a("").equals(action) && !isReplacing) {
            clearPackageData(context, packageName, userId);
        } else if (StringDecoder.a("").equals(action) && !isReplacing) {
            deletePackageData(context, packageName, userId);
        } else if (StringDecoder.a("").equals(action)) {
            handleOtherEvent(context, packageName, userId);
        }
    }

    /**
     * Clears the launcher cache before deleting the package's records through the AppManager
     * instance.
     */
    private static void deletePackageData(Context context, String packageName, int userId) {
        AppManager.clearLauncherCache();
        AppManager.getInstance(context).delete(context, packageName);
    }

    /**
     * Ignores null. Scans the whole list rather than stopping at a match, because the same pass
     * also removes cleared references; a listener already present by identity is not added twice.
     */
    public static void addListener(PackageChangeListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            boolean registered = false;
            Iterator<WeakReference<PackageChangeReceiver.PackageChangeListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                PackageChangeReceiver.PackageChangeListener l = iterator.next().get();
                if (l == null) {
                    iterator.remove();
                } else if (l == listener) {
                    registered = true;
                }
            }
            if (!registered) {
                listeners.add(new WeakReference(listener));
            }
        }
    }

    /**
     * Removes every entry that is this listener, plus any cleared references found along the way.
     */
    public static void removeListener(PackageChangeListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            Iterator<WeakReference<PackageChangeReceiver.PackageChangeListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                PackageChangeReceiver.PackageChangeListener l = iterator.next().get();
                if (l == null || l == listener) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Broadcasts without data return early, so neither the listeners nor the background worker see
     * them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String packageName = uri.getSchemeSpecificPart();
        // The user id defaults to -1 when the extra is absent.
        boolean isReplacing = intent.getBooleanExtra(StringDecoder.a(""), false);
        String action = intent.getAction();
        int userId = intent.getIntExtra(StringDecoder.a(""), -1);
        // For the first action, listeners hear only non-replacing events, but
        // PackageRetainedMonitor is told on every one, along with the replacing flag.
        if (StringDecoder.a("").equals(action)) {
            if (!isReplacing) {
                notifyPackageAdded(context, packageName, userId);
            }
            PackageRetainedMonitor.onPackageInstalled(packageName, isReplacing);
        } else if (StringDecoder.a("").equals(action)) {
            if (!isReplacing) {
                notifyPackageRemoved(context, packageName, userId);
            }
        } else if (StringDecoder.a("").equals(action)) {
            // The third action reaches listeners whatever its replacing flag is.
            notifyPackageChanged(context, packageName, userId);
        }
        // Runs for every broadcast that has data, whichever action matched. Any exception is
        // swallowed, so a scheduling failure does not escape onReceive.
        try {
            Intent serviceIntent = new Intent(context, CommonIntentService.class);
            serviceIntent.setAction(AppConstants.ACTION_CLEAN_CACHE);
            serviceIntent.putExtra(StringDecoder.a(""), intent);
            // From API 26 the service intent rides in transient extras of a job. It uses fixed id
            // 1, so each new schedule replaces a still-pending job with that id.
            if (Build.VERSION.SDK_INT >= 26) {
                ComponentName serviceName = new ComponentName(context, CommonJobService.class);
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(StringDecoder.a(""));
                JobInfo.Builder builder = new JobInfo.Builder(1, serviceName);
                Bundle extras = new Bundle();
                extras.putParcelable(StringDecoder.a(""), serviceIntent);
                // Zero minimum latency with a 60-second override deadline lets the job run at once
                // and forces it to run within a minute.
                builder.setTransientExtras(extras).setMinimumLatency(0).setOverrideDeadline(60000);
                jobScheduler.schedule(builder.build());
            } else {
                context.startService(serviceIntent);
            }
        } catch (Exception ignored) {
        }
    }

    private static void handleOtherEvent(Context context, String packageName, int userId) {
    }


    /**
     * Callbacks run on whatever thread calls onReceive, one listener after another in registration
     * order.
     */
    public interface PackageChangeListener {
        void onPackageChanged(Context context, String packageName, int userId);

        void onPackageRemoved(Context context, String packageName, int userId);

        void onPackageAdded(Context context, String packageName, int userId);
    }
}
