/*
 * Stores the notifications taken from the shade in one SQLite table. A single instance, built on
 * the application context, serves all callers. Its synchronized methods insert rows, delete them
 * by notification id, clear the table and read every row back as JSON objects sorted newest first.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification cleaner's store: the notifications NotificationMonitor took from the shade.
 */
public class ConfigStore extends SQLiteOpenHelper {
    private static final String DB_NAME = "notification_store.db";
    private static final String TABLE = "notifications";
    public static final String KEY_ID = "id";
    public static final String KEY_PACKAGE = "pkg";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_TIME = "time";
    /**
     * Lazily created in getInstance; holding the application context keeps no activity alive.
     */
    private static ConfigStore instance;

    private ConfigStore(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the long-lived singleton holds no shorter-lived
            // context.
            instance = new ConfigStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has its own autoincrement _id, and the notification id lives in a separate
        // column with no unique constraint. Inserting the same id twice therefore gives two rows.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_ID + " INTEGER, "
                + KEY_PACKAGE + " TEXT, " + KEY_TITLE + " TEXT, " + KEY_CONTENT + " TEXT, " + KEY_TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change discards every stored notification and recreates the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public synchronized void insert(int id, String packageName, String title, String content, long time) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, id);
        values.put(KEY_PACKAGE, packageName);
        values.put(KEY_TITLE, title);
        values.put(KEY_CONTENT, content);
        values.put(KEY_TIME, time);
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** Deletes the notifications with these ids (null entries are skipped). */
    public synchronized void delete(String[] ids) {
        SQLiteDatabase db = getWritableDatabase();
        for (String id : ids) {
            if (id != null) {
                // Passing the id as a bind argument matches the INTEGER column by SQLite's type
                // affinity. It removes every row with that notification id.
                db.delete(TABLE, KEY_ID + " = ?", new String[]{id});
            }
        }
    }

    public synchronized void clear() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    /** Every kept notification as {id, pkg, title, content, time}, newest first. */
    public synchronized List<JSONObject> getAppConfigs() {
        List<JSONObject> list = new ArrayList<>();
        // Rows are ordered by the time column descending, so the most recent notification comes
        // first.
        Cursor c = getReadableDatabase().query(TABLE, new String[]{KEY_ID, KEY_PACKAGE, KEY_TITLE, KEY_CONTENT, KEY_TIME},
                null, null, null, null, KEY_TIME + " DESC");
        try {
            while (c.moveToNext()) {
                JSONObject obj = new JSONObject();
                obj.put(KEY_ID, c.getInt(0));
                obj.put(KEY_PACKAGE, c.getString(1));
                obj.put(KEY_TITLE, c.getString(2));
                obj.put(KEY_CONTENT, c.getString(3));
                obj.put(KEY_TIME, c.getLong(4));
                list.add(obj);
            }
        } catch (JSONException ignored) {
        } finally {
            // Closing in finally releases the cursor even when the loop stops early.
            c.close();
        }
        return list;
    }
}
