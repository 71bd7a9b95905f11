/*
 * Declares the Room database for the cache and history entities and hands out one shared instance
 * through getDatabase.
 */
package com.app.booster.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.app.booster.app.BoostApplication;

import app.util.CacheDao;
import app.util.CacheEntry;
import app.util.CleanCacheDao;
import app.util.HistoryEntry;
import app.util.StringDecoder;

@Database(entities = {CacheEntry.class, HistoryEntry.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    private static final String TAG = StringDecoder.decode("");

    public abstract CacheDao getCacheDao();

    public abstract CleanCacheDao getCleanCacheDao();

    public static AppDatabase getDatabase() {
        return InstanceHolder.getInstance();
    }

    // Holds the single database instance, built when the holder is first used.
    public static class InstanceHolder {
        /**
         * The JVM runs this initializer once under its class-init lock, so concurrent first calls
         * share one instance. BoostApplication.getInstance() must already return a context by
         * then. A new database file is seeded from a bundled asset, and a missing migration in
         * either direction drops and recreates the tables instead of failing.
         */
        private static final AppDatabase INSTANCE = Room
                .databaseBuilder(BoostApplication.getInstance(), AppDatabase.class, StringDecoder.decode(""))
                .createFromAsset(StringDecoder.decode("")).fallbackToDestructiveMigration()
                .fallbackToDestructiveMigrationOnDowngrade()
                .build();

        private InstanceHolder() {}

        public static AppDatabase getInstance() {
            return INSTANCE;
        }
    }
}
