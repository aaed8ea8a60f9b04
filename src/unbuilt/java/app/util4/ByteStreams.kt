/*
 * Static byte, stream, string and cursor helpers grouped in the companion of an abstract class
 * whose subclasses supply update callbacks and equality and merge checks. Most helpers are
 * stateless and independent: copying loops move data from an input to an output through a fixed
 * 8192-byte buffer, prefix checks compare byte arrays in place, and cursor readers turn rows into
 * sorted lists. The only shared state is the mutable `instance` and `enabled` fields on the
 * companion. `fromSource` wires a new `Request` to a `Task2` before registering a completion
 * handler on the given source.
 */
package app.util4

import android.content.Context
import android.database.Cursor
import app.coroutine.CancelOnCompletion
import app.coroutine.ErrorCodes
import app.strings.StringDecoder
import bytes.ByteSource
import database.Database
import model.Kind
import schema.IndexColumn
import schema.IndexInfo
import source.Source
import streams.Input
import streams.Output
import tables.Column
import tables.Key
import tables.Table
import tasks.Queue
import tasks.Request
import tasks.Row
import tasks.RowKey
import tasks.RowTable
import tasks.Task2
import text.StringFormatter
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.Reader
import java.io.Serializable
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.TreeMap

/**
 * Subclasses implement paired callbacks and comparisons for both `Table`/`Key`/`Column` and
 * `RowTable`/`RowKey`/`Row`; no instance state is kept here.
 */
abstract class ByteStreams {

    abstract fun reset()

    abstract fun onKeyUpdated(
            k: Key,
            t: Key)

    abstract fun onRowUpdated(
            k: RowKey,
            t: RowKey)

    abstract fun onKeyThread(
            k: Key,
            t: Thread)

    abstract fun onRowThread(
            k: RowKey,
            t: Thread)

    abstract fun isEqualValue(
            k: Table,
            a: Any?,
            b: Any?): Boolean

    abstract fun isEqualRowValue(
            k: RowTable,
            a: Any?,
            b: Any?): Boolean

    abstract fun isMergeable(
            k: Table, f: Column, t: Column): Boolean

    abstract fun isMergeableRow(
            k: RowTable, f: Row, t: Row): Boolean

    abstract fun isSameKey(
            k: Table, p1: Key, t: Key): Boolean

    abstract fun isSameRowKey(
            k: RowTable, p1: RowKey, t: RowKey): Boolean

    companion object
    {

        @JvmStatic
        fun fromSource(source: Source): Task2
        {

            val tag = StringDecoder.decrypt("vwnv")

            val request = Request()

            // The queue and the back-reference to the task must be set on the request before the
            // completion handler is registered, so the handler sees a fully linked request.
            request.queue = Queue()
            val task = Task2(request)

            request.task = task

            // The tag holds the `ErrorCodes` class until registration succeeds; if
            // `invokeOnCompletion` throws, the tag keeps that value and the exception is delivered
            // through the task's future instead of being thrown to the caller.
            request.tag = ErrorCodes::class.java

            try
            {
                source.invokeOnCompletion(CancelOnCompletion(request, source))
                request.tag = tag
            }
            catch (e: Exception)
            {
                task.future.setException(e)
            }

            return task
        }

        /**
         * Throw a [NullPointerException] if any element in `[arr]`
         * in the range `[0..numArgs)` is null. Elements of `[arr]`
         * beyond [numArgs] are ignored.
         */
        @JvmStatic
        fun checkNoNullElements(
                numArgs: Int,
                vararg arr: Any?) {
            // `numArgs` must not exceed `arr.size`, or indexing fails before any null check.
            for (i in 0 until numArgs) {
                if (arr[i] == null) {
                    throw NullPointerException(
                            StringFormatter.format(i, StringDecoder.decrypt("vwn6")))
                }
            }
        }




        // Same as `regionMatches` at offset 0: true when `a` begins with all of `b`, false when
        // `b` is longer than `a`.
        @JvmStatic
        fun startsWithBytes(a: ByteArray, b: ByteArray): Boolean =
                regionMatches(0, a, b)

        @JvmStatic
        fun toAsciiBytes(s: String): ByteArray =
                try {
                    // The exception is wrapped in a `RuntimeException` so callers need not declare
                    // it.
                    val charset = Charset.forName("ASCII")
                    s.toByteArray(charset)
                } catch (e: UnsupportedEncodingException) {
                    throw RuntimeException(StringDecoder.decrypt("vwnO"), e)
                }

        @JvmStatic
        @Throws(IOException::class)
        fun copyBytes(`in`: Input, out: Output, toCopy: Int) {
            // Each pass copies at most one buffer, so toCopy 10000 moves 8192 bytes and then 1808;
            // a toCopy of zero or less copies nothing.
            var remaining = toCopy
            val buf = ByteArray(8192)
            while (remaining > 0) {
                val amt = Math.min(remaining, buf.size)
                val read = `in`.read(buf, 0, amt)
                // A short read is treated as an error rather than retried, so the input must
                // return every requested byte in a single call.
                if (read != amt) {
                    throw IOException(StringDecoder.decrypt("vwnt"))
                }
                remaining -= read
                out.write(buf, 0, read)
            }
        }

        @JvmStatic
        fun toLongArray(obj: Serializable?): LongArray? {
            // An `IntArray` is widened element by element into a new array; a `LongArray` is
            // returned as the same instance; any other value, including null, gives null.
            if (obj is IntArray) {
                val longArray = LongArray(obj.size)
                for (i in obj.indices) {
                    longArray[i] = obj[i].toLong()
                }
                return longArray
            }
            if (obj is LongArray) {
                return obj
            }
            return null
        }

        @JvmStatic
        fun startsWith(lhs: ByteArray, rhs: ByteArray?): Boolean {
            // A null prefix is never matched, while an empty prefix always matches because `all`
            // over an empty range is true.
            if (rhs == null || lhs.size < rhs.size) {
                return false
            }
            return (0..rhs.size - 1).all { lhs[it] == rhs[it] }
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable == null)
                return
            // Runtime exceptions from `close` propagate to the caller; only checked exceptions are
            // swallowed.
            try
            {
                closeable.close()
            }
            catch (rethrown: RuntimeException)
            {
                throw rethrown
            }
            catch (ignored: Exception) {
            }

        }

