/*
 * Room data-access interface over the CLEAN_CACHE table. It reads every row, lists the distinct
 * package names, fetches rows for a set of packages whose path is outside an exclusion list, and
 * inserts new rows.
 */
package app.util;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public interface CleanCacheDao {

    @Query("SELECT * FROM CLEAN_CACHE")
    List<HistoryEntry> getAll();

    @Query("SELECT DISTINCT pkg_name FROM CLEAN_CACHE")
    @Transaction
    List<String> getDistinctPackageNames();

    /**
     * Room expands each list argument into the SQL IN list, so the caller supplies both the
     * package set and the paths to exclude.
     */
    @Query("SELECT * FROM CLEAN_CACHE WHERE pkg_name IN (:pkgName) AND path NOT IN (:path)")
    @Transaction
    List<HistoryEntry> findExcludingPaths(List<String> pkgName, List<String> path);

    @Query("SELECT * FROM CLEAN_CACHE WHERE pkg_name IN (:pkgName) AND path NOT IN (:path)")
    @Transaction
    List<HistoryEntry> findExcludingPathsCopy(List<String> pkgName, List<String> path);

    @Insert
    void insert(HistoryEntry... entries);
}
