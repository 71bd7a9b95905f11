/*
 * Forwards app analytics events to SdkEntry and keeps a running count of minutes of use per day. A
 * single instance, built on the application context, does the sending; the static report helpers
 * each build a JSON payload with one or two keys and send it through that instance. Every send or
 * record then runs resetIfStale, which starts a new SDK session when two hours have passed since
 * the pending time kept in PrefsStore2. checkUsageTime must be called once to start a loop: it
 * posts MSG_CHECK to the handler, and the handler calls checkUsageTime again five minutes later.
 * All counters and timestamps live in PrefsStore2, and flush ends the SDK session.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import com.app.booster.app.BoostApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

    private static final boolean DEBUG = false;

    /**
     * Used both as the scheduling period and, divided by ONE_MINUTE_MS (300000 / 60000 = 5), as
     * the largest gap in minutes still counted as continuous use.
     */
    public static final long ONE_MINUTE_MS = 60 * 1000;
    public static final long FIVE_MINUTES_MS = 5 * 60 * 1000;

    /**
     * Created lazily under the class lock in getInstance and never replaced afterwards.
     */
    private static EventReporter instance;
    /**
     * The application context, not the caller's context, so the singleton does not hold an
     * Activity.
     */
    private Context appContext;

    public static final int MAX_RETRY = 2;

    // 检查 handler 的消息类型
    public static final int MSG_CHECK = 0;

    private static final String KEY_PREFIX = StringDecoder.decode("");

    private static final String LOG_TAG = StringDecoder.decode("");

    // 缓存记录总使用时间
    public static final String CACHE_KEY_USAGE = StringDecoder.decode("");

    public static final String KEY_LABEL = StringDecoder.decode("");

    /**
     * Like the other constants here, it is produced by StringDecoder once during class
     * initialization and shared by every caller.
     */
    public static final String STAT_NAME_1 = StringDecoder.decode("");

    public static final String STAT_NAME_2 = StringDecoder.decode("");

    public static final String STAT_NAME_3 = StringDecoder.decode("");

    public static final String STAT_NAME_4 = StringDecoder.decode("");

    public static final String STAT_NAME_5 = StringDecoder.decode("");

    public static final String STAT_NAME_6 = StringDecoder.decode("");

    public static final String EVENT_LABEL = StringDecoder.decode("");

    public static final String STAT_NAME_7 = StringDecoder.decode("");

    public static final String STAT_NAME_8 = StringDecoder.decode("");

    public static final String STAT_NAME_9 = StringDecoder.decode("");

    public static final String STAT_NAME_10 = StringDecoder.decode("");

    public static final String STAT_NAME_11 = StringDecoder.decode("");

    public static final String STAT_NAME_12 = StringDecoder.decode("");

    public static final String STAT_NAME_13 = StringDecoder.decode("");

    public static final String STAT_NAME_14 = StringDecoder.decode("");

    public static final String STAT_NAME_15 = StringDecoder.decode("");

    public static final String STAT_NAME_16 = StringDecoder.decode("");

    public static final String STAT_NAME_17 = StringDecoder.decode("");

    public static final String STAT_NAME_18 = StringDecoder.decode("");

    public static final String STAT_NAME_19 = StringDecoder.decode("");

    public static final String STAT_NAME_20 = StringDecoder.decode("");

    public static final String STAT_NAME_21 = StringDecoder.decode("");

    public static final String STAT_NAME_22 = StringDecoder.decode("");

    public static final String STAT_NAME_23 = StringDecoder.decode("");

    public static final String STAT_NAME_24 = StringDecoder.decode("");

    public static final String STAT_NAME_25 = StringDecoder.decode("");

    public static final String STAT_NAME_26 = StringDecoder.decode("");

    public static final String STAT_NAME_27 = StringDecoder.decode("");

    public static final String STAT_NAME_28 = StringDecoder.decode("");

    public static final String STAT_NAME_29 = StringDecoder.decode("");

    public static final String STAT_NAME_30 = StringDecoder.decode("");

    public static final String STAT_NAME_31 = StringDecoder.decode("");

    public static final String STAT_NAME_32 = StringDecoder.decode("");

    public static final String STAT_NAME_33 = StringDecoder.decode("");

    public static final String STAT_NAME_34 = StringDecoder.decode("");

    public static final String STAT_NAME_35 = StringDecoder.decode("");

    public static final String STAT_NAME_36 = StringDecoder.decode("");

    public static final String STAT_NAME_37 = StringDecoder.decode("");

    public static final String STAT_NAME_38 = StringDecoder.decode("");

    public static final String STAT_NAME_39 = StringDecoder.decode("");

    public static final String STAT_NAME_40 = StringDecoder.decode("");

    public static final String STAT_NAME_41 = StringDecoder.decode("");

    /**
     * The JSON key shared by reportCategory, reportValueFirst, reportValueSecond and reportAndLog.
     */
    public static final String KEY_VALUE = StringDecoder.decode("");

    public static final String STAT_NAME_42 = StringDecoder.decode("");

    public static final String STAT_NAME_43 = StringDecoder.decode("");

    public static final String STAT_NAME_44 = StringDecoder.decode("");

    public static final String STAT_NAME_45 = StringDecoder.decode("");

    public static final String STAT_NAME_46 = StringDecoder.decode("");

    public static final String STAT_NAME_47 = StringDecoder.decode("");

    public static final String STAT_NAME_48 = StringDecoder.decode("");

    public static final String STAT_NAME_49 = StringDecoder.decode("");

    public static final String STAT_NAME_50 = StringDecoder.decode("");

    public static final String STAT_NAME_51 = StringDecoder.decode("");

    public static final String STAT_NAME_52 = StringDecoder.decode("");

    public static final String STAT_NAME_53 = StringDecoder.decode("");

    public static final String KEY_DETAIL = StringDecoder.decode("");

    public static final String EVENT_SOURCE = StringDecoder.decode("");

    /**
     * reportSourceFirst and reportSourceSecond put their value under this key, and reportPair puts
     * its first value under it.
     */
    public static final String KEY_SOURCE = StringDecoder.decode("");

    public static final String STAT_NAME_54 = StringDecoder.decode("");

    public static final String STAT_NAME_55 = StringDecoder.decode("");

    public static final String STAT_NAME_56 = StringDecoder.decode("");

    public static final String STAT_NAME_57 = StringDecoder.decode("");

    public static final String STAT_NAME_58 = StringDecoder.decode("");

    public static final String STAT_NAME_59 = StringDecoder.decode("");

    public static final String STAT_NAME_60 = StringDecoder.decode("");

    public static final String STAT_NAME_61 = StringDecoder.decode("");

    public static final String STAT_NAME_62 = StringDecoder.decode("");

    public static final String STAT_NAME_63 = StringDecoder.decode("");

    public static final String STAT_NAME_64 = StringDecoder.decode("");

    public static final String STAT_NAME_65 = StringDecoder.decode("");

    public static final String STAT_NAME_66 = StringDecoder.decode("");

    public static final String STAT_NAME_67 = StringDecoder.decode("");

    public static final String STAT_NAME_68 = StringDecoder.decode("");

    public static final String STAT_NAME_69 = StringDecoder.decode("");

    public static final String STAT_NAME_70 = StringDecoder.decode("");

    public static final String STAT_NAME_71 = StringDecoder.decode("");

    public static final String STAT_NAME_72 = StringDecoder.decode("");

    public static final String STAT_NAME_73 = StringDecoder.decode("");

    public static final String STAT_NAME_74 = StringDecoder.decode("");

    public static final String STAT_NAME_75 = StringDecoder.decode("");

    public static final String STAT_NAME_76 = StringDecoder.decode("");

    public static final String STAT_NAME_77 = StringDecoder.decode("");

    public static final String STAT_NAME_78 = StringDecoder.decode("");

    public static final String STAT_NAME_79 = StringDecoder.decode("");

    public static final String STAT_NAME_80 = StringDecoder.decode("");

    public static final String STAT_NAME_81 = StringDecoder.decode("");

    public static final String STAT_NAME_82 = StringDecoder.decode("");

    public static final String STAT_NAME_83 = StringDecoder.decode("");

    public static final String EVENT_CATEGORY = StringDecoder.decode("");

    public static final String STAT_NAME_84 = StringDecoder.decode("");

    public static final String STAT_NAME_85 = StringDecoder.decode("");

    public static final String STAT_NAME_86 = StringDecoder.decode("");

    public static final String KEY_SECOND = StringDecoder.decode("");

    public static final String EVENT_PAIR = StringDecoder.decode("");

    public static final String STAT_NAME_87 = StringDecoder.decode("");

    public static final String STAT_NAME_88 = StringDecoder.decode("");

    public static final String STAT_NAME_89 = StringDecoder.decode("");

    public static final String STAT_NAME_90 = StringDecoder.decode("");

    public static final String STAT_NAME_91 = StringDecoder.decode("");

    public static final String STAT_NAME_92 = StringDecoder.decode("");

    public static final String STAT_NAME_93 = StringDecoder.decode("");

    public static final String STAT_NAME_94 = StringDecoder.decode("");

    public static final String EVENT_VALUE_FIRST = StringDecoder.decode("");

    public static final String STAT_NAME_95 = StringDecoder.decode("");

    public static final String EVENT_VALUE_SECOND = StringDecoder.decode("");

    public static final String STAT_NAME_96 = StringDecoder.decode("");

    public static final String STAT_NAME_97 = StringDecoder.decode("");

    public static final String STAT_NAME_98 = StringDecoder.decode("");

    public static final String STAT_NAME_99 = StringDecoder.decode("");

    public static final String STAT_NAME_100 = StringDecoder.decode("");

    public static final String EVENT_LOG = StringDecoder.decode("");

    public static final String STAT_NAME_101 = StringDecoder.decode("");

    public static final String STAT_NAME_102 = StringDecoder.decode("");

    public static final String STAT_NAME_103 = StringDecoder.decode("");

    /**
     * Handler(Callback) binds to the Looper of the thread that first builds the instance. Each
     * MSG_CHECK runs checkUsageTime, which posts the next MSG_CHECK, so every extra direct call to
     * checkUsageTime starts another chain of checks.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Messages with any other what value are ignored.
            if (msg.what == MSG_CHECK) {
                checkUsageTime();
            }

            // Returning false lets Handler's own handleMessage run as well.
            return false;
        }
    });

    private EventReporter(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static EventReporter getInstance(Context context) {

        // The lock is taken on every call, not only the first. The context is used only when the
        // instance is first created; later calls ignore their argument.
        synchronized (EventReporter.class) {
            if (instance == null) {
                instance = new EventReporter(context);
            }
        }

        return instance;
    }

    public static void reportCategory(String value) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_VALUE, value);
        } catch (JSONException e) {
        }

        // If put throws, the exception is dropped and the event still goes out with an empty
        // payload.
        getInstance(BoostApplication.getInstance()).sendEvent(EVENT_CATEGORY, json);
    }

    public static void reportSourceFirst(String value) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_SOURCE, value);
        } catch (JSONException e) {
        }

        // Builds the same key and event name as reportSourceSecond, so the two calls cannot be
        // told apart in the sent data.
        getInstance(BoostApplication.getInstance()).sendEvent(EVENT_SOURCE, json);
    }

    public static void reportSourceSecond(String info) {

        JSONObject json = new JSONObject();
        try {
            json.put(KEY_SOURCE, info);
        } catch (JSONException e) {
        }

        getInstance(BoostApplication.getInstance()).sendEvent(EVENT_SOURCE, json);
    }

    public static void reportLabel(String label) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_LABEL, label);
        } catch (JSONException e) {
        }

        getInstance(BoostApplication.getInstance()).sendEvent(EVENT_LABEL, json);
    }

    public static void reportPair(String action, String detail) {

        JSONObject json = new JSONObject();
        try {
            // If the first put throws, the second key is skipped too, and the partial payload is
            // still sent.
            json.put(KEY_SOURCE, action);
            json.put(KEY_SECOND, detail);
        } catch (JSONException e) {
        }

        getInstance(BoostApplication.getInstance()).sendEvent(EVENT_PAIR, json);
    }

    public static void reportKeyValue(String module, String detail) {

        JSONObject json = new JSONObject();
        try {
            json.put(KEY_DETAIL, detail);
        } catch (JSONException e) {
        }

        // The module argument becomes the event name directly, and only detail goes into the
        // payload.
        getInstance(BoostApplication.getInstance()).sendEvent(module, json);
    }

    public static void reportValueFirst(String info) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_VALUE, info);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same as reportValueSecond except for the event name. Here a put failure is printed
        // rather than silently dropped.
        getInstance(BoostApplication.getInstance()).sendEvent(EVENT_VALUE_FIRST, json);
    }


    public static void reportValueSecond(String info) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_VALUE, info);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getInstance(BoostApplication.getInstance()).sendEvent(EVENT_VALUE_SECOND, json);
    }

    public static void reportAndLog(String info) {

        // The value is recorded in AnalyticsManager2 before the SDK event is sent, so a failure in
        // the send does not undo the record.
        AnalyticsManager2.getInstance().record(info);

        JSONObject json = new JSONObject();
        try {
            json.put(KEY_VALUE, info);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getInstance(BoostApplication.getInstance()).sendEvent(EVENT_LOG, json);

    }

    // Starts a new session once two hours have passed since the pending time.
    public void resetIfStale() {
        // Integer division truncates, so 119 minutes gives 1 and nothing happens, while 7,300,000
        // ms gives 2 and a new session starts. A pending time in the future gives a negative value
        // and no reset.
        long elapseHour = (System.currentTimeMillis() - PrefsStore2.getInstance().getPendingTime()) / DateUtils.HOUR_IN_MILLIS;

        if (elapseHour >= 2L) {
            // The pending time is marked before the session starts, so events sent during the next
            // two hours do not start another one.
            PrefsStore2.getInstance().markPendingTime();
            SdkEntry.startSession(appContext);
        }
    }

    // Adds the minutes since the last check to the daily usage, reports the total at most
    // every half hour and schedules the next check in five minutes.
    public void checkUsageTime() {

        // One timestamp is used for every comparison and every stored time in this pass, so the
        // stored times agree with each other.
        long now = System.currentTimeMillis();
        // The day is judged against the last sync time. A new day goes to the else branch, which
        // zeroes the counter.
        boolean isSameDay = TimeUtils.isSameDay(now, PrefsStore2.getLastSyncTime());
        Logger2.d(LOG_TAG, StringDecoder.decode("") + isSameDay);

        if (isSameDay) {
            // The backup time is rewritten at the end of every same-day pass, so this is the gap
            // since the previous check.
            long delta = now - PrefsStore2.getLastBackupTime();

            // Whole minutes only. For example, 4 min 59 s gives 4, and the 59 seconds are lost
            // because the backup time moves to now below.
            long deltaMinute = (delta / ONE_MINUTE_MS);
            Logger2.d(LOG_TAG, StringDecoder.decode("") + delta);
            Logger2.d(LOG_TAG, StringDecoder.decode(""));
            Logger2.d(LOG_TAG, StringDecoder.decode("") + deltaMinute);
            // The limit is 5 minutes, so a gap of 5 min 30 s (5) is counted but 6 min is not. Gaps
            // longer than that, for example after the process was stopped, add nothing.
            if (deltaMinute <= FIVE_MINUTES_MS / ONE_MINUTE_MS) {

                // This stored value holds the accumulated minutes for today. For example, 40 plus
                // a 5-minute gap becomes 45.
                long eventInterval = PrefsStore2.getLastEventTime();
                eventInterval += deltaMinute;
                PrefsStore2.setLastEventTime(eventInterval);
                Logger2.d(LOG_TAG, StringDecoder.decode("") + PrefsStore2.getLastEventTime());

                long deltaSync = now - PrefsStore2.getInstance().getLastSyncTime();
                long deltaSyncMinute = deltaSync / ONE_MINUTE_MS;
                Logger2.d(LOG_TAG, StringDecoder.decode("") + deltaSyncMinute);

                // The comparison is in milliseconds against 1,800,000, not against the rounded
                // minutes.
                if (deltaSync >= DateUtils.HOUR_IN_MILLIS / 2) {

                    // The flag is set before the events go out, so these two events are sent at
                    // most once while the flag stays set.
                    if (!PrefsStore2.isFlagTheme()) {

                        PrefsStore2.setThemeFlag();

                        // Each of the two events goes out twice: once to Umeng through
                        // MobclickAgent.onEvent with a map, and once through sendEvent with JSON.
                        // Both carry SdkEntry's platform value.
                        Map<String, String> value = new HashMap<>();
                        value.put(StringDecoder.decode(""), SdkEntry.getPlatform(BoostApplication.getInstance()));
                        MobclickAgent.onEvent(BoostApplication.getInstance(), StringDecoder.decode(""), value);
                        Logger2.d(StringDecoder.decode(""), StringDecoder.decode(""));

                        // A JSONException here drops only the SdkEntry copy, because the Umeng
                        // copy was already sent.
                        try {
                            JSONObject json = new JSONObject();
                            json.put(StringDecoder.decode(""), SdkEntry.getPlatform(BoostApplication.getInstance()));
                            getInstance(BoostApplication.getInstance()).sendEvent(StringDecoder.decode(""), json);
                        } catch (JSONException e) {
                        }

                        Map<String, String> secondValue = new HashMap<>();
                        secondValue.put(StringDecoder.decode(""), SdkEntry.getPlatform(BoostApplication.getInstance()));
                        MobclickAgent.onEvent(BoostApplication.getInstance(), StringDecoder.decode(""), secondValue);
                        Logger2.d(StringDecoder.decode(""), StringDecoder.decode(""));

                        try {
                            JSONObject json = new JSONObject();
                            json.put(StringDecoder.decode(""), SdkEntry.getPlatform(BoostApplication.getInstance()));
                            getInstance(BoostApplication.getInstance()).sendEvent(StringDecoder.decode(""), json);
                        } catch (JSONException e) {
                        }
                    }

                    // 提交数据
                    Logger2.d(LOG_TAG, StringDecoder.decode("") + PrefsStore2.getLastEventTime());
                    // Reports the running minute total as a string. recordValue also runs
                    // resetIfStale.
                    getInstance(BoostApplication.getInstance()).recordValue(CACHE_KEY_USAGE, String.valueOf(PrefsStore2.getLastEventTime()));
                    Logger2.d(LOG_TAG, StringDecoder.decode("") + PrefsStore2.getLastEventTime());
                    // The sync time moves only when a report is made, so the next half hour counts
                    // from this report.
                    PrefsStore2.setLastSyncTime(now);
                }

            }

            // This runs even when the gap was too long to count, so the next delta starts from now
            // and not from the old check.
            PrefsStore2.setLastBackupTime(now);

        } else {
            // On a new day the counter starts at 0 and both times are reset. The minutes since the
            // last check are not counted toward either day.
            PrefsStore2.setLastEventTime(0L);
            PrefsStore2.setLastSyncTime(now);
            PrefsStore2.setLastBackupTime(now);
        }

        // Runs in both branches and keeps the loop going. Without it, usage would be counted only
        // when checkUsageTime is called directly.
        handler.sendEmptyMessageDelayed(MSG_CHECK, FIVE_MINUTES_MS);
    }

    // label + value
    public void recordValue(String label, String value) {
        // The event is logged before the stale check, so the event that finds the session stale
        // belongs to the session that was open.
        SdkEntry.logEvent(appContext, label, value);
        resetIfStale();
    }

    /**
     * The JSON counterpart of recordValue, with the same order of logging first and then checking
     * the session.
     */
    public void sendEvent(String module, JSONObject json) {
        SdkEntry.logJson(appContext, module, json);
        resetIfStale();
    }

    public void flush() {
        // Only the SDK session ends. A pending MSG_CHECK is not removed, so the usage loop keeps
        // running.
        SdkEntry.endSession(appContext);
    }
}
