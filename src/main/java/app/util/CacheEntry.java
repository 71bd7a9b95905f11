/*
 * A Room entity for table CACHE that maps a text key to a text value and an optional time.
 */
package app.util;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A cached value by key (table CACHE).
 */
@Entity(tableName = "CACHE")
public class CacheEntry {
    /**
     * The key defaults to "" so that the non-null primary key is never null; value and time may be
     * null.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "key")
    public String key = "";

    @ColumnInfo(name = "value")
    public String value;

    @ColumnInfo(name = "time")
    public Long time;
}
