/*
 * Holds two untyped slots, primary and secondary, whose contents are set by the constructor used,
 * and each method casts them to the types it needs, so a method only works on an instance built
 * with matching contents. Depending on those contents, an instance serves as one of several
 * things: an in-memory document cache over a persistent sorted map with an index manager, a
 * decoder from proto values to plain objects, a size-bucketed bitmap pool with a membership set, a
 * SQLite schema upgrader, a cached status-code lookup, a work-state publisher, or one of several
 * task and callback adapters. The document cache needs setIndexManager before add or removeAll.
 * The bitmap pool changes buckets under the BucketMap lock and the set under the lock on this
 * instance. upgradeSchema drives runIfTablesAbsent, tableExists, columnExists and processRows
 * against the database in primary.
 */
package app.util

import app.bucket.BucketNode
import app.callback.CallbackHolder
import app.codes.StatusMessages
import app.collection.PersistentSortedMap
import app.connect.Preconditions
import app.continuation.Continuation
import app.coroutine.ErrorCodes
import app.crash.CrashController
import app.crash.ReportContinuation
import app.crypto.TaskExecutor
import app.disk.DiskStorage
import app.disk.StorageEntry
import app.dispatch.BucketMap
import app.encoding.PathCodec
import app.filetree.FileTreeVisitor
import app.flow.FilteringCollector
import app.flow.Flow
import app.flow.FlowCollector
import app.fonts.FontResult
import app.future.ResultFuture
import app.gms.service.TagLogger
import app.gms.service.TaskRunnable
import app.intrinsics.CoroutineSingletons
import app.lambda.TransformFunction
import app.lang.UnitValue
import app.local.DocumentCache
import app.local.IndexManager
import app.local.RowConsumer
import app.local.TableCreator
import app.logging.Logger2
import app.messaging.BinderMessenger
import app.model.DatabaseId
import app.model.DocumentCollections
import app.model.DocumentKey
import app.model.IndexOffset
import app.model.MutableDocument
import app.model.ResourcePath
import app.model.SnapshotVersion
import app.model.ValueTypes
import app.ordinal.Ordinals
import app.proto.ProtoValue
import app.protocol.TargetRecord
import app.query.Query
import app.query.QueryContext
import app.query.TextHelpers
import app.room.PooledQuery
import app.servertime.ServerTimestamps
import app.settings.AppSettings
import app.sqlite.BindingCursorFactory
import app.state.ConnectionState
import app.strings.StringDecoder
import app.tasks.Blob
import app.tasks.DocumentReference
import app.tasks.GeoPoint
import app.tasks.ServerTimestampBehavior
import app.tasks.VectorValue
import app.tasks2.ConnectCallback
import app.tasks2.PackageSignatureChecker
import app.tasks2.TaskStatusException
import app.timestamp.TimestampHolder
import app.util3.ServiceHolder
import app.view.CardFrame
import app.work.FailureState
import app.work.SuccessState
import app.work.WorkOperation

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Messenger
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.util.SparseIntArray

import androidx.lifecycle.MutableLiveData
import androidx.work.impl.WorkDatabase

import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.c_2
import com.google.android.gms.common.api.internal.k0_2
import com.google.android.gms.internal.measurement.o4_2
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore
import com.google.protobuf.o0_2

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.Objects

/**
 * Implements file-tree visiting, flow collection, document caching, a task continuation and a work
 * operation in one type; which of these works depends on what the chosen constructor stored in the
 * two slots, and a mismatch fails at the first cast.
 */
class FirestoreLoggerHolder : FileTreeVisitor, Flow, DocumentCache, SuccessContinuation<Any?, Void?>, WorkOperation {

    /**
     * First slot; across its uses it is cast to SQLiteDatabase, WorkDatabase, SparseIntArray,
     * HashSet, MutableLiveData, PersistentSortedMap, FirebaseFirestore and other types, and add
     * and removeAll replace it with each new map version.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second slot, cast by methods to BucketMap, ResultFuture, ServiceHolder, IndexManager,
     * ServerTimestampBehavior, ConnectionState and other types; the IBinder constructor sets it to
     * null when primary gets the Messenger.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Code 16 leaves both slots null, 17 sets up a work-state publisher, and any other code sets
     * up an empty bitmap pool: a HashSet of pooled bitmaps plus a BucketMap created with 8.
     */
    constructor(i: Int) {
        when (i) {
            16 -> {}
            17 -> {
                primary = MutableLiveData<Any?>()
                secondary = ResultFuture()
                // Runs only after both slots are assigned, because publishState casts both of
                // them.
                publishState(WorkOperation.IN_PROGRESS)
            }
            else -> {
                primary = HashSet<Any?>()
                secondary = BucketMap(8)
            }
        }
    }

    /**
     * Picks the messenger type from the binder's interface descriptor: one known descriptor puts a
     * Messenger in primary, another puts a BinderMessenger in secondary, and the unused slot is
     * set to null; any other descriptor is logged with its value and rejected with
     * RemoteException.
     */
    @Throws(RemoteException::class)
    constructor(binder: IBinder) {
        val iInterfaceToken = binder.interfaceDescriptor
        if (Objects.equals(iInterfaceToken, StringDecoder.decrypt("vQFk"))) {
            this.primary = Messenger(binder)
            this.secondary = null
        } else if (Objects.equals(
                iInterfaceToken,
                StringDecoder.decrypt("vQF9")
            )
        ) {
            this.secondary = BinderMessenger(binder)
            this.primary = null
        } else {
            Log.w(
                StringDecoder.decrypt("vQF1"),
                StringDecoder.decrypt("vQFB") + iInterfaceToken.toString()
            )
            throw RemoteException()
        }
    }


    /**
     * Sets up resolveStatusCode: an empty SparseIntArray cache and the ServiceHolder consulted on
     * cache misses; the holder is checked before it is stored.
     */
    constructor(serviceHolder: ServiceHolder) {
        primary = SparseIntArray()
        Preconditions.checkNotNull(serviceHolder)
        secondary = serviceHolder
    }


