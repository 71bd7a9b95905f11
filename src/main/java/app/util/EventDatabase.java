package app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite database of the analytics event queue (EventQueue).
 */
public class EventDatabase extends SQLiteOpenHelper {

    private static EventDatabase helper;
    private final Context context;

    private EventDatabase(Context context) {
        super(context, "events.db", null, 1);
        this.context = context;
    }

    // one helper per application (a new one when the application is new, as in each test)
    public static synchronized SQLiteOpenHelper getHelper(Context context) {
        if (helper == null || helper.context != context.getApplicationContext()) {
            helper = new EventDatabase(context.getApplicationContext());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, time INTEGER, params TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
