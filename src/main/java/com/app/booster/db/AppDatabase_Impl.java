/*
 * Supplies the concrete Room database behind AppDatabase: it creates, validates and opens the
 * SQLite schema and lazily builds the DAO objects. createOpenHelper wraps a RoomOpenHelper
 * delegate whose hooks Room calls on create, open, migration and validation. The static helpers
 * give those hooks access to the database's protected state, and every callback getter among them
 * returns the same mCallbacks list. The DAO getters pass this instance to the DAO implementations
 * they build.
 */
package com.app.booster.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.CacheDao;
import app.util.CacheDaoImpl;
import app.util.CleanCacheDao;
import app.util.RecordDaoImpl;
import app.util.StringDecoder;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile so that the unlocked first read in getCacheDao sees a fully built DAO published by
     * another thread.
     */
    private volatile CacheDao cacheDao;

    private volatile CleanCacheDao cleanCacheDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 matches the @Database version. The two strings passed after the
        // delegate are the schema identity values RoomOpenHelper compares with those stored in the
        // file.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase database) {
                // Statements run in order; if one fails, it throws and the later ones do not run.
                database.execSQL(StringDecoder.decode(""));
                database.execSQL(StringDecoder.decode(""));
                database.execSQL(StringDecoder.decode(""));
                database.execSQL(StringDecoder.decode(""));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase database) {
                // Tables are dropped before the destructive-migration callbacks run, so those
                // callbacks see the emptied schema.
                database.execSQL(StringDecoder.decode(""));
                database.execSQL(StringDecoder.decode(""));
                // The null check covers a database built without callbacks. The size is read once,
                // so callbacks added during the loop are not visited.
                if (AppDatabase_Impl.getDestructiveCallbacks(AppDatabase_Impl.this) != null) {
                    final int _size = AppDatabase_Impl.getDestructiveCallbackList(AppDatabase_Impl.this).size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.getDestructiveCallbackItems(AppDatabase_Impl.this).get(_i))
                                .onDestructiveMigration(database);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase database) {
                if (AppDatabase_Impl.getCreateCallbacks(AppDatabase_Impl.this) != null) {
                    final int _size = AppDatabase_Impl.getCreateCallbackList(AppDatabase_Impl.this).size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.getCreateCallbackItems(AppDatabase_Impl.this).get(_i))
                                .onCreate(database);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase database) {
                // mDatabase is set before the invalidation tracker is initialised and before the
                // open callbacks run, so anything they call on this RoomDatabase already finds it
                // open.
                AppDatabase_Impl.setDatabase(AppDatabase_Impl.this,database);
                AppDatabase_Impl.onOpenInternal(AppDatabase_Impl.this,database);
                if (AppDatabase_Impl.getOpenCallbacks(AppDatabase_Impl.this) != null) {
                    final int _size = AppDatabase_Impl.getOpenCallbackList(AppDatabase_Impl.this).size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.getOpenCallbackItems(AppDatabase_Impl.this).get(_i)).onOpen(database);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase database) {
                // Removes full-text-search sync triggers before migrating, so altered tables do
                // not keep stale triggers.
                DBUtil.dropFtsSyncTriggers(database);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase database) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
                // Expected layout of the first table: the first column is NOT NULL with
                // primary-key position 1, and the others are nullable and outside the key. There
                // are no foreign keys or indices.
                final HashMap<String, TableInfo.Column> _columnsCache = new HashMap<String, TableInfo.Column>(3);
                _columnsCache.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCache.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCache.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCache = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCache = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCache = new TableInfo(StringDecoder.decode(""), _columnsCache, _foreignKeysCache, _indicesCache);
                // Reads the actual layout from the open file; any difference fails validation with
                // a message that prints the expected layout, then the one found.
                final TableInfo _existingCache = TableInfo.read(database, StringDecoder.decode(""));
                if (!_infoCache.equals(_existingCache)) {
                    return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("") + _infoCache
                            + StringDecoder.decode("") + _existingCache);
                }
                // Same check for the second table, reached only when the first table passed.
                final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(5);
                _columnsHistory.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistory.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistory.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistory.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistory.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHistory = new TableInfo(StringDecoder.decode(""), _columnsHistory, _foreignKeysHistory, _indicesHistory);
                final TableInfo _existingHistory = TableInfo.read(database, StringDecoder.decode(""));
                if (!_infoHistory.equals(_existingHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("") + _infoHistory
                            + StringDecoder.decode("") + _existingHistory);
                }
                // Both tables matched, so no error message is needed.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, StringDecoder.decode(""), StringDecoder.decode(""));
        // The helper takes the database name and context from Room's configuration plus the
        // callback above; the configured factory decides the concrete SQLite implementation.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Stores the opened database in the protected mDatabase field and returns the same object.
     */
    public static SupportSQLiteDatabase setDatabase(AppDatabase_Impl impl,SupportSQLiteDatabase database) {
        impl.mDatabase = database;
        return database;
    }

    public static void onOpenInternal(AppDatabase_Impl impl,SupportSQLiteDatabase database) {
        impl.internalInitInvalidationTracker(database);
    }

    /**
     * All callback getters from here down return the same mCallbacks list, which may be null; the
     * delegate checks for null before iterating.
     */
    public static List getOpenCallbacks(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getOpenCallbackList(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getDestructiveCallbacks(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getDestructiveCallbackList(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCreateCallbacks(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCreateCallbackList(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getDestructiveCallbackItems(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }
    public static List getOpenCallbackItems(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCreateCallbackItems(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Empty maps mean no shadow tables and no views, so only the named tables are watched for
        // changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since clearing blocks on disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The statements run in one transaction, so they commit together or roll back together
            // if one throws.
            super.beginTransaction();
            _db.execSQL(StringDecoder.decode(""));
            _db.execSQL(StringDecoder.decode(""));
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends, whether or not it succeeded. The query's cursor is
            // closed at once, and the last statement runs only when no enclosing transaction is
            // still open on this connection.
            _db.query(StringDecoder.decode("")).close();
            if (!_db.inTransaction()) {
                _db.execSQL(StringDecoder.decode(""));
            }

        }
    }

    @Override
    public CacheDao getCacheDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the
        // re-check inside the lock stops two threads from each building one.
        if (cacheDao != null) {
            return cacheDao;
        } else {
            synchronized(this) {
                if(cacheDao == null) {
                    cacheDao = new CacheDaoImpl(this);
                }
                return cacheDao;
            }
        }
    }

    @Override
    public CleanCacheDao getCleanCacheDao() {
        // Same lazy pattern as getCacheDao; the CleanCacheDao here is backed by RecordDaoImpl.
        if (cleanCacheDao != null) {
            return cleanCacheDao;
        } else {
            synchronized(this) {
                if(cleanCacheDao == null) {
                    cleanCacheDao = new RecordDaoImpl(this);
                }
                return cleanCacheDao;
            }
        }
    }
}
