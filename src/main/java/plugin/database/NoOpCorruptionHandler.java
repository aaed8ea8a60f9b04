/*
 * Database error handler whose corruption callback has an empty body, so a corruption report
 * causes no action here.
 */
package plugin.database;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

public final class NoOpCorruptionHandler implements DatabaseErrorHandler {
  @Override
  public final void onCorruption(SQLiteDatabase sQLiteDatabase) {
  }
}