    /**
     * Stores both values as given, with no type check; later casts decide whether they fit.
     */
    constructor(primaryValue: Any?, secondaryValue: Any?) {
        primary = primaryValue
        secondary = secondaryValue
    }

    /**
     * Same as the two-argument constructor but takes secondary first; the Boolean only gives this
     * overload its own signature and is not read.
     */
    constructor(secondaryValue: Any?, primaryValue: Any?, swapped: Boolean) {
        secondary = secondaryValue
        primary = primaryValue
    }

    /**
     * Pairs the checker read by requestTask with a Handler bound to the main thread's Looper.
     */
    constructor(checker: PackageSignatureChecker) {
        primary = checker
        secondary = Handler(Looper.getMainLooper())
    }



    /**
     * Leaves both slots null.
     */
    constructor()

    /**
     * Runs a query with the table name bound as its single argument through BindingCursorFactory
     * and reports whether any row came back; use closes the cursor even on the return from inside
     * the lambda.
     */
    fun tableExists(tableName: String): Boolean {
        val arg = arrayOf<Any?>(tableName)
        (primary as SQLiteDatabase).rawQueryWithFactory(BindingCursorFactory(arg, 1),
            StringDecoder.decrypt("vQFs"),
            null,
            null).use { cursor -> return cursor.moveToFirst() }
    }


    /**
     * Looks up the key from c.a() in the cache first. On a miss, a cached 0 under any larger key
     * is taken as the answer; otherwise ServiceHolder.checkApkAvailability decides. The result is
     * then cached under the key. For example, with {20: 0} cached and key 15, the scan finds 20 >
     * 15 holding 0, so 0 is returned and stored under 15; with {20: 2} the service is asked
     * instead.
     */
    fun resolveStatusCode(context: Context, c: c_2): Int {
        var statusCode: Int
        var i = 0
        Preconditions.checkNotNull(context)
        Preconditions.checkNotNull(c)
        val apiKey = c.a()

        // -1 is the miss marker, so a stored -1 is also read as not cached.
        synchronized((primary as SparseIntArray)) {
            statusCode = (primary as SparseIntArray)[apiKey, -1]
        }
        if (statusCode != -1) {
            return statusCode
        }

        synchronized((primary as SparseIntArray)) {
            // Walks keys in index order; i becomes -1 to mean no larger key holding 0 was found.
            while (true) {
                if (i >= (primary as SparseIntArray).size()) {
                    i = -1
                    break
                }
                val keyAt = (primary as SparseIntArray).keyAt(i)
                if (keyAt > apiKey && (primary as SparseIntArray)[keyAt] == 0) {
                    statusCode = 0
                    break
                }
                i++
            }
            if (i == -1) {
                statusCode =
                    (secondary as ServiceHolder).checkApkAvailability(context, apiKey)
            }
            (primary as SparseIntArray).put(apiKey, statusCode)
        }
        return statusCode
    }

    /**
     * Directory events need no work; files are handled in visitFile.
     */
    override fun postVisitDirectory(file: File?) {
    }

    /**
     * Wraps the downstream collector in a FilteringCollector built from a fresh p_2 instance and
     * the TransformFunction in secondary, then collects the ValueHolder in primary through it. A
     * suspension marker is passed back unchanged so the caller suspends; any other result is
     * reported as UnitValue.INSTANCE.
     */
    override fun collect(collector: FlowCollector, continuation: Continuation): Any? {
        val ref = kotlin.jvm.internal.p_2()
        val result = (primary as ValueHolder).collect(FilteringCollector(ref, collector, secondary as TransformFunction), continuation)
        return if (result === CoroutineSingletons.COROUTINE_SUSPENDED) result else UnitValue.INSTANCE
    }

    /**
     * Describes the file through the DiskStorage in secondary. When the first component matches
     * the constant string, it appends a StorageEntry with the file and the second component to the
     * list in primary. A null description skips the file.
     */
    override fun visitFile(file: File?) {
        val info = DiskStorage.describeFile(secondary as DiskStorage, file)
        // Compares by reference, as the original check does.
        if (info != null && info.first as String? === StringDecoder.decrypt("vQFM")) {
            (primary as ArrayList<StorageEntry>).add(StorageEntry(file, info.second as String?))
        }

    }

    override fun preVisitDirectory(file: File?) {
    }

