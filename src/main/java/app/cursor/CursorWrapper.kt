/*
 * Adapts an Android Cursor to the DbCursor interface so callers read columns by name instead of by
 * index. Each getter looks the column index up again on every call, then reads the value at the
 * cursor's current row. The Opt variants check isNull first and return Kotlin null for a SQL NULL.
 * Movement is passed straight through, so callers must position the cursor with moveToFirst or
 * moveToNext before reading any column.
 */
package app.cursor

import android.database.Cursor

import database.DbCursor

class CursorWrapper(private val _cursor: Cursor) : DbCursor {
    override fun getCount(): Int = _cursor.count

    override fun getString(name: String): String = _cursor.let { cursor -> cursor.getString(cursor.getColumnIndex(name)) }

    /**
     * Testing isNull before reading keeps a NULL column from coming back as whatever default the
     * cursor's typed getter would produce for it.
     */
    override fun getOptString(name: String): String? = _cursor.run {
        val columnIndex = getColumnIndex(name)
        if (isNull(columnIndex)) null else getString(columnIndex)
    }

    override fun getInt(name: String): Int = _cursor.let { cursor -> cursor.getInt(cursor.getColumnIndex(name)) }

    override fun getOptInt(name: String): Int? = _cursor.run {
        val columnIndex = getColumnIndex(name)
        if (isNull(columnIndex)) null else getInt(columnIndex)
    }

    override fun getFloat(name: String): Float = _cursor.let { cursor -> cursor.getFloat(cursor.getColumnIndex(name)) }

    override fun getOptFloat(name: String): Float? = _cursor.run {
        val columnIndex = getColumnIndex(name)
        if (isNull(columnIndex)) null else getFloat(columnIndex)
    }

    override fun getLong(name: String): Long = _cursor.let { cursor -> cursor.getLong(cursor.getColumnIndex(name)) }

    override fun getOptLong(name: String): Long? = _cursor.run {
        val columnIndex = getColumnIndex(name)
        if (isNull(columnIndex)) null else getLong(columnIndex)
    }

    override fun moveToFirst(): Boolean = _cursor.moveToFirst()

    override fun moveToNext(): Boolean = _cursor.moveToNext()
}
