/*
 * Tracks the first day after one monitored package is installed. init stores the package, a
 * main-thread handler and preferences, and must run first, since every other method uses them.
 * onPackageInstalled records install time, version and a reinstall flag, then starts an hourly
 * check that stores the whole-day count during the first ten minutes of each hour since install.
 * Two alarms are set: a half-hour one that re-arms itself whenever it is received, and a wake-up
 * alarm at install plus one day that triggers reportRetained. The hourly chain stops once the
 * install time is older than 24 hours 10 minutes.
 */
package com.app.booster.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.util.AppConstants;
import app.util.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageRetainedMonitor extends BroadcastReceiver {
    private static final String tag = StringDecoder.a("");
    private static final String prefsName = StringDecoder.a("");
    private static final String installTimeKey = StringDecoder.a("");
    private static final String versionKey = StringDecoder.a("");
    private static final String dayCountKey = StringDecoder.a("");
    private static final String flagKey = StringDecoder.a("");
    /**
     * Sentinels: STATE_UNKNOWN marks a missing install time or version, and STATE_NONE marks that
     * no day count has been stored yet.
     */
    private static final int STATE_UNKNOWN = -1;
    private static final int STATE_NONE = -2;
    /**
     * A check counts only within this many minutes after each whole hour since install.
     */
    private static final int windowMinutes = 10;
    private static final String dailyAlarmAction = AppConstants.ACTION_PREFIX + StringDecoder.a("");
    private static final String halfHourAlarmAction = AppConstants.ACTION_PREFIX + StringDecoder.a("");

    /**
     * Built on the main looper, so the hourly checks run on the main thread.
     */
    private static Handler handler;
    private static Context appContext;
    private static SharedPreferences prefs;
    private static Runnable hourlyTask;
    private static String monitoredPackage;
    private static boolean initialized;

    public static Handler getHandler() {
        return handler;
    }

    public static boolean scheduleCheck() {
        return runPeriodicCheck();
    }

    /**
     * Returns false without rescheduling when the elapsed time is unknown. Otherwise it reposts
     * itself, so each true result keeps the hourly chain alive.
     */
    private static boolean runPeriodicCheck() {
        long elapsed = getElapsedSinceInstall();
        if (elapsed < 0) {
            return false;
        }
        // For example, 3 h 5 min after install the remainder is 5 min, so minutesInHour is 5,
        // inside the window, and the day count is 0.
        long remainder = elapsed % DateUtils.HOUR_IN_MILLIS;
        int minutesInHour = (int) (remainder / DateUtils.MINUTE_IN_MILLIS);
        if (minutesInHour < windowMinutes) {
            // The STATE_NONE default of -2 makes day 0 count as new at the first check. Once 0 is
            // stored, later checks on day 0 do nothing until day 1.
            int storedDayCount = prefs.getInt(dayCountKey, STATE_NONE);
            int currentDayCount = (int) (elapsed / DateUtils.DAY_IN_MILLIS);
            if (currentDayCount > storedDayCount) {
                int versionCode = getVersionCode(monitoredPackage);
                // A version of 0 or more means the package still resolves. Otherwise the stored
                // version is reported, with packageExists false.
                if (versionCode >= 0) {
                    reportStats(true, currentDayCount, minutesInHour, versionCode);
                } else {
                    reportStats(false, currentDayCount, minutesInHour,
                            prefs.getInt(versionKey, STATE_UNKNOWN));
                }
            }
        }
        // Created once and reused. Its run first removes any other pending copy of itself, so
        // posts from init and onPackageInstalled do not pile up.
        if (hourlyTask == null) {
            hourlyTask = new Runnable() {
                @Override
                public void run() {
                    getHandler().removeCallbacks(this);
                    scheduleCheck();
                }
            };
        }
        // Aligns the next run to the next whole hour since install; in the 3 h 5 min example it
        // waits 55 min.
        long delay = DateUtils.HOUR_IN_MILLIS - remainder;
        handler.postDelayed(hourlyTask, delay);
        return true;
    }

    /**
     * Returns STATE_UNKNOWN for an empty name, a package that is not found, or null info.
     */
    private static int getVersionCode(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return STATE_UNKNOWN;
        }
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(packageName, 0);
            return info != null ? info.versionCode : STATE_UNKNOWN;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return STATE_UNKNOWN;
    }

    /**
     * Returns STATE_UNKNOWN when the install time is unset, lies in the future, or is 24 h 10 min
     * old or more.
     */
    private static long getElapsedSinceInstall() {
        long installTime = prefs.getLong(installTimeKey, STATE_UNKNOWN);
        if (installTime > 0) {
            long elapsed = System.currentTimeMillis() - installTime;
            // The ten minutes past one day let the check at 24 h fall in the window; at 24 h 3 min
            // the day count becomes 1.
            if (elapsed >= 0 && elapsed < DateUtils.DAY_IN_MILLIS + DateUtils.MINUTE_IN_MILLIS * 10) {
                return elapsed;
            }
        }
        return STATE_UNKNOWN;
    }

    /**
     * Null arguments throw. Any call after the first returns at once, even with a different
     * package name.
     */
    public static void init(Application app, String pkgName) {
        if (app == null || pkgName == null) {
            throw new IllegalArgumentException();
        }
        if (initialized) {
            return;
        }
        initialized = true;
        handler = new Handler(Looper.getMainLooper());
        monitoredPackage = pkgName;
        appContext = app.getApplicationContext();
        prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Inside the tracking period it starts checks and makes sure both alarms exist; afterwards
        // it reports retention only if a day count was ever stored.
        if (runPeriodicCheck()) {
            scheduleHalfHourAlarm(false);
            scheduleDailyAlarm();
        } else {
            int storedState = prefs.getInt(dayCountKey, STATE_NONE);
            if (storedState != STATE_NONE && storedState != STATE_UNKNOWN) {
                reportRetained();
            }
        }
    }

    /**
     * Ignored before init and for any package other than the monitored one. Nothing is recorded if
     * the package's version cannot be read.
     */
    public static void onPackageInstalled(String packageName, boolean isReINstall) {
        if (!initialized) {
            return;
        }
        if (!monitoredPackage.equals(packageName)) {
            return;
        }
        // Reinstalling resets the install time and sets the day count back to STATE_NONE, so
        // tracking restarts from day 0.
        int versionCode = getVersionCode(packageName);
        if (versionCode >= 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(installTimeKey, System.currentTimeMillis());
            editor.putInt(dayCountKey, STATE_NONE);
            editor.putInt(versionKey, versionCode);
            editor.putInt(flagKey, isReINstall ? 1 : 0);
            // apply updates the in-memory preferences at once, so the runPeriodicCheck call that
            // follows already sees the new install time.
            editor.apply();
            runPeriodicCheck();
            scheduleHalfHourAlarm(false);
            scheduleDailyAlarm();
        }
    }

    /**
     * Storing the day count is what stops further checks on the same day; if a put throws
     * JSONException, that step is skipped too.
     */
    private static void reportStats(boolean packageExists, int dayCount, int minuteInHour, int versionCode) {
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.a(""), prefs.getInt(flagKey, 0));
            data.put(StringDecoder.a(""), dayCount);
            data.put(StringDecoder.a(""), packageExists ? 1 : 0);
            data.put(StringDecoder.a(""), versionCode);
            data.put(StringDecoder.a(""), minuteInHour);
            // Runs after the JSON object is built, so a failed put also leaves the day count
            // unchanged.
            prefs.edit().putInt(dayCountKey, dayCount).apply();
        } catch (JSONException ignored) {
        }
    }

    /**
     * Passes -1 as the day count to mark a retention report. The day-count check passes for
     * STATE_NONE as well as for stored days.
     */
    private static void reportRetained() {
        int storedDayCount = prefs.getInt(dayCountKey, STATE_NONE);
        if (storedDayCount != STATE_UNKNOWN) {
            long installTime = prefs.getLong(installTimeKey, STATE_UNKNOWN);
            // Minutes measured from the one-day mark: an alarm firing at 24 h 2 min gives 2, and
            // an earlier call gives a negative number.
            int minutesLeft = (int) ((System.currentTimeMillis() - installTime - DateUtils.DAY_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS);
            int versionCode = getVersionCode(monitoredPackage);
            if (versionCode >= 0) {
                reportStats(true, -1, minutesLeft, versionCode);
            } else {
                reportStats(false, -1, minutesLeft, prefs.getInt(versionKey, STATE_UNKNOWN));
            }
        }
    }

    /**
     * With force false an alarm already pending is left alone; with force true it is always
     * replaced. Either way a new one fires 30 minutes later on the non-waking RTC clock.
     */
    private static void scheduleHalfHourAlarm(boolean force) {
        Intent intent = new Intent(halfHourAlarmAction);
        if (Build.VERSION.SDK_INT >= 12) {
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        // FLAG_NO_CREATE returns null when no matching pending intent exists, which is what lets
        // the non-forced call detect an alarm already set.
        PendingIntent pi = PendingIntent.getBroadcast(appContext, 0, intent, (force ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_NO_CREATE) | PendingIntent.FLAG_IMMUTABLE);
        if (!force && pi != null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(StringDecoder.a(""));
        // FLAG_CANCEL_CURRENT drops any older pending intent, so only the alarm set here remains.
        pi = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long triggerAt = System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS / 2;
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.RTC, triggerAt, pi);
        } else {
            alarmManager.set(AlarmManager.RTC, triggerAt, pi);
        }
    }

    /**
     * Set only when no daily pending intent exists. It fires at install time plus one day and
     * wakes the device.
     */
    private static void scheduleDailyAlarm() {
        Intent intent = new Intent(dailyAlarmAction);
        if (Build.VERSION.SDK_INT >= 12) {
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        PendingIntent pi = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pi != null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(StringDecoder.a(""));
        pi = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // With no stored install time this becomes one day after the epoch, a time already past,
        // so the alarm fires at once.
        long triggerAt = prefs.getLong(installTimeKey, 0) + DateUtils.DAY_IN_MILLIS;
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pi);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pi);
        }
    }

    /**
     * The daily alarm reports retention once; the half-hour alarm only re-arms itself with force,
     * so it repeats every 30 minutes.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (dailyAlarmAction.equals(action)) {
            reportRetained();
        } else if (halfHourAlarmAction.equals(action)) {
            scheduleHalfHourAlarm(true);
        }
    }
}
