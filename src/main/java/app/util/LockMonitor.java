/*
 * Polls the foreground package on the main thread and asks LockerService to show the lock when it
 * should. start launches the service if no instance exists and begins polling only once. Each poll
 * reschedules itself, and polling stops when the locked set is empty. check follows foreground
 * changes in lastForeground and clears the unlocked package when the user leaves it for another
 * app.
 */
package app.util;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.app.booster.app.BoostApplication;
import com.app.booster.module.locker.LockerService;
import com.app.booster.module.locker.lockset.LockSetActivity;

/**
 * Watches the foreground app (usage stats, every half second) and asks {@link LockerService}
 * to show the lock when a locked app comes to the front. The app unlocked last stays open
 * until another app comes to the front. Polling stops while no app is locked.
 */
public class LockMonitor {
    private static final long INTERVAL_MS = 500;
    /**
     * Main-looper handler, so polls and the static fields they touch run on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static boolean started;
    private static String lastForeground;
    private static final Runnable poll = new Runnable() {
        @Override
        public void run() {
            Context context = BoostApplication.getInstance();
            // With nothing locked, polling stops until start() is called again.
            if (LockConfig.getLockedPackages(context).isEmpty()) {
                stop();
                return;
            }
            check(context);
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public static void start() {
        Context context = BoostApplication.getInstance();
        if (LockerService.getInstance() == null) {
            try {
                context.startService(new Intent(context, LockerService.class));
            } catch (RuntimeException e) {
                Logger2.error("LockMonitor", "service start failed", e);
            }
        }
        // Keeps repeated start() calls from posting the poll more than once.
        if (!started) {
            started = true;
            LockerService.sMonitoring = true;
            handler.postDelayed(poll, INTERVAL_MS);
        }
    }

    public static void stop() {
        started = false;
        LockerService.sMonitoring = false;
        handler.removeCallbacks(poll);
    }

    /** One look at the foreground app; shows the lock when it must. */
    public static void check(Context context) {
        String top = getForegroundPackage(context);
        if (top == null) {
            return;
        }
        if (!top.equals(lastForeground)) {
            // Example: A was unlocked and in front. When B comes up, A is cleared, so going back
            // to A locks it again. A switch from A to this app's own package keeps A unlocked.
            if (lastForeground != null && lastForeground.equals(LockConfig.getUnlockedPackage())
                    && !lastForeground.equals(context.getPackageName()) && !top.equals(context.getPackageName())) {
                LockConfig.clearUnlocked();
            }
            lastForeground = top;
        }
        LockerService service = LockerService.getInstance();
        // Shows the lock only when it is hidden, so a lock already on screen is not shown again
        // every half second.
        if (service != null && service.getState() == LockState.HIDDEN && shouldLock(context, top)) {
            service.showLock(top);
        }
    }

    public static boolean shouldLock(Context context, String packageName) {
        // A disabled lock or an empty password means nothing is locked. This app itself and the
        // last unlocked package are never locked.
        return !packageName.equals(context.getPackageName())
                && LockSetActivity.Companion.isLockEnabled()
                && !LockConfig.getInstance().getPassword().isEmpty()
                && LockConfig.isLocked(context, packageName)
                && !packageName.equals(LockConfig.getUnlockedPackage());
    }

    /** The package last moved to the foreground in the past minute (needs usage access), or null. */
    public static String getForegroundPackage(Context context) {
        // Below API 22 no foreground package is reported, so check does nothing.
        if (Build.VERSION.SDK_INT < 22) {
            return null;
        }
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        // Searches only the last minute, and the latest MOVE_TO_FOREGROUND event wins. With no
        // such event, null is returned and check leaves lastForeground unchanged.
        UsageEvents events = manager.queryEvents(now - 60_000, now);
        String top = null;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                top = event.getPackageName();
            }
        }
        return top;
    }
}
