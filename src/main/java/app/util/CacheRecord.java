package app.util;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A record of a file or package: an apk seen by the scan, or a junk rule row of
 * BoostDatabaseHelper (fields a..q: id, package name, encrypted path, package, flags, ...).
 */
public class CacheRecord {
    public long a;
    public String b;
    public String c;
    public String e;
    public int f;
    public int g;
    public String h;
    public Long i;
    public int k;
    public int l;
    public int m;
    public String n;
    public String o;
    public int p;
    public int q;

    public String path;
    public String name;
    public String packageName;
    public int versionCode;
    public long size;

    public MediaItem toMediaItem() {
        MediaItem item = new MediaItem();
        item.category = FileCategory.APK_FILE;
        item.path = path;
        item.name = name;
        item.packageName = packageName;
        item.size = size;
        item.count = 1;
        return item;
    }

    /** The rule rows of a cursor; missing columns stay empty. */
    public static List<CacheRecord> fromCursor(Cursor cursor) {
        List<CacheRecord> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            CacheRecord r = new CacheRecord();
            r.a = CursorColumns.getLong(cursor, "_id");
            r.b = CursorColumns.getString(cursor, "pkg");
            r.c = CursorColumns.getString(cursor, "path");
            r.e = CursorColumns.getString(cursor, "package");
            r.f = (int) CursorColumns.getLong(cursor, "flag");
            r.g = (int) CursorColumns.getLong(cursor, "kind");
            r.h = CursorColumns.getString(cursor, "desc");
            r.k = (int) CursorColumns.getLong(cursor, "rank");
            r.n = CursorColumns.getString(cursor, "alt_desc");
            list.add(r);
        }
        return list;
    }
}