        @JvmStatic
        fun resolveKind(
                typeHint: String?,
                mimeType: String?): Kind {
            // A non-null hint decides the result on its own: an unrecognised hint returns
            // `DEFAULT` without consulting `mimeType`.
            if (typeHint != null) {
                when (typeHint) {
                    StringDecoder.decrypt("vwnF") -> return Kind.FIRST
                    StringDecoder.decrypt("vwn3") -> return Kind.SECOND
                    StringDecoder.decrypt("vwnw") -> return Kind.THIRD
                    StringDecoder.decrypt("vwn2") -> return Kind.FOURTH
                    else -> return Kind.DEFAULT
                }
            }
            // Substring checks run in a fixed order and the first match wins, so a MIME type
            // containing several of the markers maps to the earliest one checked.
            if (mimeType != null) {
                if (mimeType.contains(StringDecoder.decrypt("vwnV"))) {
                    return Kind.FIRST
                }
                if (mimeType.contains(StringDecoder.decrypt("vwnA"))) {
                    return Kind.SECOND
                }
                if (mimeType.contains(StringDecoder.decrypt("vwnx"))) {
                    return Kind.THIRD
                }
                if (mimeType.contains(StringDecoder.decrypt("vwnp"))) {
                    return Kind.FOURTH
                }
            }
            return Kind.DEFAULT
        }

