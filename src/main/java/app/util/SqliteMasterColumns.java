/*
 * Name constants for querying SQLite's built-in sqlite_master schema table for rows of type
 * "table", plus the _ID and _COUNT constants from BaseColumns.
 */
package app.util;

import android.provider.BaseColumns;

public class SqliteMasterColumns implements BaseColumns {

     public static final String MASTER_TABLE_NAME = "sqlite_master";
     public static final String TYPE_COLUMN = "type";

     public static final String TBL_NAME_COLUMN = "tbl_name";
     public static final String TABLE_TYPE = "table";
}
