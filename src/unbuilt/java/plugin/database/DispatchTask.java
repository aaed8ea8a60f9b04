/*
 * Runs one database request on a worker, with the branch chosen by kind. 0 pages rows from an open
 * cursor or closes it, and 1 to 3 hand the request to runQuery, runUpdate and runInsert. Any other
 * value executes the request with optional id tracking. Replies go through the FlutterResult, and
 * the cursor map, idCounter and activeId it changes live on the shared DatabaseHandler.
 */
package plugin.database;

import android.database.Cursor;
import android.util.Log;

import com.google.android.gms.internal.measurement.o4_2;

import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import operation.FlutterResult;

public final class DispatchTask implements Runnable {
  /**
   * Values outside 0 to 3, negatives included, take the default branch in run.
   */
  public final int kind;
  public final DatabaseHandler handler;
  public final FlutterResult call;

  public DispatchTask(DatabaseHandler handler, FlutterResult call, int kind) {
    this.kind = kind;
    this.handler = handler;
    this.call = call;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        DatabaseHandler dbHandler = this.handler;
        HashMap map = dbHandler.cursors;
        FlutterResult flutterResult = this.call;
        String notFoundPrefix = StringDecoder.decode("vtRZ");
        MethodCall methodCall = flutterResult.methodCall;
        String idKey = StringDecoder.decode("vtRJ");
        // The id argument must be present, since unboxing it on the next line fails before any
        // reply is sent.
        Integer integer = (Integer) methodCall.argument(idKey);
        int intValue = integer;
        String closeKey = StringDecoder.decode("vtRo");
        boolean booleanValue = Boolean.TRUE.equals(methodCall.argument(closeKey));
        // Debug logging happens only when the handler's log level is 2 or more.
        if (CompatUtils.isAtLeastVersion2(dbHandler.logLevel)) {
            StringBuilder sb = new StringBuilder();
            String id = sb.append(dbHandler.getLogPrefix()).append(StringDecoder.decode("vtRI")).append(intValue)
                    .append(booleanValue ? StringDecoder.decode("vtRk") : StringDecoder.decode("vtR9")).toString();
            Log.d(StringDecoder.decode("vtR1"), id);
        }
        // A close request frees the cursor if it still exists and replies null either way, so
        // closing an unknown id is not an error.
        if (booleanValue) {
            CursorHolder holder = (CursorHolder) map.get(integer);
            if (holder != null) {
                dbHandler.closeCursor(holder);
            }
            flutterResult.success(null);
        } else {
            CursorHolder holder = (CursorHolder) map.get(integer);
            boolean hasNext = false;
            try {
                try {
                    if (holder == null) {
                        // For id 5 with no holder, the error message is the decoded prefix
                        // followed by 5 not found.
                        throw new IllegalStateException(new StringBuilder(notFoundPrefix).append(intValue)
                                .append(" not found").toString());
                    }
                    Cursor cursor = holder.cursor;
                    Map row = DatabaseHandler.readRow(cursor, holder.pageSize);
                    // More rows remain only when the cursor is neither on nor past the last row;
                    // the id is then added to the reply so the caller can send it back for the
                    // next page.
                    hasNext = !cursor.isLast() && !cursor.isAfterLast();
                    if (hasNext) {
                        row.put(idKey, integer);
                    }
                    flutterResult.success(row);
                    // Returning here skips the close below and leaves the cursor in the map for
                    // later calls.
                    if (hasNext) {
                        return;
                    }
                } catch (Exception exc) {
                    // Any failure, a missing holder included, is reported through handleError, and
                    // the cursor is closed when one exists.
                    dbHandler.handleError(exc, flutterResult);
                    if (holder != null) {
                        dbHandler.closeCursor(holder);
                    }
                    return;
                }
            } catch (Throwable th) {
                // the cursor stays open only while more rows remain
                if (!hasNext && holder != null) {
                    dbHandler.closeCursor(holder);
                }
                throw th;
            }
            // This is reached only after the last page has been sent, so the exhausted cursor is
            // freed.
            dbHandler.closeCursor(holder);
        }
        return;
      case 1:
        this.handler.runQuery(this.call);
        return;
      case 2:
        this.handler.runUpdate(this.call);
        return;
      case 3:
        this.handler.runInsert(this.call);
        return;
      default:
        DatabaseHandler target = this.handler;
        FlutterResult operationResult = this.call;
        String flagKey = StringDecoder.decode("vtR5");
        o4_2 operation = operationResult;
        Object obj = operation.i(flagKey);
        Boolean flag;
        if (obj instanceof Boolean) {
            flag = (Boolean) obj;
        } else {
            flag = null;
        }
        boolean flagTrue = Boolean.TRUE.equals(flag);
        String resultKey = StringDecoder.decode("vtRa");
        boolean newId;
        // A new id is allocated only when the flag is true, o() holds and no result id was passed;
        // for example, idCounter 4 becomes 5 and activeId becomes 5.
        if (flagTrue && operation.o() && ((Integer) operation.i(resultKey)) == null) {
            newId = true;
        } else {
            newId = false;
        }
        if (newId) {
            int nextId = target.idCounter + 1;
            target.idCounter = nextId;
            target.activeId = Integer.valueOf(nextId);
        }
        boolean executeOrError = target.execute(operation);
        // On failure a freshly allocated id is dropped from activeId, but idCounter keeps its
        // increment, so that number is not handed out again.
        if (!executeOrError) {
            if (newId) {
                target.activeId = null;
            }
        } else if (newId) {
            // Success with a new id replies with a map holding it under resultKey, for example
            // resultKey mapped to 5.
            HashMap results = new HashMap();
            results.put(resultKey, target.activeId);
            operation.success(results);
        } else {
            // Only an explicit false clears activeId; an absent or non-Boolean flag leaves it
            // unchanged.
            if (Boolean.FALSE.equals(flag)) {
                target.activeId = null;
            }
            operation.success(null);
        }
        return;
    }
  }
}
