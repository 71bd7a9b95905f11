package app.util;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A link row of BoostDatabaseHelper: names (b), types (c), encrypted path (d), package (e), ...
 */
public class LinkRecord {
    public String b;
    public String c;
    public String d;
    public String e;
    public int f;
    public Long g;
    public String h;
    public int i;
    public int j;
    public int k;

    /** The link rows of a cursor that the filter accepts (all when it is null). */
    public static List<LinkRecord> fromCursor(Cursor cursor, ResultCallback<LinkRecord> filter) {
        List<LinkRecord> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            LinkRecord r = new LinkRecord();
            r.b = CursorColumns.getString(cursor, "names");
            r.c = CursorColumns.getString(cursor, "types");
            r.d = CursorColumns.getString(cursor, "path");
            r.e = CursorColumns.getString(cursor, "package");
            r.f = (int) CursorColumns.getLong(cursor, "kind");
            r.g = CursorColumns.getLong(cursor, "_id");
            if (filter == null || filter.accept(r)) {
                list.add(r);
            }
        }
        return list;
    }
}
