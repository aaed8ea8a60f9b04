/*
 * Wraps sqlite-style table operations. update returns an int, while insert, insertOrThrow and
 * delete return nothing. query takes the usual selection, grouping, ordering and limit arguments
 * and hands its results to a QueryCallback instead of returning them.
 */
package database;

import android.content.ContentValues;

import callbacks.QueryCallback;

// Abstraction layer of sqlite methods access
public interface SqlDatabase {

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs);
    public void insert(String table, String nullColumnHack, ContentValues values);
    public void insertOrThrow(String table, String nullColumnHack, ContentValues values);
    public void query(String table, String[] columns, String selection, String[] selectionArgs,
                      String groupBy, String having, String orderBy, String limit, QueryCallback handler);
    public void delete(String table, String whereClause, String[] whereArgs);

}
