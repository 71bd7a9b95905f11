/*
 * Buffers analytics events in a local SQLite table and uploads them in batches. enqueueEvent posts
 * the insert to a single background HandlerThread and, once AnalyticsManager is initialized,
 * reschedules flush two seconds later, so a burst of events leads to one upload. flush reads every
 * stored row, adds two count maps from shared preferences with their totals to each event, and
 * sends the batch as a JSON array through UploadRequest. The uploading flag keeps flushes from
 * overlapping; a successful upload deletes the sent rows and schedules another flush, while a
 * failure retries later.
 */
package app.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventQueue {
    /**
     * Created lazily by ensureHandler; every task posted here runs in order on the one background
     * thread.
     */
    public static Handler handler;
    public static final Runnable flushTask = () -> {
        flush();
    };
    public static final Runnable scheduleTask = () -> {
        scheduleFlush();
    };
    public static boolean uploading = false;

    public static void flush() {
        // While a batch is in flight a flush does nothing; the upload callback schedules the next
        // one.
        if (uploading) {
            if (AnalyticsManager.config.isLogEnabled()) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            return;
        }
        SQLiteOpenHelper dbHelper = EventDatabase.getHelper(AnalyticsManager.config.getContext());
        List<EventRecord> events = new ArrayList<>();
        // a failed read is ignored; the events read before it are still sent
        try (Cursor cursor = dbHelper.getReadableDatabase()
                .query(StringDecoder.decode(""), null, null, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                    String name = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    long time = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                    String paramsJson = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    EventRecord event;
                    // An empty or missing params string gives an event with null params, and no
                    // params entry is added for it below.
                    if (TextUtils.isEmpty(paramsJson)) {
                        event = new EventRecord(id, name, time, null);
                    } else {
                        JSONObject paramsObject = new JSONObject(paramsJson);
                        Map<String, Object> params = new HashMap<>();
                        Iterator<String> keys = paramsObject.keys();
                        while (keys.hasNext()) {
                            String paramKey = keys.next();
                            // Values are kept as the JSON library returns them, so nested objects
                            // stay JSONObject or JSONArray instances.
                            params.put(paramKey, paramsObject.opt(paramKey));
                        }
                        event = new EventRecord(id, name, time, params);
                    }
                    events.add(event);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        }
        // Nothing stored means nothing to send, and no follow-up flush is scheduled here.
        if (events.isEmpty()) {
            if (AnalyticsManager.config.isLogEnabled()) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            return;
        }
        String serviceUrl = ChannelProvider.get(AnalyticsManager.config.getContext(), StringDecoder.decode(""));
        if (AnalyticsManager.config.isLogEnabled()) {
            String message = StringDecoder.decode("") + serviceUrl;
            Log.i(StringDecoder.decode(""), message);
        }

        // idList records exactly the rows in this batch, so rows inserted during the upload are
        // not deleted and wait for the next flush.
        List<Long> idList = new ArrayList<>();
        List<Map<String, Object>> eventList = new ArrayList<>();
        for (EventRecord event : events) {
            Map<String, Object> eventData = new HashMap<>();
            eventData.put(StringDecoder.decode(""), event.name);
            eventData.put(StringDecoder.decode(""), event.time);
            if (event.params != null) {
                eventData.put(StringDecoder.decode(""), event.params);
            }

            final String key = StringDecoder.decode("");
            // Shared preferences are opened lazily and kept in PrefsStore.prefs for later calls.
            if (PrefsStore.prefs == null) {
                PrefsStore.prefs = AnalyticsManager.config.getContext().getSharedPreferences(StringDecoder.decode(""), 0);
            }
            // Read again for each event, so every event in the batch carries the same counts as
            // stored at flush time, not at the time the event happened.
            final String json = PrefsStore.prefs.getString(key, null);
            Map<String, Map<String, Integer>> activities;
            // The stored JSON maps group keys to objects of named counts; a group that is not an
            // object becomes an empty map, and a parse error drops the whole map for this event.
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject object = new JSONObject(json);
                    activities = new HashMap<>();
                    Iterator<String> groupKeys = object.keys();
                    while (groupKeys.hasNext()) {
                        String groupKey = groupKeys.next();
                        Map<String, Integer> counts = new HashMap<>();
                        JSONObject groupObject = object.optJSONObject(groupKey);
                        if (groupObject != null) {
                            Iterator<String> countKeys = groupObject.keys();
                            while (countKeys.hasNext()) {
                                String countKey = countKeys.next();
                                counts.put(countKey, groupObject.optInt(countKey));
                            }
                        }
                        activities.put(groupKey, counts);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activities = null;
                }
            } else {
                activities = null;
            }
            if (activities != null) {
                eventData.put(StringDecoder.decode(""), activities);
                // Total of all counts across groups; e.g. {a:{x:2, y:3}, b:{z:1}} gives 6, and
                // optInt makes a non-numeric count 0.
                int sum = 0;
                for (Map.Entry<String, Map<String, Integer>> group : activities.entrySet()) {
                    for (Map.Entry<String, Integer> entry : group.getValue().entrySet()) {
                        sum += entry.getValue();
                    }
                }
                eventData.put(StringDecoder.decode(""), sum);
            }

            // Same steps as above for a second stored map under its own key, with its own total.
            final String key2 = StringDecoder.decode("");
            if (PrefsStore.prefs == null) {
                PrefsStore.prefs = AnalyticsManager.config.getContext().getSharedPreferences(StringDecoder.decode(""), 0);
            }
            final String json2 = PrefsStore.prefs.getString(key2, null);
            Map<String, Map<String, Integer>> activities2;
            if (!TextUtils.isEmpty(json2)) {
                try {
                    JSONObject object = new JSONObject(json2);
                    Map<String, Map<String, Integer>> parsed = new HashMap<>();
                    Iterator<String> groupKeys = object.keys();
                    while (groupKeys.hasNext()) {
                        String groupKey = groupKeys.next();
                        Map<String, Integer> counts = new HashMap<>();
                        JSONObject groupObject = object.optJSONObject(groupKey);
                        if (groupObject != null) {
                            Iterator<String> countKeys = groupObject.keys();
                            while (countKeys.hasNext()) {
                                String countKey = countKeys.next();
                                counts.put(countKey, groupObject.optInt(countKey));
                            }
                        }
                        parsed.put(groupKey, counts);
                    }
                    activities2 = parsed;
                } catch (JSONException e) {
                    e.printStackTrace();
                    activities2 = null;
                }
            } else {
                activities2 = null;
            }
            if (activities2 != null) {
                eventData.put(StringDecoder.decode(""), activities2);
                int sum = 0;
                for (Map.Entry<String, Map<String, Integer>> group : activities2.entrySet()) {
                    for (Map.Entry<String, Integer> entry : group.getValue().entrySet()) {
                        sum += entry.getValue();
                    }
                }
                eventData.put(StringDecoder.decode(""), sum);
            }

            eventList.add(eventData);
            idList.add(event.id);
        }

        if (AnalyticsManager.config.isLogEnabled()) {
            String message = StringDecoder.decode("") + eventList;
            Log.i(StringDecoder.decode(""), message);
        }

        JSONArray jsonArr = new JSONArray(eventList);
        UploadRequest.Callback callback = new UploadRequest.Callback() {
            @Override
            public void onSuccess(JSONObject response) {
                setUploading(false);

                SQLiteDatabase db = EventDatabase.getHelper(AnalyticsManager.config.getContext())
                        .getWritableDatabase();
                // All deletes run in one transaction, so the sent rows are removed together.
                db.beginTransaction();
                for (Long id : idList) {
                    String[] args = {String.valueOf(id)};
                    db.delete(StringDecoder.decode(""), StringDecoder.decode(""), args);
                }
                db.setTransactionSuccessful();
                db.endTransaction();
                if (AnalyticsManager.config.isLogEnabled()) {
                    String message = StringDecoder.decode("") + response;
                    Log.i(StringDecoder.decode(""), message);
                }

                // More events may have arrived during the upload, so another flush is scheduled.
                scheduleFlush();
            }

            @Override
            public void onFailure(int code, String message) {
                setUploading(false);
                if (AnalyticsManager.config.isLogEnabled()) {
                    String logMessage = StringDecoder.decode("") + code + StringDecoder.decode("") + message;
                    Log.i(StringDecoder.decode(""), logMessage);
                }
                // Retry after 30 s: scheduleTask runs scheduleFlush, which adds its own 2 s delay,
                // so the next attempt comes about 32 s later and only if AnalyticsManager is
                // initialized.
                handler.postDelayed(scheduleTask, 30 * 1000);
            }
        };

        UploadRequest task = new UploadRequest(serviceUrl, jsonArr, callback);
        // Set before execute so a flush started while this request runs returns at once.
        setUploading(true);
        task.execute();
    }

    public static void insertEvent(String eventType, long timestamp, Map data) {
        SQLiteDatabase db = EventDatabase.getHelper(AnalyticsManager.config.getContext())
                .getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), eventType);
        values.put(StringDecoder.decode(""), timestamp);
        // With null data the params column is left out of the insert.
        if (data != null) {
            JSONObject json = new JSONObject(data);
            values.put(StringDecoder.decode(""), json.toString());
        }
        db.insert(StringDecoder.decode(""), null, values);
    }

    /**
     * The insert is posted to the background thread instead of running on the caller's thread.
     */
    public static void enqueueEvent(String eventType, long timestamp, Map<String, Object> data) {
        ensureHandler();
        handler.post(() -> EventQueue.insertEvent(eventType, timestamp, data));

        if (AnalyticsManager.initialized) {
            // Removing the pending flush first makes the two-second delay restart with each event.
            handler.removeCallbacks(flushTask);
            handler.postDelayed(flushTask, 2000);
        }
    }

    public static void scheduleFlush() {
        ensureHandler();
        if (AnalyticsManager.initialized) {
            handler.removeCallbacks(flushTask);
            handler.postDelayed(flushTask, 2000);
        }
    }

    public static boolean setUploading(boolean flag) {
        uploading = flag;
        return flag;
    }

    public static void ensureHandler() {
        // Creates the background thread only once; later calls reuse the same handler.
        if (handler == null) {
            HandlerThread thread = new HandlerThread(StringDecoder.decode(""));
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }
}
