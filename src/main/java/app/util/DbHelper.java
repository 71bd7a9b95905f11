/*
 * Opens the database that keeps one type value per package.
 */
package app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * AppManager's database: the type (safe / unsafe) kept for each package.
 */
public class DbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "app_types.db";
    public static final String TABLE = "app_type";
    public static final String COLUMN_PACKAGE = "pkg";
    public static final String COLUMN_TYPE = "type";

    public DbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The package is the primary key, so each package has at most one type row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COLUMN_PACKAGE + " TEXT PRIMARY KEY, "
                + COLUMN_TYPE + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the stored types and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
