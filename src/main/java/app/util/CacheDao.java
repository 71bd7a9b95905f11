package app.util;

import androidx.room.Dao;

/**
 * Access to the CACHE table (no queries are used yet).
 */
@Dao
public interface CacheDao {
}
