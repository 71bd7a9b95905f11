/*
 * A bound and started service that holds the lock screen's state (hidden, showing or shown) and
 * the guarded package, and launches KuaiYiWFLockerAssistActivity to show the lock. Start intents
 * carry an action: show calls showLock, hide sets hidden, and toggle hides only if not already
 * hidden. A static instance is set in onCreate and cleared in onDestroy, so static helpers such as
 * setState and refreshLockState change the live service and do nothing when none exists. After a
 * configuration change, a lock that is showing or shown is launched again for the same package.
 */
package com.app.booster.module.locker;

import android.app.NotificationChannel;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFLockerAssistActivity;

import app.util.ActivityLauncher;
import app.util.LockState;
import app.util.StringDecoder;

public class LockerService extends Service {
    private static LockerService instance;
    public static boolean sReady;
    private static final String TAG = LockerService.class.getSimpleName();
    private static final int CODE_ONE = 11;
    private static final int CODE_TWO = 13;
    private static final int CODE_THREE = 14;
    private static final int CODE_FOUR = 15;
    private static boolean running = false;
    public static final String ACTION_SHOW = TAG + StringDecoder.decode("");
    public static final String ACTION_TOGGLE = TAG + StringDecoder.decode("");
    public static final String ACTION_HIDE = TAG + StringDecoder.decode("");
    public static final String ACTION_OPEN = TAG + StringDecoder.decode("");
    public static final String EXTRA_PACKAGE = TAG + StringDecoder.decode("");
    public static final String ACTION_RELOCK = TAG + StringDecoder.decode("");
    public static boolean sMonitoring = false;
    public static int count = 0;
    /**
     * Held statically so registerHomeKeyReceiver registers at most one receiver per process.
     */
    private static LockerHomeKeyReceiver homeKeyReceiver = null;
    /**
     * Returned from onBind; clients unwrap it with fromBinder to get this service.
     */
    private final IBinder binder = new LocalBinder(this);
    private String packageName = "";
    private LockState state = LockState.HIDDEN;

    public static void incrementCount() {
        count++;
    }

    public static class LocalBinder extends Binder {
        private final LockerService service;

        public LocalBinder(LockerService service) {
            this.service = service;
        }

        public LockerService getService() {
            return this.service;
        }
    }

    public static LockerService fromBinder(IBinder binder) {
        if (binder instanceof LocalBinder) {
            return ((LocalBinder) binder).getService();
        }
        // Any binder that is not a LocalBinder, null included, is rejected with an exception.
        throw new IllegalArgumentException(StringDecoder.decode("") + binder);
    }

    public static LockerService getInstance() {
        return instance;
    }

    public static int getCount() {
        return count;
    }

    private void startForegroundNotification() {
        // The channel and foreground notification are created only on API 26 and above; on older
        // versions this method does nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            String channelId = StringDecoder.decode("");
            NotificationChannel notificationChannel = new NotificationChannel(channelId, getString(R.string.applock), 2);
            notificationManager.createNotificationChannel(notificationChannel);
            startForeground(123, new NotificationCompat.Builder(this).setSmallIcon(R.drawable.app_icon).setContentTitle(getString(R.string.applock)).setOngoing(true).setPriority(2).setChannelId(StringDecoder.decode("")).setContentText(getString(R.string.is_running, getString(R.string.applock))).build());
        }
    }

    public static boolean isRunning() {
        return running;
    }

    public static void registerHomeKeyReceiver(Context context) {
        if (homeKeyReceiver == null) {
            homeKeyReceiver = new LockerHomeKeyReceiver();
            IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
            // From API 33 the registration passes RECEIVER_EXPORTED so broadcasts from outside the
            // app still arrive.
            if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(homeKeyReceiver, filter, Context.RECEIVER_EXPORTED); else context.registerReceiver(homeKeyReceiver, filter);
        }
    }

    public static void setRunning(boolean running) {
        LockerService.running = running;
    }

    public static void setCount(int count) {
        LockerService.count = count;
    }

    public LockState getState() {
        return state;
    }

    public void hideIfNotHidden() {
        if (!this.state.equals(LockState.HIDDEN)) {
            setHidden();
        }
    }

    public void setHidden() {
        this.state = LockState.HIDDEN;
    }

    /**
     * State and package are stored before the launch so that onConfigurationChanged can show the
     * same lock again.
     */
    public void showLock(String packageName) {
        this.state = LockState.SHOWING;
        this.packageName = packageName;
        registerHomeKeyReceiver(getApplicationContext());
        Intent intent = new Intent(this, KuaiYiWFLockerAssistActivity.class);
        intent.putExtra(EXTRA_PACKAGE, packageName);
        // 65536 is the value of Intent.FLAG_ACTIVITY_NO_ANIMATION, so the lock screen appears
        // without a transition.
        intent.addFlags(65536);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.getInstance().startActivity(this, KuaiYiWFLockerAssistActivity.class, intent);
    }

    public void setShown() {
        this.state = LockState.SHOWN;
    }

    /** Drops the foreground notification once the lock screen is up. */
    public void cancelNotification() {
        stopForeground(true);
    }

    /** After a wrong try the lock screen stays up. */
    public static void refreshLockState() {
        if (instance != null) {
            instance.setShown();
        }
    }

    /** @param state ordinal of {@link LockState}: 0 hidden, 1 showing, 2 shown */
    public static void setState(int state) {
        if (instance != null) {
            // The int is used as an index into values(), so anything outside 0 to 2 throws.
            instance.state = LockState.values()[state];
        }
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override // android.app.Service, android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration configuration) {
        // Relaunches the lock for the stored package so it survives changes such as rotation; a
        // hidden lock is left alone.
        if (this.state == LockState.SHOWING || this.state == LockState.SHOWN) {
            showLock(this.packageName);
        }
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored, leaving the state unchanged.
        if (intent != null) {
            String action = intent.getAction();
            // The package extra is read for every action but only used by the show action.
            String packageName = intent.getStringExtra(EXTRA_PACKAGE);
            if (ACTION_TOGGLE.equals(action)) {
                hideIfNotHidden();
            } else if (ACTION_SHOW.equals(action)) {
                showLock(packageName);
            } else if (ACTION_HIDE.equals(action)) {
                setHidden();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
