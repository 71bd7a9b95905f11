/*
 * Turns each remaining row of a cursor into a ProfileRecord, reading the _id, desc, path and rank
 * columns by name through CursorColumns.
 */
package app.util;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile row of BoostDatabaseHelper: id (a), description (b), path (d), rank (j).
 */
public class ProfileRecord {
    public long a;
    public String b;
    public String d;
    public int j;

    public static List<ProfileRecord> fromCursor(Cursor cursor) {
        List<ProfileRecord> list = new ArrayList<>();
        // A null cursor yields an empty list, not null. The cursor is not closed here, so the
        // caller still owns it.
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            ProfileRecord r = new ProfileRecord();
            r.a = CursorColumns.getLong(cursor, "_id");
            r.b = CursorColumns.getString(cursor, "desc");
            r.d = CursorColumns.getString(cursor, "path");
            // Rank is read as a long and narrowed to int, so values outside the int range wrap.
            r.j = (int) CursorColumns.getLong(cursor, "rank");
            list.add(r);
        }
        return list;
    }
}
