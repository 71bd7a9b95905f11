/*
 * Room entity for one row of CLEAN_CACHE: an id key plus package, path, category and app name
 * columns, each mapped by @ColumnInfo to a private field that Room reads and writes through its
 * getter and setter. categoryName is kept off the table and is filled in by code after rows are
 * read.
 */
package app.util;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A junk path remembered for an app (table CLEAN_CACHE), loaded at start by QuickCleanDataStartup.
 */
@Entity(tableName = "CLEAN_CACHE")
public class HistoryEntry {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private String id = "";

    @ColumnInfo(name = "pkg_name")
    private String packageName;

    @ColumnInfo(name = "path")
    private String path;

    @ColumnInfo(name = "category")
    private String category;

    @ColumnInfo(name = "app_name")
    private String appName;

    /** Localized name of the category, set after loading. */
    @Ignore
    private String categoryName;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
