/*
 * Turns each remaining cursor row into a record whose fields b, c and d take the "key", "value"
 * and "extra" columns, read through CursorColumns. A null cursor gives an empty list.
 */
package app.util;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of BoostDatabaseHelper's string table: key (b), encrypted value (c), extra (d).
 */
public class TableRecord {
    public String b;
    public String c;
    public String d;

    public static List<TableRecord> fromCursor(Cursor cursor) {
        List<TableRecord> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            TableRecord r = new TableRecord();
            r.b = CursorColumns.getString(cursor, "key");
            r.c = CursorColumns.getString(cursor, "value");
            r.d = CursorColumns.getString(cursor, "extra");
            list.add(r);
        }
        return list;
    }
}
