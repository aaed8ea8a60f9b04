/*
 * Static helpers that keep an SQLite table in line with an expected column layout, read a string
 * resource by name, store a value in a Bundle and read one back with a type check, restrict the
 * database file's permissions, and look up a value in one array by its position in another.
 * validateTable is the main path: it checks the master table, runs the create statement when
 * needed, reads the live column names, requires each listed column, adds missing optional ones and
 * logs whatever is left. The static string arrays are decoded once, when the class loads. Both
 * database methods throw before touching the database if the Logger2 is null.
 */
package app.measurement;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvoto.android.R;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;

import app.connect.Preconditions;
import app.coroutine.ErrorCodes;
import app.flags2.FlagProvider;
import app.strings.StringDecoder;

public abstract class SchemaUtils {

   public static FlagProvider logger = null;
   /**
    * Holds 33 entries, the same count as tableColumnTypes, so the two line up index by index as
    * the parallel arrays mapValueByKey expects.
    */
   public static final String[] tableColumnNames = {
         StringDecoder.decode("vKt3c"),
         StringDecoder.decode("vKt3U"),
         StringDecoder.decode("vKt3f"),
         StringDecoder.decode("vKt3Y"),
         StringDecoder.decode("vKt3N"),
         StringDecoder.decode("vKt3n"),
         StringDecoder.decode("vKt35"),
         StringDecoder.decode("vKt3a"),
         StringDecoder.decode("vKt3Z"),
         StringDecoder.decode("vKt3J"),
         StringDecoder.decode("vKt3o"),
         StringDecoder.decode("vKt3I"),
         StringDecoder.decode("vKt3k"),
         StringDecoder.decode("vKt39"),
         StringDecoder.decode("vKt31"),
         StringDecoder.decode("vKt3B"),
         StringDecoder.decode("vKt3g"),
         StringDecoder.decode("vKt30"),
         StringDecoder.decode("vKt3z"),
         StringDecoder.decode("vKt3s"),
         StringDecoder.decode("vKt3M"),
         StringDecoder.decode("vKt3H"),
         StringDecoder.decode("vKt3S"),
         StringDecoder.decode("vKt3b"),
         StringDecoder.decode("vKt3D"),
         StringDecoder.decode("vKt37"),
         StringDecoder.decode("vKt3l"),
         StringDecoder.decode("vKt38"),
         StringDecoder.decode("vKt3G"),
         StringDecoder.decode("vKt3y"),
         StringDecoder.decode("vKt3d"),
         StringDecoder.decode("vKt3u"),
         StringDecoder.decode("vKt3r"),
   };
   public static final String[] tableIndexNames = {
         StringDecoder.decode("vKt3m"),
   };
   public static final String[] tableColumnTypes = {
         StringDecoder.decode("vKt3e"),
         StringDecoder.decode("vKt3W"),
         StringDecoder.decode("vKt3j"),
         StringDecoder.decode("vKtF4"),
         StringDecoder.decode("vKtFQ"),
         StringDecoder.decode("vKtFv"),
         StringDecoder.decode("vKtFO"),
         StringDecoder.decode("vKtF6"),
         StringDecoder.decode("vKtFt"),
         StringDecoder.decode("vKtFK"),
         StringDecoder.decode("vKtF2"),
         StringDecoder.decode("vKtFw"),
         StringDecoder.decode("vKtF3"),
         StringDecoder.decode("vKtFF"),
         StringDecoder.decode("vKtFV"),
         StringDecoder.decode("vKtFA"),
         StringDecoder.decode("vKtFx"),
         StringDecoder.decode("vKtFp"),
         StringDecoder.decode("vKtFi"),
         StringDecoder.decode("vKtFh"),
         StringDecoder.decode("vKtFT"),
         StringDecoder.decode("vKtFq"),
         StringDecoder.decode("vKtFR"),
         StringDecoder.decode("vKtFL"),
         StringDecoder.decode("vKtFE"),
         StringDecoder.decode("vKtFC"),
         StringDecoder.decode("vKtFu"),
         StringDecoder.decode("vKtFr"),
         StringDecoder.decode("vKtFc"),
         StringDecoder.decode("vKtFU"),
         StringDecoder.decode("vKtFf"),
         StringDecoder.decode("vKt3X"),
         StringDecoder.decode("vKt3P"),
   };
   public static final String[] tableDefaultValues = {
         StringDecoder.decode("vKtFn"),
         StringDecoder.decode("vKtF5"),
         StringDecoder.decode("vKtFa"),
         StringDecoder.decode("vKtFZ"),
         StringDecoder.decode("vKtFJ"),
         StringDecoder.decode("vKtFo"),
         StringDecoder.decode("vKtFI"),
         StringDecoder.decode("vKtFk"),
         StringDecoder.decode("vKtF9"),
         StringDecoder.decode("vKtF1"),
         StringDecoder.decode("vKtFB"),
         StringDecoder.decode("vKtFg"),
         StringDecoder.decode("vKtF0"),
         StringDecoder.decode("vKtFz"),
         StringDecoder.decode("vKtFs"),
         StringDecoder.decode("vKtFM"),
         StringDecoder.decode("vKtFH"),
         StringDecoder.decode("vKtFS"),
         StringDecoder.decode("vKtFY"),
         StringDecoder.decode("vKtFN"),
   };
   /**
    * Holds 58 entries. An even count is what the pair-stepping loop in validateTable needs from
    * any array passed to it as columnMigrations.
    */
   public static final String[] tableSchemaStatements = {
         StringDecoder.decode("vKtF7"),
         StringDecoder.decode("vKtFl"),
         StringDecoder.decode("vKtF8"),
         StringDecoder.decode("vKtFG"),
         StringDecoder.decode("vKtFy"),
         StringDecoder.decode("vKtFd"),
         StringDecoder.decode("vKtFm"),
         StringDecoder.decode("vKtFX"),
         StringDecoder.decode("vKtFP"),
         StringDecoder.decode("vKtFe"),
         StringDecoder.decode("vKtFW"),
         StringDecoder.decode("vKtFj"),
         StringDecoder.decode("vKtV4"),
         StringDecoder.decode("vKtVQ"),
         StringDecoder.decode("vKtVv"),
         StringDecoder.decode("vKtVO"),
         StringDecoder.decode("vKtV6"),
         StringDecoder.decode("vKtVt"),
         StringDecoder.decode("vKtVK"),
         StringDecoder.decode("vKtV2"),
         StringDecoder.decode("vKtVw"),
         StringDecoder.decode("vKtV3"),
         StringDecoder.decode("vKtVF"),
         StringDecoder.decode("vKtVV"),
         StringDecoder.decode("vKtVA"),
         StringDecoder.decode("vKtVx"),
         StringDecoder.decode("vKtVp"),
         StringDecoder.decode("vKtVi"),
         StringDecoder.decode("vKtVh"),
         StringDecoder.decode("vKtVT"),
         StringDecoder.decode("vKtVq"),
         StringDecoder.decode("vKtVR"),
         StringDecoder.decode("vKtVL"),
         StringDecoder.decode("vKtVE"),
         StringDecoder.decode("vKtVC"),
         StringDecoder.decode("vKtVu"),
         StringDecoder.decode("vKtVr"),
         StringDecoder.decode("vKtVc"),
         StringDecoder.decode("vKtVU"),
         StringDecoder.decode("vKtVf"),
         StringDecoder.decode("vKtVY"),
         StringDecoder.decode("vKtVN"),
         StringDecoder.decode("vKtVn"),
         StringDecoder.decode("vKtV5"),
         StringDecoder.decode("vKtVa"),
         StringDecoder.decode("vKtVZ"),
         StringDecoder.decode("vKtVJ"),
         StringDecoder.decode("vKtVo"),
         StringDecoder.decode("vKtVI"),
         StringDecoder.decode("vKtVk"),
         StringDecoder.decode("vKtV9"),
         StringDecoder.decode("vKtV1"),
         StringDecoder.decode("vKtVB"),
         StringDecoder.decode("vKtVg"),
         StringDecoder.decode("vKtV0"),
         StringDecoder.decode("vKtVz"),
         StringDecoder.decode("vKtFb"),
         StringDecoder.decode("vKtFD"),
   };
   /**
    * Also holds 58 entries, an even count, matching the pairing rule that validateTable applies to
    * columnMigrations.
    */
   public static final String[] tableMigrationStatements = {
         StringDecoder.decode("vKtVH"),
         StringDecoder.decode("vKtVS"),
         StringDecoder.decode("vKtVb"),
         StringDecoder.decode("vKtVD"),
         StringDecoder.decode("vKtV7"),
         StringDecoder.decode("vKtVl"),
         StringDecoder.decode("vKtV8"),
         StringDecoder.decode("vKtVG"),
         StringDecoder.decode("vKtVy"),
         StringDecoder.decode("vKtVd"),
         StringDecoder.decode("vKtVm"),
         StringDecoder.decode("vKtVX"),
         StringDecoder.decode("vKtVP"),
         StringDecoder.decode("vKtVe"),
         StringDecoder.decode("vKtVW"),
         StringDecoder.decode("vKtVj"),
         StringDecoder.decode("vKtA4"),
         StringDecoder.decode("vKtAQ"),
         StringDecoder.decode("vKtAv"),
         StringDecoder.decode("vKtAO"),
         StringDecoder.decode("vKtA6"),
         StringDecoder.decode("vKtAt"),
         StringDecoder.decode("vKtAK"),
         StringDecoder.decode("vKtA2"),
         StringDecoder.decode("vKtAw"),
         StringDecoder.decode("vKtA3"),
         StringDecoder.decode("vKtAF"),
         StringDecoder.decode("vKtAV"),
         StringDecoder.decode("vKtAA"),
         StringDecoder.decode("vKtAx"),
         StringDecoder.decode("vKtAp"),
         StringDecoder.decode("vKtAi"),
         StringDecoder.decode("vKtAh"),
         StringDecoder.decode("vKtAT"),
         StringDecoder.decode("vKtAq"),
         StringDecoder.decode("vKtAR"),
         StringDecoder.decode("vKtAL"),
         StringDecoder.decode("vKtAE"),
         StringDecoder.decode("vKtAC"),
         StringDecoder.decode("vKtAu"),
         StringDecoder.decode("vKtAr"),
         StringDecoder.decode("vKtAc"),
         StringDecoder.decode("vKtAU"),
         StringDecoder.decode("vKtAf"),
         StringDecoder.decode("vKtAY"),
         StringDecoder.decode("vKtAN"),
         StringDecoder.decode("vKtAn"),
         StringDecoder.decode("vKtA5"),
         StringDecoder.decode("vKtAa"),
         StringDecoder.decode("vKtAZ"),
         StringDecoder.decode("vKtAJ"),
         StringDecoder.decode("vKtAo"),
         StringDecoder.decode("vKtAI"),
         StringDecoder.decode("vKtAk"),
         StringDecoder.decode("vKtA9"),
         StringDecoder.decode("vKtA1"),
         StringDecoder.decode("vKtVs"),
         StringDecoder.decode("vKtVM"),
   };
   public static final String[] triggerNames = {
         StringDecoder.decode("vKtAB"),
   };
   public static final String[] viewNames = {
         StringDecoder.decode("vKtAz"),
         StringDecoder.decode("vKtAs"),
         StringDecoder.decode("vKtAM"),
         StringDecoder.decode("vKtAH"),
         StringDecoder.decode("vKtAS"),
         StringDecoder.decode("vKtAb"),
         StringDecoder.decode("vKtAD"),
         StringDecoder.decode("vKtA7"),
         StringDecoder.decode("vKtAl"),
         StringDecoder.decode("vKtA8"),
         StringDecoder.decode("vKtAG"),
         StringDecoder.decode("vKtAy"),
         StringDecoder.decode("vKtAd"),
         StringDecoder.decode("vKtAm"),
         StringDecoder.decode("vKtAX"),
         StringDecoder.decode("vKtAP"),
         StringDecoder.decode("vKtAe"),
         StringDecoder.decode("vKtAW"),
         StringDecoder.decode("vKtAj"),
         StringDecoder.decode("vKtx4"),
         StringDecoder.decode("vKtxQ"),
         StringDecoder.decode("vKtxv"),
         StringDecoder.decode("vKtxO"),
         StringDecoder.decode("vKtx6"),
         StringDecoder.decode("vKtxt"),
         StringDecoder.decode("vKtxK"),
         StringDecoder.decode("vKtx2"),
         StringDecoder.decode("vKtxw"),
         StringDecoder.decode("vKtx3"),
         StringDecoder.decode("vKtxF"),
         StringDecoder.decode("vKtxV"),
         StringDecoder.decode("vKtxA"),
         StringDecoder.decode("vKtAg"),
         StringDecoder.decode("vKtA0"),
   };
   public static final String[] indexStatements = {
         StringDecoder.decode("vKtxi"),
         StringDecoder.decode("vKtxh"),
         StringDecoder.decode("vKtxT"),
         StringDecoder.decode("vKtxq"),
         StringDecoder.decode("vKtxR"),
         StringDecoder.decode("vKtxL"),
         StringDecoder.decode("vKtxE"),
         StringDecoder.decode("vKtxC"),
         StringDecoder.decode("vKtxu"),
         StringDecoder.decode("vKtxr"),
         StringDecoder.decode("vKtxc"),
         StringDecoder.decode("vKtxU"),
         StringDecoder.decode("vKtxf"),
         StringDecoder.decode("vKtxx"),
         StringDecoder.decode("vKtxp"),
   };
   public static final String[] pragmaNames = {
         StringDecoder.decode("vKtxn"),
         StringDecoder.decode("vKtx5"),
         StringDecoder.decode("vKtxa"),
         StringDecoder.decode("vKtxZ"),
         StringDecoder.decode("vKtxJ"),
         StringDecoder.decode("vKtxo"),
         StringDecoder.decode("vKtxI"),
         StringDecoder.decode("vKtxk"),
         StringDecoder.decode("vKtx9"),
         StringDecoder.decode("vKtx1"),
         StringDecoder.decode("vKtxB"),
         StringDecoder.decode("vKtxg"),
         StringDecoder.decode("vKtx0"),
         StringDecoder.decode("vKtxY"),
         StringDecoder.decode("vKtxN"),
   };
   public SchemaUtils() { }
   /**
    * Asks which package owns a known string resource id. Under merged resources that package can
    * differ from the application id. If the id cannot be resolved, the context's own package name
    * is used instead.
    */
   public static String getResourcePackageName2(Context context) {
      try {
         return context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
      } catch (Resources.NotFoundException e) {
         return context.getPackageName();
      }
   }
   /**
    * Looks up a string resource by name and type in packageName, falling back to the
    * resource-owning package when packageName is null or empty. Returns null when no such resource
    * exists.
    */
   public static String getStringResource(Context context, String packageName) {
      Preconditions.checkNotNull(context);
      Resources resources = context.getResources();
      if (TextUtils.isEmpty(packageName)) {
         packageName = getResourcePackageName2(context);
      }
      // getIdentifier resolves by name at run time and reports a missing entry as 0 rather than
      // throwing, so 0 is the only "not found" signal here.
      int resId = resources.getIdentifier(StringDecoder.decode("vKtxz"), StringDecoder.decode("vKtxs"), packageName);
      if (resId == 0) {
         return null;
      }
      // An id can resolve yet have no value for the current configuration; that throws
      // NotFoundException, which is also mapped to null.
      try {
         return resources.getString(resId);
      } catch (Resources.NotFoundException e) {
         return null;
      }
   }
   /**
    * Stores value under one fixed key. Double and Long keep their numeric type, and anything else
    * is stored as its toString. For example, an Integer 5 is not a Long, so it is stored as the
    * String "5". A null value throws at toString.
    */
   public static void putObjectInBundle(Bundle bundle, Object value) {
      String key = StringDecoder.decode("vKtxM");
      if (value instanceof Double) {
         double d = (Double) value;
         bundle.putDouble(key, d);
      } else if (value instanceof Long) {
         long l = (Long) value;
         bundle.putLong(key, l);
      } else {
         bundle.putString(key, value.toString());
      }
   }
   /**
    * columnSchema is split on bare commas and each piece is compared exactly, so "a, b" looks for
    * a column named " b" and fails. columnMigrations may be null; otherwise it alternates column
    * name and the statement to run when that column is absent.
    */
   public static void validateTable(Logger2 wvlLogger, SQLiteDatabase db, String table, String createStatement, String columnSchema, String[] columnMigrations) {
      if (wvlLogger == null) {
         throw new IllegalArgumentException(StringDecoder.decode("vKtxS"));
      }
      // The table is created when it is missing or when looking it up fails
      Cursor cursor = null;
      boolean dbExists = false;
      try {
         // Here the table name is bound as a parameter, but the column query below builds its SQL
         // by concatenating table.
         cursor = db.query("SQLITE_MASTER", new String[]{"name"}, "name=?", new String[]{table}, null, null, null);
         // moveToFirst is true only when a row with that name exists in the master table.
         dbExists = cursor.moveToFirst();
      } catch (SQLiteException sqlEx) {
         wvlLogger.levelLogger.logWithArgs(table, sqlEx, "Error querying for table");
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }
      if (!dbExists) {
         // This runs outside both try blocks, so a failing create statement reaches the caller
         // without passing through the error log at the end.
         db.execSQL(createStatement);
      }
      try {
         HashSet<String> columnNamesSet = new HashSet<>();
         // LIMIT 0 fetches no rows, but the cursor still reports the table's full column list,
         // which is all this step reads.
         Cursor columnCursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
         try {
            String[] columnNames = columnCursor.getColumnNames();
            Collections.addAll(columnNamesSet, columnNames);
         } finally {
            columnCursor.close();
         }
         // Each required column is removed from the set as it is matched, so afterwards the set
         // holds only columns not yet accounted for. Example: live columns {a, b, c} with schema
         // "a,b" leave {c}. A missing column throws here, and the catch below logs and rethrows
         // it.
         for (String columnName : columnSchema.split(",")) {
            if (!columnNamesSet.remove(columnName)) {
               throw new SQLiteException("Table " + table + " is missing required column: " + columnName);
            }
         }
         // Pairs of column name and the statement that adds the column
         int i = 0;
         // With an odd length, if the last name is absent, reading i + 1 runs past the end of the
         // array, so the array must have an even length.
         if (columnMigrations != null) {
            while (i < columnMigrations.length) {
               // Columns that are already present are removed from the set; missing ones get their
               // add statement run. Example: set {c, d} with migrations [c, addC, e, addE] removes
               // c, executes addE and leaves {d}.
               if (!columnNamesSet.remove(columnMigrations[i])) {
                  db.execSQL(columnMigrations[i + 1]);
               }
               i += 2;
            }
         }
         // Leftover columns are only logged, not treated as an error, so a table that is wider
         // than expected still passes.
         if (!columnNamesSet.isEmpty()) {
            wvlLogger.levelLogger.logWithArgs(table, TextUtils.join(", ", columnNamesSet), "Table has extra columns. table, columns");
         }
      } catch (SQLiteException sqlEx) {
         // The table is logged before the same exception is rethrown, so the caller still sees the
         // original failure and message.
         wvlLogger.errorLogger.logWithArg(table, StringDecoder.decode("vKtxH"));
         throw sqlEx;
      }
   }
   /**
    * Returns defaultValue when the key is absent or maps to null. Returns the stored object when
    * it is an instance of clazz or a subclass of it. Otherwise throws IllegalStateException naming
    * the key, the expected type and the actual type. Example: a stored Long with clazz Number is
    * returned, but with clazz Integer it throws.
    */
   public static Object getTypedBundleValue(Bundle bundle, String key, Class clazz, Object defaultValue) {
      Object obj = bundle.get(key);
      if (obj == null) {
         return defaultValue;
      } else if (clazz.isAssignableFrom(obj.getClass())) {
         return obj;
      } else {
         String expectedType = clazz.getCanonicalName();
         String actualType = obj.getClass().getCanonicalName();
         throw new IllegalStateException(ErrorCodes.appendAll(ErrorCodes.newBuilder(StringDecoder.decode("vKtx7"), key, StringDecoder.decode("vKtxb"), expectedType, StringDecoder.decode("vKtxD")), actualType, StringDecoder.decode("vKtxl")));
      }
   }
   /**
    * First clears read and write for everyone, then grants both to the owner only, leaving the
    * file owner-readable and owner-writable. The order matters: granting with ownerOnly true does
    * not remove other users' bits, so the clearing steps are what take access away from others.
    * Each failed step is logged and the remaining steps still run.
    */
   public static void fixDatabaseFilePermissions(Logger2 wvlLogger, SQLiteDatabase db) {
      if (wvlLogger == null) {
         throw new IllegalArgumentException(StringDecoder.decode("vKtxm"));
      } else {
         LevelLogger levelLogger = wvlLogger.levelLogger;
         File file = new File(db.getPath());
         if (!file.setReadable(false, false)) {
            String message = StringDecoder.decode("vKtx8");
            levelLogger.log(message);
         }
         if (!file.setWritable(false, false)) {
            String message2 = StringDecoder.decode("vKtxG");
            levelLogger.log(message2);
         }
         if (!file.setReadable(true, true)) {
            String message3 = StringDecoder.decode("vKtxy");
            levelLogger.log(message3);
         }
         if (!file.setWritable(true, true)) {
            String message4 = StringDecoder.decode("vKtxd");
            levelLogger.log(message4);
         }
      }
   }
   /**
    * Linear search where the first match wins, and a null storedValue matches a null name. The
    * bound is the shorter array's length, so mismatched arrays cannot overrun. Example: names [x,
    * y] with types [t1] gives len 1, so "y" returns null. Null is also returned when nothing
    * matches, which cannot be told apart from a matched null type.
    */
   public static String mapValueByKey(String storedValue, String[] columnNames, String[] columnTypes) {
      int len = Math.min(columnNames.length, columnTypes.length);
      for (int i = 0; i < len; ++i) {
         final String columnName = columnNames[i];
         if ((storedValue == null && columnName == null) || (storedValue != null && storedValue.equals(columnName))) {
            return columnTypes[i];
         }
      }
      return null;
   }
}
