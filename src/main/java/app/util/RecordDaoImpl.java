/*
 * Implements CleanCacheDao over the CLEAN_CACHE table in the form Room generates. Inserts go
 * through an EntityInsertionAdapter. Reads acquire a RoomSQLiteQuery, run it through DBUtil.query
 * and map the rows in queryEntries, which closes the cursor and releases the query. Every public
 * method asserts it is not inside a suspending transaction, and all except getAll run inside an
 * explicit transaction.
 */
package app.util;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * CleanCacheDao over the database (what Room would generate for it).
 */
public final class RecordDaoImpl implements CleanCacheDao {
    private final RoomDatabase database;
    /**
     * Built once per DAO. It runs the SQL from createQuery and calls bind once for each entity
     * passed to insert.
     */
    private final EntityInsertionAdapter<HistoryEntry> insertionAdapter;

    public RecordDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<HistoryEntry>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a row that breaks a table constraint fail the statement. The
                // exception leaves insert without setTransactionSuccessful, so the whole batch is
                // rolled back.
                return "INSERT OR ABORT INTO `CLEAN_CACHE` (`id`,`pkg_name`,`path`,`category`,`app_name`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryEntry value) {
                // id is the one column bound without a null check; the other four go through
                // bindNullable.
                stmt.bindString(1, value.getId());
                bindNullable(stmt, 2, value.getPackageName());
                bindNullable(stmt, 3, value.getPath());
                bindNullable(stmt, 4, value.getCategory());
                bindNullable(stmt, 5, value.getAppName());
            }
        };
    }

    /**
     * SQL NULL needs its own bind call, so a null value is routed to bindNull rather than
     * bindString.
     */
    private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insert(HistoryEntry... entries) {
        // The whole varargs array shares one transaction: either every entry is stored or, if one
        // fails, none is.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(entries);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<HistoryEntry> getAll() {
        // Takes no arguments and maps rows directly, outside any explicit transaction.
        return queryEntries(RoomSQLiteQuery.acquire("SELECT * FROM CLEAN_CACHE", 0));
    }

    @Override
    public List<String> getDistinctPackageNames() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT DISTINCT pkg_name FROM CLEAN_CACHE", 0);
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            Cursor cursor = DBUtil.query(database, query, false, null);
            try {
                // The single column is pkg_name at index 0. A NULL package name is kept as null in
                // the list, and DISTINCT keeps at most one such null.
                List<String> result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    result.add(cursor.isNull(0) ? null : cursor.getString(0));
                }
                // Marked successful only after every row is read. The inner finally closes the
                // cursor and releases the query before the outer finally ends the transaction.
                database.setTransactionSuccessful();
                return result;
            } finally {
                cursor.close();
                query.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<HistoryEntry> findExcludingPaths(List<String> pkgName, List<String> path) {
        return inTransaction(buildExcludingQuery(pkgName, path));
    }

    @Override
    public List<HistoryEntry> findExcludingPathsCopy(List<String> pkgName, List<String> path) {
        // Runs the same SQL with the same bindings as findExcludingPaths.
        return inTransaction(buildExcludingQuery(pkgName, path));
    }

    private static RoomSQLiteQuery buildExcludingQuery(List<String> pkgName, List<String> path) {
        StringBuilder sb = StringUtil.newStringBuilder();
        // Emits one placeholder per list element. Two packages and one path give "pkg_name IN
        // (?,?) AND path NOT IN (?)" with three arguments. Both lists must be non-null, since
        // their sizes are read here.
        sb.append("SELECT * FROM CLEAN_CACHE WHERE pkg_name IN (");
        StringUtil.appendPlaceholders(sb, pkgName.size());
        sb.append(") AND path NOT IN (");
        StringUtil.appendPlaceholders(sb, path.size());
        sb.append(")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sb.toString(), pkgName.size() + path.size());
        // Bind indexes are 1-based and run across both lists, so the first path takes the index
        // after the last package; in the example above it is 3.
        int index = 1;
        for (String item : pkgName) {
            // Null elements are bound as SQL NULL. Under SQL rules, pkg_name IN (NULL) matches no
            // row, and a NULL in the NOT IN list makes that test never true.
            if (item == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, item);
            }
            index++;
        }
        for (String item : path) {
            if (item == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, item);
            }
            index++;
        }
        return query;
    }

    /**
     * Marks the transaction successful only if mapping completed. queryEntries has already closed
     * the cursor and released the query in its own finally.
     */
    private List<HistoryEntry> inTransaction(RoomSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            List<HistoryEntry> result = queryEntries(query);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    private List<HistoryEntry> queryEntries(RoomSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Column indexes are looked up once by name; a missing column throws
            // IllegalArgumentException before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int pkgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pkg_name");
            int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_name");
            List<HistoryEntry> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                HistoryEntry entry = new HistoryEntry();
                // getString returns null for NULL cells, so nullable columns come back as null
                // fields.
                entry.setId(cursor.getString(idIndex));
                entry.setPackageName(cursor.getString(pkgIndex));
                entry.setPath(cursor.getString(pathIndex));
                entry.setCategory(cursor.getString(categoryIndex));
                entry.setAppName(cursor.getString(nameIndex));
                result.add(entry);
            }
            return result;
        } finally {
            cursor.close();
            // release hands the query back to Room's shared pool, so the same object must not be
            // used afterwards.
            query.release();
        }
    }
}
