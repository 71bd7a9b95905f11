package app.util;

import androidx.room.RoomDatabase;

/**
 * CacheDao over the database (what Room would generate for it).
 */
public final class CacheDaoImpl implements CacheDao {
    private final RoomDatabase database;

    public CacheDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