    /**
     * Looks up each key through get, so every requested key appears in the result, with an invalid
     * document for keys not cached; duplicate keys collapse to one entry.
     */
    override fun getAll(set: Iterable<*>): HashMap<Any?, Any?> {
        val hashMap = HashMap<Any?, Any?>()
        val iterator = set.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next() as DocumentKey
            hashMap[key] = this.get(key)
        }
        return hashMap
    }

    /**
     * Returns document.copy() of the stored entry rather than the stored instance, or
     * MutableDocument.newInvalid(key) when the key is absent, so the result is never null.
     */
    override fun get(key: DocumentKey): MutableDocument {
        val document = (primary as PersistentSortedMap).get(key) as MutableDocument?
        if (document != null) {
            return document.copy()
        }
        return MutableDocument.newInvalid(key)
    }

    /**
     * Stores a copy stamped with readTime, then has the index manager record the document's
     * collection path. The map in primary is persistent, so insert yields a new map that replaces
     * primary. The manager being set and readTime not being SnapshotVersion.NONE are both passed
     * to o4_2.m before anything is stored.
     */
    override fun add(document: MutableDocument, readTime: SnapshotVersion) {
        val key = document.key
        o4_2.m((secondary as IndexManager?) != null, StringDecoder.decrypt("vQFH"))
        o4_2.m(!readTime.equals(SnapshotVersion.NONE), StringDecoder.decrypt("vQFS"))
        val documents = primary as PersistentSortedMap
        val copy = document.copy()
        copy.readTime = readTime
        primary = documents.insert(key, copy)
        (secondary as IndexManager).indexCollectionPath(key.collectionPath())
    }

    /**
     * Must run before add or removeAll, which both cast secondary to IndexManager.
     */
    override fun setIndexManager(indexManager: IndexManager) {
        secondary = indexManager
    }

    /**
     * Collection-group reads are not supported by this cache and always throw.
     */
    override fun getAllInCollectionGroup(
        collectionId: String,
        offset: IndexOffset,
        limit: Int
    ): Map<*, *> {
        throw UnsupportedOperationException(StringDecoder.decrypt("vQFD"))
    }


    /**
     * Scans the sorted map from a key built under the query's path and collects copies of direct
     * children whose offset lies after the given one. Example: for query path rooms (one segment),
     * rooms/a qualifies by depth, while rooms/a/msgs/b, with four segments, is skipped.
     */
    override fun getMatching(
        esFilter: Query,
        offset: IndexOffset,
        excludedKeys: Set<*>,
        context: QueryContext
    ): HashMap<Any?, Any?> {
        val map = HashMap<Any?, Any?>()
        val queryPath = esFilter.path
        // Builds the start key by appending one segment to the query path; the scan begins at the
        // first entry not before that key.
        val startPath = queryPath.append(StringDecoder.decrypt("vQF7")) as ResourcePath
        val startKey = DocumentKey(startPath)
        val iterator = (primary as PersistentSortedMap).iteratorFrom(startKey)
        while (true) {
            if (iterator.hasNext()) {
                val entry = iterator.next() as Map.Entry<*, *>
                val document = entry.value as MutableDocument
                val entryKey = entry.key as DocumentKey
                // Entries are ordered, so the first key outside the path ends the scan.
                if (!queryPath.isPrefixOf(entryKey.path)) {
                    break
                }
                // Only documents exactly one segment below the query path are kept; deeper paths
                // lie in subcollections.
                if (entryKey.path.segments.size > queryPath.segments.size + 1) {
                    continue
                }
                // Documents whose IndexOffset is at or before offset are skipped, equal offsets
                // included.
                if (IndexOffset.fromDocument(document).compareTo(offset) <= 0) {
                    continue
                }
                val documentKey = document.key
                if (!excludedKeys.contains(documentKey) && !esFilter.matches(document)) {
                    continue
                }
                map[documentKey] = document.copy()
            } else {
                break
            }
        }
        return map
    }

    /**
     * Removes each key from the persistent map, replacing primary each time. It also collects a
     * no-document entry with SnapshotVersion.NONE for every key, so the index manager gets all
     * removals in one call after the loop. An empty list still makes that call with an empty map.
     */
    override fun removeAll(list: ArrayList<*>) {
        val indexManager = this.secondary as IndexManager?
        o4_2.m(indexManager != null, StringDecoder.decrypt("vQFb"))
        var deleted: PersistentSortedMap = DocumentCollections.EMPTY
        for (item in list) {
            val key = item as DocumentKey
            primary = (primary as PersistentSortedMap).remove(key)
            deleted = deleted.insert(key, MutableDocument.newNoDocument(key, SnapshotVersion.NONE))
        }
        (secondary as IndexManager).updateIndexEntries(deleted)

    }

    /**
     * Decodes each field value through decodeValue; every key must be a String or the cast fails.
     */
    fun decodeMap(fields: Map<*, *>): HashMap<String, Any?> {
        val result = HashMap<String, Any?>()
        for ((key, value) in fields.entries) {
            result.put(key as String, decodeValue(value as ProtoValue))
        }

        return result
    }

    /**
     * Dispatches on the type order from ValueTypes.typeOrder. secondary is cast to
     * ServerTimestampBehavior, and primary to FirebaseFirestore, only in the branches that need
     * them. A holder without those can still decode values that contain no server timestamps or
     * references. Arrays and maps recurse, so nested values are decoded in full.
     */
    fun decodeValue(protoValue: ProtoValue): Any? {
        val protoType = ValueTypes.typeOrder(protoValue)
        return when (protoType) {
            0 -> null
            1 -> protoValue.getBooleanValue()
            // Integers and doubles share one order; the value-type case picks the getter.
            2 -> if (Ordinals.isSame(protoValue.getValueTypeCase(), 3)) {
                protoValue.getIntegerValue()
            } else {
                protoValue.getDoubleValue()
            }
            3 -> {
                val timestamp = protoValue.getTimestampValue()
                val seconds = timestamp.x()
                val nanoseconds = timestamp.w()
                // TimestampHolder takes nanoseconds first, then seconds.
                TimestampHolder(nanoseconds, seconds)
            }
            4 -> {
                // Server timestamps follow the configured behavior: ordinal 1 yields the local
                // write time, ordinal 2 decodes the previous value or yields null if none was
                // kept, and any other ordinal yields null.
                val type = secondary as ServerTimestampBehavior
                when (type.ordinal) {
                    1 -> {
                        val timestamp = ServerTimestamps.getLocalWriteTime(protoValue)
                        val seconds = timestamp.x()
                        val nanoseconds = timestamp.w()
                        TimestampHolder(nanoseconds, seconds)
                    }
                    2 -> {
                        val previousValue: ProtoValue? = ServerTimestamps.getPreviousValue(protoValue)
                        if (previousValue == null) null else decodeValue(previousValue)
                    }
                    else -> null
                }
            }
            5 -> protoValue.getStringValue()
            6 -> {
                val bytes = protoValue.getBytesValue()
                // The byte value is checked before it is wrapped in a Blob.
                TaskExecutor.checkNotNull(bytes, StringDecoder.decrypt("vQFP"))
                Blob(bytes)
            }
            7 -> {
                val firestore = primary as FirebaseFirestore

                val name = ResourcePath.fromString(protoValue.getReferenceValue())

                // A reference name must have more than three segments with set values at segments
                // 0 and 2; segments 1 and 3 then give the project and database ids.
                o4_2.m(
                    name.segments.size > 3 && name.getSegment(0) == StringDecoder.decrypt("vQFG") && name.getSegment(2) == StringDecoder.decrypt("vQFy"),
                    StringDecoder.decrypt("vQFd"),
                    name
                )
                val projectId = name.getSegment(1)
                val databaseId = name.getSegment(3)
                val database = DatabaseId(projectId, databaseId)
                val key = DocumentKey.fromName(protoValue.getReferenceValue())
                val current = firestore.c
                // A reference whose database differs from firestore.c is still returned; the
                // mismatch is only logged, with the key path and both pairs of ids.
                if (!database.equals(current)) {
                    val args = arrayOf<Any?>(key.path, projectId, databaseId, current.projectId, current.databaseId)
                    LogUtil.log(2, StringDecoder.decrypt("vQFm"), StringDecoder.decrypt("vQFX"), args)
                }
                DocumentReference(key, firestore)
            }
            8 -> {
                val latitude = protoValue.getGeoPointValue().getLatitude()
                val longitude = protoValue.getGeoPointValue().getLongitude()
                GeoPoint(latitude, longitude)
            }
            9 -> {
                val arrayList = protoValue.getArrayValue()
                val result = ArrayList<Any?>(arrayList.getValuesCount())
                for (arrayValue in arrayList.getValuesList() as List<ProtoValue>) {
                    result.add(decodeValue(arrayValue))
                }
                result
            }
            10 -> {
                // A vector is read from one array field of the map value; each element goes
                // through getDoubleValue into a DoubleArray of the same length.
                val values =
                    (protoValue.getMapValue().getFieldsMap().get(StringDecoder.decrypt("vQF8")) as ProtoValue).getArrayValue().getValuesList()
                val vector = DoubleArray(values.size)
                for (i in values.indices) {
                    vector[i] = (values.get(i) as ProtoValue).getDoubleValue()
                }
                VectorValue(vector)
            }
            11 -> decodeMap(protoValue.getMapValue().getFieldsMap())
            else -> {
                // Any other type order is passed to o4_2.h with a readable type name, and a
                // NullPointerException follows.
                val typeName = TextHelpers.describeValueType(protoValue.getValueTypeCase())
                o4_2.h(StringDecoder.decrypt("vQFl") + typeName)
                throw NullPointerException()
            }
        }
    }

    /**
     * Runs a fixed query on the database in primary and hands every row, in cursor order, to a
     * RowConsumer created with this holder and 2; use closes the cursor.
     */
    fun processRows() {

        val schema = (primary as SQLiteDatabase)
        val getInt0 = RowConsumer(this, 2)
        schema.rawQuery(
            StringDecoder.decrypt("vQFe"),
            null
        ).use { cursor -> while (cursor.moveToNext()) getInt0.accept(cursor) }
    }

    /** Polls and returns a Bitmap that can be reused.  */
    fun pollFirstBitmap(capacity: Int): Bitmap? {
        // Looks up the bucket for this exact capacity, takes its first bitmap, and moves the
        // bucket to the head of the list, so the tail holds the least recently used buckets for
        // pollLastBitmap. The pool lock covers every bucket and list change. The membership set is
        // changed under the lock on this, taken only after the pool lock is released.
        val pool = (secondary as BucketMap)
        var polled: Any? = null
        synchronized(pool) {
            val node = (pool.buckets as SparseArray<*>).get(capacity) as BucketNode?
            if (node == null) {
                polled = null
            } else {
                // A null from pollFirst is handled like a missing bucket.
                polled = node.values.pollFirst()
                // Move the used bucket to the head of the list.
                if (pool.head as BucketNode? !== node) {
                    // Unlinking first keeps the node from appearing twice once it is relinked at
                    // the head.
                    pool.unlink(node)
                    val head = pool.head as BucketNode?
                    if (head == null) {
                        pool.head = node
                        pool.tail = node
                    } else {
                        node.next = head
                        head.previous = node
                        pool.head = node
                    }
                }
            }
        }
        if (polled != null) {
            synchronized(this) {
                (primary as HashSet<Any?>).remove(polled)
            }
        }
        // An unusable bitmap has already left both the bucket and the set, so it is dropped and
        // null is returned; a usable one is cleared to transparent pixels before reuse.
        val bitmap = polled as Bitmap?
        if (bitmap != null && isBitmapUsable(bitmap)) {
            bitmap.eraseColor(0)
            return bitmap
        }
        return null
    }


    /**
     * Binds columnIndex as the query's single string argument and reads column 0 of the first row
     * as a Long; no row or a SQL NULL gives null. The cursor is closed and the pooled statement
     * released in finally, even if reading throws.
     */
    fun getInt0(columnIndex: String?): Long? {
        val sql = StringDecoder.decrypt("vQFW")
        val statement = PooledQuery.acquire(1, sql)
        statement.bindString(1, columnIndex)
        (primary as WorkDatabase).b()
        val query = (primary as WorkDatabase).m(statement)
        val value = try {
            if (query.moveToFirst() && !query.isNull(0)) {
                query.getLong(0)
            } else {
                null
            }
        } finally {
            query.close()
            statement.release()
        }
        return value
    }

    /**
     * Requires all given tables to agree on existence. If none exist the command runs, if all
     * exist a skip message is logged, and a mix throws IllegalStateException. Example: for [A, B,
     * C] with A present and B missing, the check stops at B and the message names A and B. An
     * empty array never enters the loop, so firstExists stays false and the command runs.
     */
    fun runIfTablesAbsent(tables: Array<String>, command: Runnable) {
        val tablesString = TextUtils.join(StringDecoder.decrypt("vQFQ4"), tables)
        val checkMessage = ErrorCodes.appendAndBuild(
            StringBuilder(StringDecoder.decrypt("vQFj")),
            tablesString,
            StringDecoder.decrypt("vQFQQ")
        )
        // Run the command if none of the tables exist.
        var firstExists = false
        // Each table is compared with the first one, so the first mismatch throws before later
        // tables are checked.
        tables.forEachIndexed { index, table ->
            val tableExists = tableExists(table)
            if (index == 0) {
                firstExists = tableExists
            } else {
                if (tableExists != firstExists) {
                    val errorString = ErrorCodes.concat(
                        StringDecoder.decrypt("vQFQv"),
                        checkMessage,
                        StringDecoder.decrypt("vQFQO"))
                    throw IllegalStateException(
                        if (firstExists) {
                            TextHelpers.builderOf(errorString)
                                .append(tables[0])
                                .append(
                                    StringDecoder.decrypt("vQFQ6")
                                )
                                .append(table)
                                .append(
                                    StringDecoder.decrypt("vQFQt")
                                )
                                .toString()
                        } else {
                            TextHelpers.builderOf(errorString)
                                .append(tables[0])
                                .append(
                                    StringDecoder.decrypt("vQFQK")
                                )
                                .append(table)
                                .append(
                                    StringDecoder.decrypt("vQFQ2")
                                )
                                .toString()
                        }
                    )
                }
            }
        }
        if (!firstExists) {
            command.run()
            return
        }

        val skipMessage = ErrorCodes.concat(
            StringDecoder.decrypt("vQFQw"),
            checkMessage,
            StringDecoder.decrypt("vQFQ3")
        )
        LogUtil.log(
            1,
            StringDecoder.decrypt("vQFQF"),
            skipMessage,
            arrayOfNulls<Any>(0)
        )
    }

    /**
     * Stores the raw insets on the frame, then applies them with the frame's content padding added
     * per side. Example: left 4 with padding.left 2 makes the applied left 6.
     */
    fun setBoundsWithPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val frame = secondary as CardFrame
        frame.insets.set(left, top, right, bottom)
        val padding: Rect = frame.contentPadding
        CardFrame.applyPadding(frame, left + padding.left, top + padding.top,
            right + padding.right,
            bottom + padding.bottom
        )
    }


    /**
     * Builds a query from a constant, the table name and a closing parenthesis, and collects the
     * name column of every row. The match against column is exact and case-sensitive, and a query
     * with no rows gives false. The cursor is closed in finally, even if reading throws.
     */
    fun columnExists(tableName: String, column: String): Boolean {
        val cursor = (primary as SQLiteDatabase).rawQuery(
            StringBuilder(StringDecoder.decrypt("vQFvw")).append(tableName).append(")").toString(), null
        )
        val columns = try {
            val names = ArrayList<String>()
            val columnNameColumn = cursor.getColumnIndex("name")
            while (cursor.moveToNext()) {
                names.add(cursor.getString(columnNameColumn))
            }
            names
        } finally {
            cursor.close()
        }
        return columns.indexOf(column) != -1
    }


    /**
     * With no settings, a warning is logged and an already completed Task holding null is
     * returned. Otherwise pending work starts through CrashController and reports are sent on the
     * controller's worker executor; the returned Task completes when both have completed.
     */
    override fun then(o: Any?): Task<Void?> {
        val settings = o as AppSettings?
        val continuation = secondary as ReportContinuation
        val controller = continuation.controller
        val noId: String? = null
        if (settings == null) {
            val message = StringDecoder.decrypt("vQFQV")
            Log.w(StringDecoder.decrypt("vQFQA"), message, null)
            return Tasks.forResult(null)
        }
        val task = CrashController.startPendingWork(controller)
        val coordinator = controller.reportCoordinator
        val executor = controller.worker.executor
        // The String in primary is the report id only for on-demand continuations; otherwise null
        // is passed.
        return Tasks.whenAll(task, coordinator.sendReports(if (continuation.onDemand) primary as String? else noId, executor))
    }

    /**
     * Status 0 hands the typeface and the callback to the executor in secondary. Any other status
     * is handed over with the callback instead, and the typeface is not read.
     */
    fun deliverFontResult(result: FontResult) {
        val executor = secondary as k0_2
        val callback = primary as CallbackHolder
        val status = result.status
        if (status == 0) {
            val typeface: Typeface? = result.typeface
            executor.execute(androidx.core.app.c_2(29, callback, typeface))
            return
        }
        executor.execute(com.google.android.gms.common.api.internal.r(callback, status))
    }

    /**
     * Logs the checker's package name, then either fails at once or posts a TaskRunnable to the
     * connector's handler. In the second case it returns the Task of a new TaskCompletionSource,
     * the same source given to both ConnectCallback and TaskRunnable.
     */
    fun requestTask(): Task<Any?> {
        val args = arrayOfNulls<Any>(1)
        val checker = primary as PackageSignatureChecker
        args[0] = checker.packageName
        val logger = PackageSignatureChecker.logger
        logger.info(StringDecoder.decrypt("vQFQx"), args)
        val typedConnector = checker.connector
        // Without a connector, the error is logged when the tag allows level 6 (Log.ERROR). A Task
        // failed with a TaskStatusException wrapping a Status with code -1 is returned.
        if (typedConnector == null) {
            val noArgs = arrayOfNulls<Any>(0)
            val tag = StringDecoder.decrypt("vQFQp")
            if (Log.isLoggable(tag, 6)) {
                Log.e(tag, TagLogger.format(logger.prefix, StringDecoder.decrypt("vQFQi"), noArgs))
            }
            val locale = Locale.getDefault()
            val code: Int = -1
            val names = StatusMessages.codeNames
            val key: Int = -1
            val description: String
            // The description for code -1 joins its name and detail from StatusMessages when an
            // entry exists; otherwise a fixed fallback text is used.
            if (!names.containsKey(key)) {
                description = StringDecoder.decrypt("vQFQh")
            } else {
                val name = names.get(key) as String?
                val detail = StatusMessages.codeDescriptions.get(key) as String?
                description = name + StringDecoder.decrypt("vQFQT") + detail + StringDecoder.decrypt("vQFQq")
            }
            val message = String.format(locale, StringDecoder.decrypt("vQFQR"), code, description)
            val status = Status(-1, message, null, null)
            return Tasks.forException(TaskStatusException(status))
        }
        val completionSource = TaskCompletionSource<Any?>()
        val callback = ConnectCallback(checker, completionSource, completionSource)
        typedConnector.getHandler().post(TaskRunnable(
            typedConnector, completionSource,
            completionSource, callback
        ))
        return completionSource.task
    }

    /**
     * Takes the last bitmap from the tail bucket, the least recently used end of the list kept by
     * pollFirstBitmap. Once that bucket is empty, it is dropped from both the list and the
     * SparseArray. Unlike pollFirstBitmap, this neither checks usability nor erases the bitmap,
     * and it returns null when the pool has no buckets.
     */
    fun pollLastBitmap(): Any? {
        val pool = (secondary as BucketMap)
        var bitmap: Any? = null
        synchronized(pool) {
            val tail = pool.tail as BucketNode?
            if (tail == null) {
                bitmap = null
            } else {
                bitmap = tail.values.pollLast()
                if (tail.values.isEmpty()) {
                    pool.unlink(tail)
                    (pool.buckets as SparseArray<*>).remove(tail.key)
                }
            }
        }
        if (bitmap != null) {
            synchronized(this) {
                (primary as HashSet<Any?>).remove(bitmap)
            }
            return bitmap
        }
        return bitmap
    }

    /**
     * Posts every state to the LiveData in primary; postValue may be called from any thread. Only
     * a SuccessState completes the future in secondary with the state, and only a FailureState
     * completes it with its throwable; other states leave it pending.
     */
    fun publishState(state: TaskExecutor) {
        val kVar = (secondary as ResultFuture)
        (primary as MutableLiveData<TaskExecutor>).postValue(state)
        if (state is SuccessState) {
            kVar.set(state)
        } else if (state is FailureState) {
            kVar.setException(state.throwable)
        }
    }

    /**
     * Calls b() and c() on the WorkDatabase and inserts the entry through the EntryInsertAdapter
     * in secondary, then calls o(). k() runs in finally, so it runs even when the insert throws,
     * and in that case o() is skipped.
     */
    fun runInTransaction(callable: StoredEntry) {
        val workDatabase = (primary as WorkDatabase);
        workDatabase.b()
        workDatabase.c()
        try {
            (secondary as EntryInsertAdapter).insert(callable)
            workDatabase.o()
        } finally {
            workDatabase.k()
        }
    }




    /**
     * Brings the SQLite schema in primary from version from up to 18 by running, in order, every
     * step whose guard applies; from 10, for example, runs the steps for 11 through 18 only. The
     * four table names are read once and shared by later steps. pageSize caps each page of the
     * paged loops at 100 rows.
     */
    fun upgradeSchema(from: Int) {
        val pageSize = 100
        val schema = (primary as SQLiteDatabase)
        val migrationStartMs = System.currentTimeMillis()
        val extendedTable: String = StringDecoder.decrypt("vQFQL")
        val countedTable: String = StringDecoder.decrypt("vQFQE")
        val singleRowTable: String = StringDecoder.decrypt("vQFQC")
        val growingTable: String = StringDecoder.decrypt("vQFQu")

        // A fresh database gets all base tables; each group is created only when none of its
        // tables exist.
        if (from < 1) {
            runIfTablesAbsent(arrayOf(
                StringDecoder.decrypt("vQFQU"),
                StringDecoder.decrypt("vQFQr"),
                StringDecoder.decrypt("vQFQc")
            ), TableCreator(
                this,
                6
            )
            )
            runIfTablesAbsent(
                arrayOf<String>(
                    countedTable, singleRowTable, extendedTable
                ), TableCreator(this, 8)
            )
            runIfTablesAbsent(arrayOf(growingTable),
                TableCreator(
                    this,
                    3
                )
            )
        }

        // For versions 1 and 2, a statement runs against each of these tables that exists, and
        // then the group is created again when none of the three exists.
        if (from < 3 && from != 0) {
            if (tableExists(countedTable)) {
                schema.execSQL(StringDecoder.decrypt("vQFQf"))
            }

            if (tableExists(singleRowTable)) {
                schema.execSQL(StringDecoder.decrypt("vQFQY"))
            }

            if (tableExists(extendedTable)) {
                schema.execSQL(StringDecoder.decrypt("vQFQN"))
            }

            runIfTablesAbsent(
                arrayOf<String>(
                    countedTable, singleRowTable, extendedTable
                ), TableCreator(
                    this,
                    8
                )
            )
        }

        // When the single-row table does not hold exactly one row, a row is inserted with one
        // argument bound four times. The count column is then added if it is missing.
        if (from < 4) {
            if (DatabaseUtils.queryNumEntries(schema, singleRowTable) != 1L) {
                val singleRowSql: String = StringDecoder.decrypt("vQFQn")
                val singleRowArg: String = StringDecoder.decrypt("vQFQ5")
                schema.execSQL(
                    singleRowSql,
                    arrayOf<String>(
                        singleRowArg,
                        singleRowArg,
                        singleRowArg,
                        singleRowArg
                    )
                )
            }

            val countColumn = StringDecoder.decrypt("vQFQa")

            if (!columnExists(singleRowTable, countColumn)) {
                schema.execSQL(StringDecoder.decrypt("vQFQZ"))
            }

            // Stores the row count of the counted table in the single-row table.
            val existingDocuments = DatabaseUtils.queryNumEntries(schema, countedTable)
            val countValues = ContentValues()
            countValues.put(countColumn, existingDocuments)
            schema.update(singleRowTable, countValues, null, null)
        }

        if (from < 5) {
            val columnName = StringDecoder.decrypt("vQFQJ")
            if (!columnExists(extendedTable, columnName)) {
                schema.execSQL(StringDecoder.decrypt("vQFQo"))
            }
        }

        if (from < 6) {
            schema.rawQuery(
                StringDecoder.decrypt("vQFQI"),
                null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    // Column 0 is the uid and column 1 the highest acknowledged batch id for it.
                    val uid = cursor.getString(0)
                    val lastAcknowledgedBatchId = cursor.getLong(1)

                    // Delete all batch ids for uid that are less or equal to
                    // lastAcknowledgedBatchId
                    val batchIdRangeQuery = arrayOf<Any?>(uid, lastAcknowledgedBatchId)
                    // Each selected batch is deleted on its own, with its change count passed to
                    // o4_2.m along with the uid and batch id. document_mutations rows for the same
                    // pair are deleted after it.
                    schema.rawQueryWithFactory(
                        BindingCursorFactory(batchIdRangeQuery, 1),
                        "SELECT batch_id FROM mutations WHERE uid = ? AND batch_id <= ?",
                        null,
                        null
                    )
                        .use { batchCursor ->

                        while (batchCursor.moveToNext()) {
                            val batchId = batchCursor.getInt(0)

                            val deleteStatement = schema.compileStatement(
                                "DELETE FROM mutations WHERE uid = ? AND batch_id = ?"
                            )

                            deleteStatement.bindString(1, uid)
                            deleteStatement.bindLong(2, batchId.toLong())
                            val changes = deleteStatement.executeUpdateDelete()
                            o4_2.m(
                                changes != 0,
                                "Mutation batch (%s, %d) did not exist",
                                uid,
                                batchId
                            )

                            schema.execSQL(
                                "DELETE FROM document_mutations WHERE uid = ? AND batch_id = ?",
                                arrayOf<Any?>(uid, batchId)
                            )
                        }
                    }
                }
            }
        }

        // Reads one sentinel timestamp, which is passed to o4_2.m as required. The step then
        // inserts a row holding it for each id the paged query returns.
        if (from < 7) {
            val getSentinelTimestamp = schema.rawQuery(
                StringDecoder.decrypt("vQFQk"), null
            )

            var writeSentinelTimestamp: Long? = null
            getSentinelTimestamp.use { cursor ->
                if (cursor.moveToFirst()) {
                    writeSentinelTimestamp = cursor.getLong(0)
                }
            }
            o4_2.m(writeSentinelTimestamp != null, StringDecoder.decrypt("vQFQ9"))
            val sentinelTimestamp: Long = writeSentinelTimestamp!!

            val insertSentinel = schema.compileStatement(
                StringDecoder.decrypt("vQFQ1")
            )

            val pageFactory = BindingCursorFactory(arrayOf<Any?>(pageSize), 1)
            var rowsFound: BooleanArray

            // Repeats until a page query returns no rows.
            do {
                // Each inserted row must drop out of the page query's results, or this loop never
                // ends; rowsFound is a one-element array the cursor lambda sets.
                rowsFound = booleanArrayOf(false)
                schema
                    .rawQueryWithFactory(
                        pageFactory, StringDecoder.decrypt("vQFQB"), null, null
                    )
                    .use { cursor ->
                        while (cursor.moveToNext()) {
                            rowsFound[0] = true
                            insertSentinel.clearBindings()
                            insertSentinel.bindString(1, cursor.getString(0))
                            insertSentinel.bindLong(2, sentinelTimestamp)
                            val insertId = insertSentinel.executeInsert()
                            o4_2.m(
                                insertId != -1L,
                                "Failed to insert a sentinel row"
                            )
                        }
                    }
            } while (rowsFound[0])
        }

        // Creates the collection-parent table, then records the parent collection of every path
        // read by two queries. Example: a decoded a/b/c/d pops to a/b/c, and its first sighting
        // inserts c with the encoded a/b. seenParents is shared by both queries, so a collection
        // found by both is inserted once.
        if (from < 8) {
            runIfTablesAbsent(arrayOf(StringDecoder.decrypt("vQFQg")), TableCreator(this, 0))
            val seenParents = CallbackHolder(15)
            val insert = schema.compileStatement(
                StringDecoder.decrypt("vQFQ0")
            )

            schema.rawQuery(StringDecoder.decrypt("vQFQz"),
                null).use { cursor ->
                while (cursor.moveToNext()) {
                    val path = PathCodec.decode(cursor.getString(0)).popLast() as ResourcePath
                    if (seenParents.markSeen(path)) {
                        val lastSegment = path.lastSegment()
                        val parentPath = path.popLast() as ResourcePath
                        insert.clearBindings()
                        insert.bindString(1, lastSegment)
                        insert.bindString(2, PathCodec.encode(parentPath))
                        insert.execute()
                    }
                }
            }

            schema
                .rawQuery(
                    StringDecoder.decrypt("vQFQs"),
                    null
                )
                .use { cursor ->
                    while (cursor.moveToNext()) {
                        val path = PathCodec.decode(cursor.getString(0)).popLast() as ResourcePath
                        if (seenParents.markSeen(path)) {
                            val lastSegment = path.lastSegment()
                            val parentPath = path.popLast() as ResourcePath
                            insert.clearBindings()
                            insert.bindString(1, lastSegment)
                            insert.bindString(2, PathCodec.encode(parentPath))
                            insert.execute()
                        }
                    }
                }
        }

        if (from < 9) {
            val hasFirstColumn = columnExists(
                growingTable,
                StringDecoder.decrypt("vQFQM")
            )
            val hasSecondColumn = columnExists(
                growingTable,
                StringDecoder.decrypt("vQFQH")
            )
            // The two columns must be both present or both absent. When present, rows are
            // processed; otherwise two statements run instead.
            o4_2.m(
                hasFirstColumn == hasSecondColumn,
                StringDecoder.decrypt("vQFQS")
            )

            if (hasFirstColumn && hasSecondColumn) {
                processRows()
            } else {
                schema.execSQL(StringDecoder.decrypt("vQFQb"))
                schema
                    .execSQL(StringDecoder.decrypt("vQFQD"))
            }
        }

        // A database at exactly version 9 only needs processRows; from below 9 that call happens
        // only when both columns already exist.
        if (from == 9) {
            processRows()
        }

        // Recomputes each target's canonical id by parsing its stored bytes and decoding them with
        // the ConnectionState in secondary. A row that fails to parse reaches o4_2.h with its
        // target id, and the NullPointerException that follows leaves the upgrade.
        if (from < 11) {
            schema.rawQuery(
                StringDecoder.decrypt("vQFQ7"),
                null
            ).use { queryCursor ->
                while (queryCursor.moveToNext()) {
                    val targetId = queryCursor.getInt(0)
                    val requestBytes = queryCursor.getBlob(1)
                    try {
                        val queryData = TargetRecord.parseFrom(requestBytes)
                        schema.execSQL(
                            "UPDATE targets SET canonical_id  = ? WHERE target_id = ?",
                            arrayOf<Any?>((secondary as ConnectionState).decodeTargetData(queryData).target.canonicalId(), targetId)
                        )
                    } catch (e: o0_2) {
                        o4_2.h("Failed to decode Query data for target %s", targetId)
                        throw NullPointerException()
                    }
                }
            }
        }

        if (from < 12) {
            runIfTablesAbsent(
                arrayOf<String>(
                    StringDecoder.decrypt("vQFQl"), StringDecoder.decrypt("vQFQ8")
                ), TableCreator(this, 4)
            )
        }


        // Adds the column if missing, then stores each row's path segment count in pages of
        // pageSize; for example, rooms/a gives 2. As in the sentinel step, updated rows must leave
        // the page query's results for the loop to end.
        if (from < 13) {
            val columnName = StringDecoder.decrypt("vQFQG")
            if (!columnExists(growingTable, columnName)) {
                schema.execSQL(
                    StringDecoder.decrypt("vQFQy")
                )
            }

            val page = BindingCursorFactory(arrayOf<Any?>(pageSize), 1)
            val updateStatement = schema.compileStatement(
                StringDecoder.decrypt("vQFQd")
            )
            val pageQuery = StringDecoder.decrypt("vQFQm")

            var rowsReadInBatch: BooleanArray
            do {
                rowsReadInBatch = booleanArrayOf(false)
                schema.rawQueryWithFactory(page, pageQuery, null, null).use { cursor ->
                    while (cursor.moveToNext()) {
                        rowsReadInBatch[0] = true
                        val pathText = cursor.getString(0)
                        val path = PathCodec.decode(pathText)

                        updateStatement.clearBindings()
                        updateStatement.bindLong(1, path.segments.size.toLong())
                        updateStatement.bindString(2, pathText)
                        val changedRowCount = updateStatement.executeUpdateDelete()
                        o4_2.m(changedRowCount != -1,
                            "Failed to update document path"
                        )
                    }
                }
            } while (rowsReadInBatch[0])
        }

        // Creates two tables when absent, then runs a statement with one bound argument.
        if (from < 14) {
           runIfTablesAbsent(arrayOf(StringDecoder.decrypt("vQFQX")), TableCreator(
               this,
               5
           )
           )
            runIfTablesAbsent(arrayOf(StringDecoder.decrypt("vQFQP")),
                TableCreator(
                                           this,
                                           1
                                       ))

            val argument: String = StringDecoder.decrypt("vQFQW")
            schema.execSQL(
                StringDecoder.decrypt("vQFQe"),
                arrayOf(argument)
            )
        }


        if (from < 15) {
            schema.execSQL(StringDecoder.decrypt("vQFQj"))

        }


        if (from < 16) {
           runIfTablesAbsent(
               arrayOf(
                   StringDecoder.decrypt("vQFvv"), StringDecoder.decrypt("vQFv4"), StringDecoder.decrypt("vQFvQ")
               ),
               TableCreator(this, 7)
           )
        }

        if (from < 17) {
            runIfTablesAbsent(arrayOf(StringDecoder.decrypt("vQFvO")),
         TableCreator(this, 2))
        }

        // Adding the column only when columnExists reports it missing lets this step run on tables
        // that already have it.
        if (from < 18) {
            val columnName = StringDecoder.decrypt("vQFv6")
            if (!columnExists(growingTable, columnName)) {
                schema.execSQL(StringDecoder.decrypt("vQFvt"))
            }
        }

        // The final log carries from, the target version 18 and the elapsed milliseconds.
        val elapsedMs = System.currentTimeMillis() - migrationStartMs
        LogUtil.log(
            1,
            StringDecoder.decrypt("vQFvK"),
            StringDecoder.decrypt("vQFv2"),
           arrayOf<Any?>(from, 18, elapsedMs)
        )
    }

    companion object {
        /**
         * Tag for the warnings logged by isBitmapUsable.
         */
        private val TAG: String = StringDecoder.decrypt("vQFg")

        /** Returns true if the bitmap is present, not recycled and mutable. */
        @JvmStatic
        fun isBitmapUsable(bitmap: Bitmap?): Boolean {
            if (bitmap == null) {
                return false
            }
            // A recycled or immutable bitmap is logged with the bitmap itself before false is
            // returned; pollFirstBitmap relies on this because eraseColor needs a mutable bitmap.
            if (bitmap.isRecycled) {
                Logger2.warn(
                    TAG, StringDecoder.decrypt("vQF0"), bitmap
                )
                return false
            }
            if (!bitmap.isMutable()) {
                Logger2.warn(
                    TAG, StringDecoder.decrypt("vQFz"), bitmap
                )
                return false
            }
            return true
        }
    }
}