        @JvmStatic
        fun resolveAttrResourceId(context: Context, attr: Int): Int =
                context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr)).run {
                    // Index 0 refers to the single requested attribute; -1 is returned when it has
                    // no resource, and the typed array is recycled before the value leaves.
                    val resourceId = getResourceId(0, -1)
                    recycle()
                    return resourceId
                }

        @JvmStatic
        fun regionMatches(
                o: Int,
                super1: ByteArray,
                super2: ByteArray)
                : Boolean =
        if (o + super2.size <= super1.size) {
            // The length check above keeps every `o + it` index inside `super1`; for example, o=2
            // with sizes 5 and 3 compares positions 2 to 4.
            super2.indices.all { super1[o + it] == super2[it] }
        } else false

        @JvmStatic
        @Throws(IOException::class)
        fun copy(`in`: InputStream, out: OutputStream) {
            val buffer = ByteArray(8192)
            while (true) {
                // Copies until end of stream; neither stream is flushed or closed here.
                val len = `in`.read(buffer)
                if (len == -1) break
                out.write(buffer, 0, len)
            }
        }

        @JvmField
        var instance: Backend? = null

        @JvmField
        var enabled: Boolean = false

        /**
         * Read the string from the input stream.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readStreamToString(stream: InputStream): String {
            val writer = StringWriter()
            val reader: Reader

            // Characters are decoded with the charset named by the decoded string and appended in
            // chunks of up to 4096 until `read` returns -1; the stream is left open.
            reader = InputStreamReader(stream, StringDecoder.decrypt("vwnQ"))

            var read: Int
            val buffer = CharArray(4096)
                while (true) {
                    read = reader.read(buffer)
                    if (-1 == read) break
                    writer.write(buffer, 0, read)
                }
            return writer.toString()
        }

        /**
         * Replaces the leading slashes of an inOptions path with a fixed prefix.
         * @param inOptions the inOptions path
         * @return the prefix followed by the part after the leading slashes
         */
        @JvmStatic
        fun stripLeadingSlashes(inOptions: String): String {
            val len = inOptions.length
            var pos = 0
            if (len > 0) {
                while (pos < len && inOptions[pos] == '/') {
                    pos++
                }
            }
            // For example, "//a/b" advances `pos` to 2 and yields the prefix followed by "a/b"; an
            // empty or all-slash input yields only the prefix.
            return StringDecoder.decrypt("vwnK") + inOptions.substring(pos)
        }

        @JvmStatic
        fun readIndexInfo(
                db: Database, table:String, unique: Boolean): IndexInfo? {
            var info: IndexInfo?
            db.query(StringDecoder.decrypt("vwnr") + table + StringDecoder.decrypt("vwnc")).use {
                // The cursor is closed by `use` on every path, including the early null return.
                val seqCol = it.getColumnIndex("seqno")
                val cidCol = it.getColumnIndex("cid")
                val nameCol = it.getColumnIndex("name")
                val descCol = it.getColumnIndex("desc")
                // If any of the four columns is absent the result is null rather than a partial
                // `IndexInfo`.
                if (seqCol == -1 || cidCol == -1 || nameCol == -1 || descCol == -1) {
                    return null
                }
                // Both maps are keyed by `seqno`, so the column and order lists come out sorted by
                // it and stay aligned index for index; a repeated `seqno` keeps the last row read.
                val cols = TreeMap<Int, String>()
                val orders = TreeMap<Int, String>()
                while (it.moveToNext()) {
                    // Rows with a negative `cid` are skipped and contribute to neither list.
                    if (it.getInt(cidCol) < 0) {
                        continue
                    }
                    val seq = it.getInt(seqCol)
                    val colName = it.getString(nameCol)
                    // Any positive `desc` value means descending; zero or negative means
                    // ascending.
                    val order = if (it.getInt(descCol) > 0) "DESC" else "ASC"
                    cols.put(seq, colName)
                    orders.put(seq, order)
                }
                val cfg = cols.values.toList()
                val arr = orders.values.toList()
                info =  IndexInfo(table, unique, cfg, arr)
            }
            return info
        }

        /**
         * Reads every row of [cursor] and returns them sorted.
         */
        @JvmStatic
        fun readRows(cursor:Cursor): List<IndexColumn> {
            // Column indices are resolved once before iterating; every row is read through these
            // indices.
            val colId= cursor.getColumnIndex(StringDecoder.decrypt("vwnT"))
            val colSeqNo= cursor.getColumnIndex(StringDecoder.decrypt("vwnq"))
            val colName= cursor.getColumnIndex(StringDecoder.decrypt("vwnR"))
            val colOrigin= cursor.getColumnIndex(StringDecoder.decrypt("vwnL"))
            val results = buildList<IndexColumn>(10) {
                while (cursor.moveToNext()) {
                    add(IndexColumn(
                            cursor.getInt(colId),
                            cursor.getString(colName),
                            cursor.getInt(colSeqNo),
                            cursor.getString(colOrigin)))
                }
            }
            // Ordering follows the natural ordering of `IndexColumn`; the cursor is not closed
            // here.
            return results.sorted()
        }

        @JvmStatic
        fun readFixedInt(stream: InputStream, sizeInBytes: Int, littleEndian: Boolean): Int {
            var result = 0
            for (i in 0 until sizeInBytes) {
                val byte = stream.read()
                if (byte == -1) {
                    throw IOException(StringDecoder.decrypt("vwnU"))
                }
                // Little-endian places byte i at bit 8*i, big-endian shifts earlier bytes up:
                // bytes 0x01,0x02 give 0x0201 (513) little-endian and 0x0102 (258) big-endian.
                // Only up to four bytes fit in the `Int` result.
                result = if (littleEndian)
                    result or (byte and 0xFF shl 8 * i)
                else
                    (result shl 8) or (byte and 0xFF)
            }
            return result
        }

        @JvmStatic
        fun skipFully(source: ByteSource?, toSkip: Long) {
            // A negative count throws `IllegalArgumentException`; a count of zero returns without
            // touching `source`, so null is accepted only then.
            if (toSkip >= 0) {
                var remainingLen = toSkip
                while (remainingLen > 0) {
                    // `skip` may move fewer bytes than asked, so the loop subtracts what was
                    // actually skipped and repeats; reaching end of stream ends the loop without
                    // an error.
                    val skipped = source!!.skip(remainingLen)
                    if (skipped <= 0) {
                        // skip() made no progress: read a single byte instead, stopping at end of stream.
                        if (source.read() == -1) {
                            break
                        } else {
                            remainingLen--
                        }
                    } else {
                        remainingLen -= skipped
                    }
                }
            } else
                throw IllegalArgumentException()
        }
    }
}
