/*
 * Maps integer keys to string values in a SQLite database built from a bundled properties asset.
 * getInstance lazily creates one helper on the application context. The first database open runs
 * onCreate, which turns each six-character key into an integer and inserts it with its value.
 * lookupValue rebuilds the same integer from a separated string and reads the matching value.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.booster.app.BoostApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Lookup table filled from a bundled properties asset. Keys are six hex digits whose byte
 * order is reversed before they are stored as integers.
 */
public final class AssetDatabase extends SQLiteOpenHelper {
  private static AssetDatabase instance = null;

  private AssetDatabase(Context context) {
    // Version 1 with an empty onUpgrade, so onCreate fills the table only when the database file
    // is first created.
    super(context, StringDecoder.decode(""), null, 1);
  }

  public static AssetDatabase getInstance() {
    if (instance == null) {
      synchronized (AssetDatabase.class) {
        if (instance == null) {
          instance = new AssetDatabase(BoostApplication.getInstance());
        }
      }
    }
    return instance;
  }

  public String lookupValue(String str) {
    // Needs at least three parts, or the indexing below throws. Non-hex parts make parseInt throw
    // NumberFormatException, which is not caught here. For example, parts 12, 34 and 56 give
    // 0x563412, the key onCreate stores for "123456".
    String[] result = str.split(StringDecoder.decode(""));
    // The parts are joined in reverse order to form the hex key.
    int lookupKey = Integer.parseInt(result[2] + result[1] + result[0], 16);
    String value = null;
    Cursor cursor = null;
    try {
      cursor = getReadableDatabase().rawQuery(StringDecoder.decode("") + lookupKey, new String[] {});
      // Only the first column of the first row is read; when no row matches, null is returned.
      if (cursor.moveToNext()) {
        value = cursor.getString(0);
      }
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return value;
  }

  @Override public void onCreate(SQLiteDatabase db) {
    db.execSQL(StringDecoder.decode(""));
    InputStream inputStream = null;
    try {
      inputStream =
          BoostApplication.getInstance().getAssets().open(StringDecoder.decode(""));
      Properties props = new Properties();
      props.load(inputStream);
      for (Object obj : props.keySet()) {
        String strKey = obj.toString();
        // Keys of any other length are skipped. Each two-digit pair is reversed, so "123456" is
        // stored as 0x563412 = 5649426.
        if (strKey.length() == 6) {
          int lookupKey =
              Integer.parseInt(strKey.substring(4, 6) + strKey.substring(2, 4) + strKey.substring(0, 2), 16);
          db.execSQL(StringDecoder.decode(""), new Object[] { lookupKey, props.get(obj) });
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }
}
