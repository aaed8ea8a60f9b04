/*
 * Holds up to three untyped slots whose meaning is fixed by the constructor that set kind, and
 * gives each arrangement its own methods. These cover styled-attribute reading, a query-string
 * HTTP GET, upload and config-fetch response handling, throttled telemetry, layout-change
 * dispatch, work-constraint controllers, work-request building, and keyset conversion and
 * validation. Methods cast the slots to the types their constructor stored, so calling one on an
 * instance built for another arrangement fails at a cast. Only onResponse and toString branch on
 * kind; elsewhere the caller must pair constructor and method. The companion converts between
 * proto keysets and key entry lists, and fromKeyset yields a kind 28 holder that toKeyset and
 * getPrimitive read back.
 */
package app.measurement

import android.app.Activity
import android.content.ClipDescription
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.work.OverwritingInputMerger
import com.google.android.gms.internal.measurement.o4_2
import guard.net.ConnectionHooks
import app.strings.StringDecoder
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import javax.net.ssl.HttpsURLConnection
import org.xmlpull.v1.XmlPullParserException

/**
 * Shared holder whose three slots are interpreted according to [kind].
 */
class MultiTypeHolder : NetworkCallback, ControllerCallback, q0.ContentInfoImpl, w5.InstanceSource {
    // Selects how the slots below are used.
    @JvmField
    val kind: Int

    /**
     * Main slot, for example the Context for kind 13, the key entry list for kind 28, the UUID for
     * kind 21, the query parameter map for kind 12 and the listener set for kind 27.
     */
    @JvmField
    var first: Any? = null

    /**
     * Second slot, for example the TypedArray for kind 13, the controller array for kind 29, the
     * WorkSpec for kind 21, the URL string for kind 12, and the ScheduledFuture that cancel reads
     * for kind 11.
     */
    @JvmField
    var second: Any? = null

    /**
     * Third slot, for example the monitor object kind 29 methods synchronize on, the header map
     * for kind 12, the AtomicLong time mark for kind 1, the TypedValue getFont creates on demand,
     * and the holder getPrimitive prefers over this.
     */
    @JvmField
    var third: Any? = null

    /**
     * Kind 22: first and second point at the same immutable empty list and third stays null, so
     * reads see an empty list and any attempt to add to it throws UnsupportedOperationException.
     */
    constructor() {
        this.kind = 22
        this.second = Collections.EMPTY_LIST
        this.first = this.second
    }

    /**
     * Leaves all three slots null, so setters such as setKeySize, setTagSize and setName can fill
     * them before a build method checks each slot it needs.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Kind 13 wraps an obtained TypedArray; the attribute getters read it, and recycle() must be
     * called once reading is finished, after which none of them may be used.
     */
    constructor(context: Context, attributes: TypedArray) {
        this.kind = 13
        this.first = context
        this.second = attributes
    }

    /**
     * Kind 8 stores the context and location manager and puts a new LocationCache in third.
     */
    constructor(context: Context, locationManager: LocationManager) {
        this.kind = 8
        this.third = fh.LocationCache()
        this.first = context
        this.second = locationManager
    }

    /**
     * Kind 1: third starts at -1, which logTelemetry treats as nothing recorded yet, so a call
     * made while it is still -1 sends.
     */
    constructor(context: Context, runtime: AppContext) {
        this.kind = 1
        this.third = AtomicLong(-1L)
        val options = app.connect.TelemetryOptions(StringDecoder.decode("vKtIr"))
        val settings: com.google.android.gms.common.api.g_2 = com.google.android.gms.common.api.g_2.b
        val api: com.google.android.gms.common.api.e_2 = m6.TelemetryClient.API
        this.second = m6.TelemetryClient(context, null, api, options, settings)
        this.first = runtime
    }

    /**
     * Kind 29 builds seven constraint controllers over the four trackers taken from the container;
     * the network tracker is shared by four of them.
     */
    constructor(trackers: com.google.firebase.messaging.z_2, callback: app.model2.ConstraintsCallback) {
        this.kind = 29
        val firstTracker = trackers.a as app.constants.ConstraintTracker
        val firstController = a3.TrackerController(firstTracker, 0)
        val batteryTracker = trackers.b as app.constants.BatteryTracker
        val batteryController = a3.TrackerController(batteryTracker, 1)
        val storageTracker = trackers.d as app.constants.ConstraintTracker
        val storageController = a3.TrackerController(storageTracker, 4)
        val networkTracker = trackers.c as app.constants.ConstraintTracker
        val networkController = a3.TrackerController(networkTracker, 2)
        val secondNetworkController = a3.TrackerController(networkTracker, 3)
        val unmeteredController = a3.NetworkController(networkTracker)
        // Array order is the order the replace, reset and lookup methods walk, so
        // isWorkUnconstrained reports the earliest constraining controller in this list.
        val controllers = arrayOf<a3.ConstraintController>(
            firstController, batteryController, storageController, networkController,
            secondNetworkController, unmeteredController, a3.MeteredNetworkController(networkTracker)
        )
        this.first = callback
        this.second = controllers
        // A fresh object that serves as the monitor for replaceWorkSpecs, resetControllers and
        // isWorkUnconstrained, so those three never interleave on one holder.
        this.third = Any()
    }

    /**
     * Kind 26: first gets a new Pool built with 20, while the factory and the existing pool come
     * from the settings.
     */
    constructor(settings: app.util.PoolSettings) {
        this.kind = 26
        this.first = app.flags2.Pool(20)
        this.second = settings.poolFactory as h4.PoolFactory
        this.third = settings.pool as app.flags2.Pool
    }

    /**
     * The payload type depends on the kind passed in: onResponse reads first as an ArrayList for
     * kind 3 and as an UploadBatch for any other kind except 2.
     */
    constructor(manager: UploadManager, appId: String?, payload: Any?, kind: Int) {
        this.kind = kind
        this.second = appId
        this.first = payload
        this.third = manager
    }

    /**
     * Kind 21 is a work-request builder seeded with a random id, a WorkSpec carrying that id and
     * the worker class name, and a tag set whose one entry is that class name; the spec's input
     * merger is then set to OverwritingInputMerger.
     */
    constructor(workerClass: Class<*>) {
        this.kind = 21
        this.first = UUID.randomUUID()
        val id = (this.first as UUID).toString()
        val name = workerClass.name
        this.second = app.util.WorkSpec(id, workerClassName = name)
        val names = arrayOf(workerClass.name)
        val capacity = fi.CollectionSizes.capacityFor(1)
        val tags = LinkedHashSet<String>(capacity)
        tags.add(names[0])
        this.third = tags
        (this.second as app.util.WorkSpec).inputMergerClassName = OverwritingInputMerger::class.java.name
    }

    /**
     * Generic form for callers that supply the kind and all three slot values directly.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Kind 12 describes an HTTP GET: execute joins second and first through appendQuery and sends
     * every header in third, which starts empty and is filled by addHeader.
     */
    constructor(url: String?, params: HashMap<*, *>?) {
        this.kind = 12
        this.second = url
        this.first = params
        this.third = HashMap<String?, String?>()
    }

    /**
     * Kind 17 keeps a URL, a request payload and a name.
     */
    constructor(url: URL?, payload: t5.RequestPayload?, name: String?) {
        this.kind = 17
        this.first = url
        this.third = payload
        this.second = name
    }

    /**
     * Kind 28 holds a key entry list with its annotations; the checks below run only while the
     * strict flag is set, and third stays null so getPrimitive validates this holder itself.
     */
    @Throws(GeneralSecurityException::class)
    constructor(entries: List<*>, annotations: h8.Annotations?) {
        this.kind = 28
        this.first = entries
        this.second = annotations
        if ((c8.ConfigFlags.strictChecks.value as AtomicBoolean).get()) {
            var hasPrimary = false
            val seenIds = HashSet<Int>()
            for (entry in entries as List<y7.KeyEntry>) {
                val id = entry.id
                // A repeated id fails here: ids [5, 7, 5] pass 5 and 7, then throw on the second
                // 5.
                if (seenIds.contains(id)) {
                    val prefix = StringDecoder.decode("vKtIN")
                    val suffix = StringDecoder.decode("vKtIn")
                    throw GeneralSecurityException(app.coroutine.StringUtil.join(id, prefix, suffix))
                }
                seenIds.add(id)
                if (entry.isPrimary) {
                    hasPrimary = true
                }
            }
            // At least one entry must be primary, so with the checks on an empty list also fails.
            if (!hasPrimary) {
                val message = StringDecoder.decode("vKtI5")
                throw GeneralSecurityException(message)
            }
        }
        this.third = null
    }

    /**
     * Kind 11 binds a task to a serial executor; second later holds its ScheduledFuture, which
     * cancel reads and detachScheduled clears.
     */
    constructor(executor: la.SerialExecutor?, task: Runnable?) {
        this.kind = 11
        this.third = executor
        this.first = task
    }

    /**
     * Kind 15: the lock in second guards the map in third, which keeps the last layout info per
     * activity; its weak keys do not keep activities reachable.
     */
    constructor(backend: app.ui.LayoutBackend?) {
        this.kind = 15
        this.first = backend
        this.second = ReentrantLock()
        this.third = WeakHashMap<Activity, o2.LayoutInfo>()
    }

    /**
     * Kind 27: the listener set in first is the same object handed to the StreamConnection, so
     * startIfListening sees every change made to that shared set.
     */
    constructor(
        app: p8.AppInstance?,
        installations: pa.InstallationsApi?,
        fetchHandler: xa.FetchHandler?,
        cacheClient: xa.CacheClient?,
        context: Context?,
        metadata: xa.ConfigMetadata?,
        executor: ScheduledExecutorService?
    ) {
        this.kind = 27
        val listeners = LinkedHashSet<Any?>()
        this.first = listeners
        this.second = xa.StreamConnection(app, installations, fetchHandler, cacheClient, context, listeners, metadata, executor)
        this.third = executor
    }

    /**
     * Kind 20 wraps a RecyclerView callback; getChildAt and getChildCount reach the view through
     * it, and toString reports second plus the size of the list in third.
     */
    constructor(callback: app.platform.RecyclerCallback?) {
        this.kind = 20
        this.first = callback
        this.second = com.google.firebase.storage.o_2()
        this.third = ArrayList<Any?>()
    }

    /**
     * Kind 16: only third holds the state; first and second stay null.
     */
    constructor(state: s.StateHolder?) {
        this.kind = 16
        this.third = state
    }

    /**
     * Kind 19: first is a SimplePool built with 30 that recycleOps returns update ops to; second
     * and third start as empty lists.
     */
    constructor(pool: app.flags2.Pool?) {
        this.kind = 19
        this.first = h4.SimplePool(30)
        this.second = ArrayList<Any?>()
        this.third = ArrayList<Any?>()
        app.flags2.UpdateHelper(this)
    }

    companion object {
        @JvmField
        var cachedInstance: MultiTypeHolder? = null

        @JvmField
        var secondaryInstance: MultiTypeHolder? = null

        /**
         * Accepts only the enum constants with ordinals 1, 2 and 3; ordinal 0 and anything past 3
         * count as unusable. fromKeyset, getEntry and getPrimitive all rely on this test.
         */
        @JvmStatic
        fun isUsableStatus(status: m8.KeyStatusType): Boolean {
            val ordinal = status.ordinal
            return ordinal == 1 || ordinal == 2 || ordinal == 3
        }

        /**
         * Calls obtainStyledAttributes with no default style resource and wraps the result as a
         * kind 13 holder; the caller owns the TypedArray and must call recycle().
         */
        @JvmStatic
        fun obtain(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int): MultiTypeHolder {
            return MultiTypeHolder(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0))
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun toKey(protoKey: m8.KeysetKey): app.util.CryptoKey {
            val serialization: h8.ProtoKeySerialization = toSerialization(protoKey)
            val registry = h8.KeyRegistry.GLOBAL
            val serializationRegistry = registry.registryRef.get() as h8.SerializationRegistry
            serializationRegistry.javaClass
            val index = h8.ParserIndex(h8.ProtoKeySerialization::class.java, serialization.objectIdentifier as o8.Bytes)
            // A serialization whose type has no parser registered under the pair of
            // ProtoKeySerialization class and object identifier is wrapped as a LegacyProtoKey
            // rather than rejected; otherwise the global registry parses it, which may throw.
            if (!serializationRegistry.parsers.containsKey(index)) {
                return h8.LegacyProtoKey(serialization)
            }
            return registry.parseKey(serialization)
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun toSerialization(protoKey: m8.KeysetKey): h8.ProtoKeySerialization {
            val keyId = protoKey.getKeyId()
            // RAW keys carry no id requirement, while any other prefix type requires the key id,
            // so key 42 gives null with RAW and 42 with any other type.
            val idRequirement: Int? = if (protoKey.getOutputPrefixType() == m8.OutputPrefixType.RAW) null else keyId
            return h8.ProtoKeySerialization.create(
                protoKey.getKeyData().getTypeUrl(),
                protoKey.getKeyData().getValue(),
                protoKey.getKeyData().getKeyMaterialType(),
                protoKey.getOutputPrefixType(),
                idRequirement
            )
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun toProtoKey(key: app.util.CryptoKey, status: m8.KeyStatusType, keyId: Int): m8.KeysetKey {
            val serialization = h8.KeyRegistry.GLOBAL.serializeKey(key) as h8.ProtoKeySerialization
            val idRequirement = key.getIdRequirement()
            // A key bound to an id must be stored under that id: requirement 42 with keyId 43
            // throws, while a key with no requirement accepts any keyId.
            if (idRequirement != null && idRequirement.toInt() != keyId) {
                throw GeneralSecurityException(StringDecoder.decode("vKtIa"))
            }
            val keyBuilder = m8.KeysetKey.newBuilder()
            // The key data is filled with the type URL, value and material type from the
            // serialization and set as one value on the key, followed by status, id and the
            // serialization's prefix type.
            val dataBuilder = m8.KeyData.newBuilder()
            val typeUrl = serialization.typeUrl as String
            dataBuilder.e()
            m8.KeyData.setTypeUrl(dataBuilder.b as m8.KeyData, typeUrl)
            val value = serialization.value as com.google.crypto.tink.shaded.protobuf.h_2
            dataBuilder.e()
            m8.KeyData.setValue(dataBuilder.b as m8.KeyData, value)
            val materialType = serialization.keyMaterialType as m8.KeyMaterialType
            dataBuilder.e()
            m8.KeyData.setKeyMaterialType(dataBuilder.b as m8.KeyData, materialType)
            keyBuilder.e()
            m8.KeysetKey.setKeyData(keyBuilder.b as m8.KeysetKey, dataBuilder.b() as m8.KeyData)
            keyBuilder.e()
            m8.KeysetKey.setStatus(keyBuilder.b as m8.KeysetKey, status)
            keyBuilder.e()
            m8.KeysetKey.setKeyId(keyBuilder.b as m8.KeysetKey, keyId)
            val prefixType = serialization.outputPrefixType as m8.OutputPrefixType
            keyBuilder.e()
            m8.KeysetKey.setOutputPrefixType(keyBuilder.b as m8.KeysetKey, prefixType)
            return keyBuilder.b() as m8.KeysetKey
        }

        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun appendQuery(url: String, params: HashMap<*, *>): String {
            val builder = StringBuilder()
            // params must hold at least one entry, because the first entry is read without
            // checking hasNext; an empty map ends in NoSuchElementException.
            val iterator = params.entries.iterator()
            // Start with the first entry
            val entry = iterator.next()
            builder.append(entry.key as String?)
            builder.append(StringDecoder.decode("vKtIZ"))
            // A null value is written as a fixed decoded placeholder instead of being URL-encoded;
            // non-null values are encoded with the decoded charset name.
            builder.append(if (entry.value != null) {
                URLEncoder.encode(entry.value as String, StringDecoder.decode("vKtIo"))
            } else {
                StringDecoder.decode("vKtIJ")
            })
            while (iterator.hasNext()) {
                val nextEntry = iterator.next()
                // Every later pair is preceded by the decoded pair separator, so {a=x, b=y} yields
                // a, the assignment mark, encoded x, the separator, b, the mark, encoded y.
                builder.append(StringDecoder.decode("vKtII"))
                builder.append(nextEntry.key as String?)
                builder.append(StringDecoder.decode("vKtIZ"))
                builder.append(
                    if (nextEntry.value != null) {
                        URLEncoder.encode(nextEntry.value as String, StringDecoder.decode("vKtIo"))
                    } else {
                        StringDecoder.decode("vKtIJ")
                    }
                )
            }
            val query = builder.toString()
            if (query.isEmpty()) {
                return url
            }
            val marker = StringDecoder.decode("vKtIk")
            // Without the marker the query is attached after a new marker; with one already
            // present the query is appended, inserting the separator first unless url already ends
            // with it, so existing parameters are kept.
            if (!url.contains(marker)) {
                return n.StringHelper.concat3(url, marker, query)
            }
            return n.StringHelper.concat(
                url,
                if (!url.endsWith(StringDecoder.decode("vKtII"))) {
                    StringDecoder.decode("vKtII") + query
                } else {
                    query
                }
            )
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun fromKeyset(keyset: m8.Keyset): MultiTypeHolder {
            // An empty keyset is rejected before any entry is built.
            if (keyset.getKeyCount() <= 0) {
                val message = StringDecoder.decode("vKtI1")
                throw GeneralSecurityException(message)
            }

            val list = ArrayList<y7.KeyEntry>(keyset.getKeyCount())
            for (protoKey in keyset.getKeyList() as Iterable<m8.KeysetKey>) {
                var parseFailed: Boolean
                var key: app.util.CryptoKey
                val keyId = protoKey.getKeyId()
                try {
                    key = toKey(protoKey)
                    parseFailed = false
                } catch (e: GeneralSecurityException) {
                    // Strict mode rethrows; the flagged entry the other branch produces is later
                    // refused by getEntry and getPrimitive.
                    if ((c8.ConfigFlags.strictChecks.value as AtomicBoolean).get()) {
                        throw e
                    } else {
                        // Keep the raw serialization when the key cannot be parsed
                        val serialization = toSerialization(protoKey)
                        key = h8.LegacyProtoKey(serialization)
                        parseFailed = true
                    }
                }

                // The status check runs only in strict mode, so lenient mode keeps entries with
                // unusable status and leaves rejecting them to getEntry and getPrimitive.
                if ((c8.ConfigFlags.strictChecks.value as AtomicBoolean).get() && !isUsableStatus(protoKey.getStatus())) {
                    throw GeneralSecurityException(StringDecoder.decode("vKtI9"))
                }

                // Primary is decided by id alone, so two keys sharing the primary id are both
                // marked primary; the kind 28 constructor rejects that duplicate only when strict
                // checks are on.
                val entry = y7.KeyEntry(
                    key,
                    protoKey.getStatus(),
                    keyId,
                    keyId == keyset.getPrimaryKeyId(),
                    parseFailed,
                    y7.KeyEntry.NO_DETAILS
                )
                list.add(entry)
            }
            // The list is wrapped read-only and passed with empty annotations to the kind 28
            // constructor, which repeats the strict duplicate and primary checks.
            val unmodifiableList = Collections.unmodifiableList(list)
            return MultiTypeHolder(unmodifiableList, h8.Annotations.EMPTY)
        }
    }

    /**
     * Reads through the callback's RecyclerView; like ViewGroup.getChildAt, an index outside the
     * child range returns null.
     */
    fun getChildAt(index: Int): View? {
        return ((first as app.platform.RecyclerCallback).recyclerView as RecyclerView).getChildAt(index)
    }

    fun getChildCount(): Int {
        return ((first as app.platform.RecyclerCallback).recyclerView as RecyclerView).childCount
    }

    /**
     * A name already present has its value replaced, since the map keeps one value per name;
     * execute sends the map as request properties.
     */
    fun addHeader(name: String?, value: String?) {
        (third as HashMap<String?, String?>)[name] = value
    }

    /**
     * Clears second before removing this holder from the executor's scheduledTasks; both outcomes
     * are passed to o4_2.m with decoded messages.
     */
    fun detachScheduled() {
        o4_2.m((second as ScheduledFuture<*>?) != null, StringDecoder.decode("vKtIB"))
        second = null
        o4_2.m((third as la.SerialExecutor).scheduledTasks.remove(this), StringDecoder.decode("vKtIg"))
    }

    /**
     * Only a change is published: under the lock, info equal to the last one stored for this
     * activity returns early, otherwise it is stored; listeners are called after the lock is
     * released.
     */
    fun onLayoutChanged(activity: Activity, info: o2.LayoutInfo) {
        val lastInfos = third as WeakHashMap<Activity, o2.LayoutInfo>
        val lock = second as ReentrantLock
        lock.lock()
        try {
            if (info == lastInfos[activity]) {
                return
            }
            lastInfos[activity] = info
        } finally {
            lock.unlock()
        }
        val registry = (first as app.ui.LayoutBackend).registry as r2.ListenerRegistry
        // Only listeners registered for this activity get the info, and lastInfo is set before the
        // consumer runs. Copy-on-write iteration walks a snapshot, so listeners added or removed
        // meanwhile do not disturb the loop.
        for (listener in registry.listeners as CopyOnWriteArrayList<r2.ActivityListener>) {
            if (!listener.activity.equals(activity)) {
                continue
            }
            listener.lastInfo = info
            listener.consumer.accept(info)
        }
    }

    /**
     * Releases the TypedArray of a kind 13 holder; no attribute getter may be used afterwards.
     */
    fun recycle() {
        (second as TypedArray).recycle()
    }

    /**
     * Each op goes back to the pool in first and the list is then cleared, so it holds no op that
     * the pool may hand out again.
     */
    fun recycleOps(ops: ArrayList<*>) {
        val size = ops.size
        for (index in 0 until size) {
            val op = ops[index] as u1.UpdateOp
            op.javaClass
            (first as h4.SimplePool).release(op)
        }
        ops.clear()
    }

    /**
     * All three passes run under the lock in third. Callbacks are cleared from every controller,
     * with a null notification, before any spec list changes, and set back to this only after
     * every controller has the new specs, so no controller has this as its callback during
     * replacement.
     */
    fun replaceWorkSpecs(workSpecs: Iterable<*>) {
        synchronized(third!!) {
            val controllers = second as Array<a3.ConstraintController>
            for (controller in controllers) {
                if (controller.callback != null) {
                    controller.callback = null
                    controller.notifyCallback(null, controller.currentValue)
                }
            }
            for (controller in second as Array<a3.ConstraintController>) {
                controller.replace(workSpecs)
            }
            for (controller in second as Array<a3.ConstraintController>) {
                if (controller.callback !== this) {
                    controller.callback = this
                    controller.notifyCallback(this, controller.currentValue)
                }
            }
        }
    }

    /**
     * Only controllers that were tracking specs are cleared and removed from their tracker's
     * listeners; controllers already empty are left alone.
     */
    fun resetControllers() {
        synchronized(third!!) {
            for (controller in second as Array<a3.ConstraintController>) {
                val specs = controller.matchingSpecs
                if (!specs.isEmpty()) {
                    specs.clear()
                    controller.tracker.removeListener(controller)
                }
            }
        }
    }

    /**
     * Null is rejected with a NullPointerException; buildContext reads the name back from second.
     */
    fun setName(name: String?) {
        if (name == null) {
            throw NullPointerException(StringDecoder.decode("vKtIs"))
        }
        second = name
    }

    /**
     * The delay is stored in milliseconds and then checked: ten seconds becomes 10000 ms. TimeUnit
     * conversion saturates at Long.MAX_VALUE, so a huge delay leaves no room beyond the current
     * time and throws.
     */
    fun setInitialDelaySeconds(delay: Long) {
        val unit = TimeUnit.SECONDS
        (second as app.util.WorkSpec).initialDelay = unit.toMillis(delay)
        if (Long.MAX_VALUE - System.currentTimeMillis() <= (second as app.util.WorkSpec).initialDelay) {
            throw IllegalArgumentException(StringDecoder.decode("vKtIH"))
        }
    }

    /**
     * Only 16 or 32 bytes are accepted; the message reports bits, so 24 appears as 192. The size
     * lands in first, where buildMacParameters reads it.
     */
    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(size: Int) {
        if (size != 16 && size != 32) {
            val message = String.format(StringDecoder.decode("vKtIS"), size * 8)
            throw InvalidAlgorithmParameterException(message)
        }
        first = size
    }

    /**
     * Accepts 10 through 16 inclusive, so 9 and 17 both throw; the size lands in second for
     * buildMacParameters.
     */
    @Throws(GeneralSecurityException::class)
    fun setTagSize(size: Int) {
        if (size < 10 || 16 < size) {
            throw GeneralSecurityException(n.StringHelper.concatNumber(size, StringDecoder.decode("vKtIb")))
        }
        second = size
    }

    // Skips logging while the recorded time is less than 30 minutes old.
    @Synchronized
    fun logTelemetry(statusCode: Int, detailCode: Int, startMillis: Long, endMillis: Long) {
        (first as AppContext).clock.javaClass
        // Read once so that the comparison below and the failure listener both use the same
        // instant.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val recordedTime = third as AtomicLong
        // recordedTime is only read here; elapsedRealtime is handed to TelemetryFailureListener.
        // With a mark at 1,000,000 ms, a call at 2,700,000 is 1,700,000 past and returns silently,
        // while one at 2,900,000 is beyond 1,800,000 and sends.
        if (recordedTime.get() == -1L || elapsedRealtime - recordedTime.get() > 1800000L) {
            (second as m6.TelemetryClient)
                .log(
                    app.connect.TelemetryRecord(
                        0,
                        Arrays.asList(app.connect.TelemetryEvent(36301, statusCode, 0, startMillis, endMillis, null, null, 0, detailCode))
                    )
                )
                .addOnFailureListener(TelemetryFailureListener(this, elapsedRealtime))
            return
        }
    }

    /**
     * Dispatches on kind: kind 2 settles a config fetch, kind 3 forwards a batch result to the
     * UploadManager, and every other kind treats first as an UploadBatch from the upload queue.
     */
    override fun onResponse(name: String?, status: Int, error: Throwable?, body: ByteArray?, headers: Map<*, *>?) {
        when (kind) {
            2 -> {
                val fetcher = first as ConfigFetcher
                fetcher.checkThread()
                val request = third as ConfigRequest
                val result: FetchStatus
                // Status 200, 204 or 304 with no error counts as success; any other status or a
                // non-null error is a failure, refined below into backoff or failed.
                if ((status == 200 || status == 204 || status == 304) && error == null) {
                    val logger = (fetcher.runtime as AppContext).logger
                    AppContext.checkInitialized(logger)
                    logger.verbose.logValue(request.requestId, StringDecoder.decode("vKtID"))
                    result = FetchStatus.SUCCESS
                } else {
                    val logger = (fetcher.runtime as AppContext).logger
                    AppContext.checkInitialized(logger)
                    val errorChannel = logger.error
                    errorChannel.logThreeValues(StringDecoder.decode("vKtI7"), request.requestId, status, error)
                    // The backoff list is a delimited string from the flags and the status is
                    // matched as decimal text, so 503 counts as backoff only when one token is
                    // exactly "503".
                    val codes = (Flags.backoffStatusCodes.get(null) as String)
                        .split(StringDecoder.decode("vKtIl").toRegex()).toTypedArray()
                    result = if (Arrays.asList(*codes).contains(status.toString())) {
                        FetchStatus.BACKOFF
                    } else {
                        FetchStatus.FAILED
                    }
                }
                val resultRef = second as AtomicReference<Any?>
                // The result code, request id and payload are forwarded through the service client
                // after its thread and connection checks.
                val serviceClient = (fetcher.runtime as AppContext).getServiceClient()
                val requestId = request.requestId
                val fetchResult = FetchResult(result.code, requestId, request.payload)
                serviceClient.checkThread()
                serviceClient.checkConnected()
                val appInfo = serviceClient.getAppInfo(true)
                serviceClient.runOnService(
                    com.facebook.imagepipeline.producers.w_2(19, serviceClient, appInfo, fetchResult, false)
                )
                val logger = (fetcher.runtime as AppContext).logger
                AppContext.checkInitialized(logger)
                logger.verbose.logTwoValues(requestId, result, StringDecoder.decode("vKtI8"))
                // Publishing under resultRef's monitor with notifyAll wakes every thread waiting
                // on that reference, so it can read the result just set.
                synchronized(resultRef) {
                    resultRef.set(result)
                    (resultRef as java.lang.Object).notifyAll()
                }
                return
            }
            3 -> {
                // Kind 3 passes its fields straight through, with true as the first argument,
                // leaving all handling to onBatchResult.
                val manager = third as UploadManager
                manager.onBatchResult(true, status, error, body, second as String?, first as ArrayList<*>?)
                return
            }
            else -> {
                val batchId = (first as UploadBatch).id
                val manager = third as UploadManager
                val appId = second as String?

                manager.getScheduler().checkThread()
                manager.checkUploadState()
                // Every exit from this try, including the early returns, passes through the
                // finally that clears uploading and calls finishUpload.
                try {
                    // A null body is treated as empty, so the failure preview below becomes an
                    // empty string.
                    val responseBody = body ?: ByteArray(0)
                    // Only 200 and 204 without error count here; unlike the kind 2 branch, 304 is
                    // a failure. On success the uploaded batch is deleted first.
                    if ((status == 200 || status == 204) && error == null) {
                        val storage = manager.storage
                        UploadManager.ensureInitialized(storage)
                        storage.deleteBatch(batchId)
                        manager.getLogger().verbose.logTwoValues(
                            appId, status, "Successfully uploaded batch from upload queue. appId, status"
                        )
                        val monitor = manager.networkMonitor
                        UploadManager.ensureInitialized(monitor)
                        // When the network is connected and the same app still has pending
                        // batches, those are uploaded at once and scheduleNext is skipped;
                        // otherwise the next run is scheduled.
                        if (monitor.isConnected()) {
                            val pendingStorage = manager.storage
                            UploadManager.ensureInitialized(pendingStorage)
                            if (pendingStorage.hasPendingBatches(appId)) {
                                manager.uploadForApp(appId)
                                return
                            }
                        }
                        manager.scheduleNext()
                        return
                    }
                    val text = String(responseBody, StandardCharsets.UTF_8)
                    // At most the first 32 characters of the body are logged, and only when there
                    // is no error object to log instead.
                    val preview = text.substring(0, Math.min(32, text.length))
                    manager.getLogger().warning.logThreeValues(
                        "Network upload failed. Will retry later. appId, status, error",
                        appId, status,
                        if (error == null) preview else error
                    )
                    val storage = manager.storage
                    UploadManager.ensureInitialized(storage)
                    // A failed batch stays in storage, marked failed, and the next run is
                    // scheduled.
                    storage.markBatchFailed(batchId)
                    manager.scheduleNext()
                } finally {
                    manager.uploading = false
                    manager.finishUpload()
                }
                return
            }
        }
    }

    /**
     * Content-info view: first holds the primary URI, second the ClipDescription and third the
     * secondary URI.
     */
    override fun getPrimaryUri(): Uri? {
        return first as Uri?
    }

    override fun requestAccess() {
    }

    override fun getSecondaryUri(): Uri? {
        return third as Uri?
    }

    override fun getPlatformInfo(): Any? {
        return null
    }

    /**
     * Under the lock, the result is false as soon as one controller has a non-null current value
     * that it judges constraining and tracks this id; a controller with a null value is skipped
     * even if it tracks the id. The first such controller in array order is named in the debug
     * log.
     */
    fun isWorkUnconstrained(workSpecId: String): Boolean {
        synchronized(third!!) {
            val controllers = second as Array<a3.ConstraintController>
            var constraining: a3.ConstraintController? = null
            for (controller in controllers) {
                controller.javaClass
                val value = controller.currentValue
                if (value != null && controller.isConstrained(value) && controller.matchingIds.contains(workSpecId)) {
                    constraining = controller
                    break
                }
            }
            if (constraining != null) {
                u2.Logger.get().debug(
                    app.model2.ConstraintLog.TAG,
                    "Work " + workSpecId + " constrained by " + constraining.javaClass.simpleName
                )
            }
            return constraining == null
        }
    }

    /**
     * The stream starts with no delay, and only when at least one listener is registered.
     */
    @Synchronized
    fun startIfListening() {
        if (!(first as LinkedHashSet<*>).isEmpty()) {
            (second as xa.StreamConnection).startAfter(0L)
        }
    }

    /**
     * Each call builds a new TransportRuntime from fresh clocks and whatever the three providers
     * return at that moment.
     */
    override fun get(): Any? {
        val eventClock = app.tasks.EventClock(3)
        val uptimeClock = b4.UptimeClock(3)
        val store = (first as w4.StoreProvider).get() as app.transport.EventStore
        val scheduler = (second as n9.SchedulerProvider).get() as a6.WorkScheduler
        val guard = (third as app.util.GuardProvider).get() as app.util.SynchronizationGuard
        return u5.TransportRuntime(eventClock, uptimeClock, store, scheduler, guard)
    }

    override fun getDescription(): ClipDescription? {
        return second as ClipDescription?
    }

    /**
     * Parameters in first and secret bytes in second must both be present, else the final
     * exception is thrown. The secret length must equal the key size, so a key size of 32 with 16
     * secret bytes fails, and an id in third must be present exactly when the parameters demand
     * one.
     */
    @Throws(GeneralSecurityException::class)
    fun buildMacKey(): i8.MacKey {
        val parameters = first as i8.MacParameters?
        if (parameters != null) {
            val secret = second as va.SecretBytes?
            if (secret != null) {
                if (parameters.keySize != (secret.bytes as o8.Bytes).data.size) {
                    throw GeneralSecurityException(StringDecoder.decode("vKtIX"))
                }
                if (parameters.hasIdRequirement() && (third as Int?) == null) {
                    throw GeneralSecurityException(StringDecoder.decode("vKtIy"))
                }
                if (!(first as i8.MacParameters).hasIdRequirement() && (third as Int?) != null) {
                    throw GeneralSecurityException(StringDecoder.decode("vKtId"))
                }

                // The variant picks the output prefix: NONE gets an empty prefix, LEGACY and
                // CRUNCHY share the legacy prefix built from the id, and TINK uses the tink prefix
                // built from the id.
                val prefix = when ((first as i8.MacParameters).variant) {
                    i8.MacVariant.NONE -> h8.OutputPrefix.EMPTY
                    i8.MacVariant.LEGACY, i8.MacVariant.CRUNCHY -> h8.OutputPrefix.legacyPrefix(third as Int?)
                    i8.MacVariant.TINK -> h8.OutputPrefix.tinkPrefix(third as Int?)
                    else -> throw IllegalStateException(
                        StringBuilder(StringDecoder.decode("vKtIm")).append((first as i8.MacParameters).variant).toString()
                    )
                }

                return i8.MacKey(first as i8.MacParameters, second as va.SecretBytes, prefix, third as Int?)
            }
        }
        throw GeneralSecurityException(StringDecoder.decode("vKtIP"))
    }

    /**
     * Each slot must be set, first by setKeySize, second by setTagSize and third with a
     * MacVariant; they are checked in that order and the first missing one throws its own message.
     */
    @Throws(GeneralSecurityException::class)
    fun buildMacParameters(): i8.MacParameters {
        return i8.MacParameters(
            first as Int? ?: throw GeneralSecurityException(StringDecoder.decode("vKtIj")),
            second as Int? ?: throw GeneralSecurityException(StringDecoder.decode("vKtIW")),
            third as i8.MacVariant? ?: throw GeneralSecurityException(StringDecoder.decode("vKtIe"))
        )
    }

    /**
     * Same checks and prefix choice as buildMacKey, applied to KeyParameters and KeyVariant with
     * their own messages.
     */
    @Throws(GeneralSecurityException::class)
    fun buildKey(): i8.ParameterizedKey {
        val parameters = first as i8.KeyParameters?
        if (parameters != null) {
            val secret = second as va.SecretBytes?
            if (secret != null) {
                if (parameters.keySize != (secret.bytes as o8.Bytes).data.size) {
                    throw GeneralSecurityException(StringDecoder.decode("vKtkO"))
                }
                if (parameters.hasIdRequirement() && (third as Int?) == null) {
                    throw GeneralSecurityException(StringDecoder.decode("vKtk4"))
                }
                if (!(first as i8.KeyParameters).hasIdRequirement() && (third as Int?) != null) {
                    throw GeneralSecurityException(StringDecoder.decode("vKtkQ"))
                }

                val prefix = when ((first as i8.KeyParameters).variant) {
                    i8.KeyVariant.NONE -> h8.OutputPrefix.EMPTY
                    i8.KeyVariant.LEGACY, i8.KeyVariant.CRUNCHY -> h8.OutputPrefix.legacyPrefix(third as Int?)
                    i8.KeyVariant.TINK -> h8.OutputPrefix.tinkPrefix(third as Int?)
                    else -> throw IllegalStateException(
                        StringBuilder(StringDecoder.decode("vKtkv")).append((first as i8.KeyParameters).variant).toString()
                    )
                }

                return i8.ParameterizedKey(first as i8.KeyParameters, second as va.SecretBytes, prefix, third as Int?)
            }
        }
        throw GeneralSecurityException(StringDecoder.decode("vKtk6"))
    }

    /**
     * The request is built from the current slots and then checked: an expedited spec may have
     * neither constraints nor an initial delay.
     */
    fun buildWorkRequest(): u2.WorkRequest {
        val id = first as UUID
        val spec = second as app.util.WorkSpec
        val tags = third as LinkedHashSet<*>
        val request = u2.WorkRequest(id, spec, tags)

        val constraints = (second as app.util.WorkSpec).constraints
        // Counts as constrained when there are content URI triggers or the spec requires battery
        // not low, charging or device idle; network type and storage-not-low are not part of this
        // test. A spec that only requires charging therefore makes an expedited request throw.
        val hasConstraints = !(constraints.contentUriTriggers.isEmpty() && !constraints.requiresBatteryNotLow &&
            !constraints.requiresCharging && !constraints.requiresDeviceIdle)

        val current = second as app.util.WorkSpec
        if (current.expedited) {
            if (hasConstraints) {
                throw IllegalArgumentException(StringDecoder.decode("vKtkK"))
            }
            if (current.initialDelay > 0L) {
                throw IllegalArgumentException(StringDecoder.decode("vKtkt"))
            }
        }

        // After building, the builder gets a new id and a new WorkSpec with that id, rebuilt from
        // the old spec's fields with new WorkData and WorkConstraints objects, so a further build
        // call yields a distinct request rather than reusing the returned spec.
        val newId = UUID.randomUUID()
        first = newId
        val idString = newId.toString()
        val source = second as app.util.WorkSpec
        val sourceConstraints = source.constraints
        val copiedConstraints = u2.WorkConstraints(
            sourceConstraints.requiredNetworkType,
            sourceConstraints.requiresCharging,
            sourceConstraints.requiresDeviceIdle,
            sourceConstraints.requiresBatteryNotLow,
            sourceConstraints.requiresStorageNotLow,
            sourceConstraints.triggerContentUpdateDelay,
            sourceConstraints.triggerMaxContentDelay,
            sourceConstraints.contentUriTriggers
        )
        second = app.util.WorkSpec(
            idString, source.state, source.workerClassName, source.inputMergerClassName,
            u2.WorkData(source.input), u2.WorkData(source.output),
            source.initialDelay, source.intervalDuration, source.flexDuration,
            copiedConstraints,
            source.runAttemptCount, source.backoffPolicy, source.backoffDelayDuration,
            source.lastEnqueueTime, source.minimumRetentionDuration, source.scheduleRequestedAt,
            source.expedited, source.outOfQuotaPolicy, source.periodCount
        )
        return request
    }

    /**
     * Collects a decoded label for each missing required slot, second (the name from setName) and
     * third (the Priority), and throws IllegalStateException when the collected text is non-empty;
     * the byte array in first may stay null.
     */
    fun buildContext(): u5.TransportContext {
        var missing: String = if ((second as String?) == null) {
            StringDecoder.decode("vKtkF")
        } else {
            StringDecoder.decode("vKtkV")
        }
        if ((third as r5.Priority?) == null) {
            missing = missing + StringDecoder.decode("vKtkA")
        }
        if (!missing.isEmpty()) {
            throw IllegalStateException(StringDecoder.decode("vKtkx") + missing)
        }
        return u5.TransportContext(second as String?, first as ByteArray?, third as r5.Priority?)
    }

    /**
     * Must run on the executor; the future is cancelled without interrupting a run already in
     * progress and then detached. With no pending future the call does nothing after the executor
     * check.
     */
    fun cancel() {
        (third as la.SerialExecutor).checkOnExecutor()
        val future: Future<*>? = second as ScheduledFuture<*>?
        if (future != null) {
            future.cancel(false)
            detachScheduled()
        }
    }

    @Throws(IOException::class)
    fun execute(): m9.HttpResponse {
        val tag = StringDecoder.decode("vKtkp")
        val prefix = StringDecoder.decode("vKtki")
        i9.ThreadChecks.ensureBackgroundThread()
        var body: String? = null
        var stream: InputStream? = null
        var connection: HttpsURLConnection? = null
        try {
            // second must be an https URL string, since the connection is cast to
            // HttpsURLConnection, and first must hold at least one parameter for appendQuery.
            val url = appendQuery(second as String, first as HashMap<*, *>)
            val message = StringBuilder(prefix).append(url).toString()
            if (Log.isLoggable(tag, Log.VERBOSE)) {
                Log.v(tag, message, null)
            }
            connection = URL(url).openConnection() as HttpsURLConnection
            // Both the read and the connect time out after 10 seconds.
            connection.readTimeout = 10000
            connection.connectTimeout = 10000
            connection.requestMethod = "GET"
            // Every header added through addHeader is sent as a request property.
            for ((key, value) in third as HashMap<*, *>) {
                connection.addRequestProperty(key as String?, value as String?)
            }
            connection.connect()
            val responseCode = connection.responseCode
            stream = ConnectionHooks.getInputStream(connection)
            // When ConnectionHooks yields no stream, the response carries the status code and a
            // null body.
            if (stream != null) {
                val reader: Reader = BufferedReader(InputStreamReader(stream, "UTF-8"))
                // The body is decoded as UTF-8 in chunks of up to 8192 characters until read
                // returns -1.
                val buffer = CharArray(8192)
                val builder = StringBuilder()
                while (true) {
                    val read = reader.read(buffer)
                    if (read == -1) {
                        break
                    }
                    builder.append(buffer, 0, read)
                }
                body = builder.toString()
            }
            return m9.HttpResponse(responseCode, body)
        } finally {
            // The stream is closed and the connection dropped on every exit, including when the
            // connect or a read throws.
            stream?.close()
            connection?.disconnect()
        }
    }

    fun findPositionOffset(position: Int, start: Int): Int {
        val pending = third as ArrayList<*>
        val size = pending.size
        var index = start
        while (index < size) {
            val op = pending[index] as u1.UpdateOp
            op.javaClass
            index++
        }
        return position
    }

    /**
     * Checks run in order: the index must be in range, so index 3 of a 3-entry list throws
     * IndexOutOfBoundsException; then the status must be usable; then the entry must have parsed.
     */
    fun getEntry(index: Int): y7.KeyEntry {
        val entries = first as List<*>
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException(
                app.coroutine.StringUtil.joinBuilder(index,
                    StringDecoder.decode("vKtkR"),
                    StringDecoder.decode("vKtkL")
                ).append(entries.size).toString()
            )
        }
        val entry = entries[index] as y7.KeyEntry
        val usable = isUsableStatus(entry.status)
        val prefix = StringDecoder.decode("vKtkh")
        if (!usable) {
            throw IllegalStateException(
                app.coroutine.StringUtil.join(index, prefix, StringDecoder.decode("vKtkq"))
            )
        }
        if (entry.parseFailed) {
            throw IllegalStateException(
                app.coroutine.StringUtil.join(index, prefix, StringDecoder.decode("vKtkT"))
            )
        }
        return entries[index] as y7.KeyEntry
    }

    /**
     * A non-zero resource id is loaded through ResourceLoader; an inline color or a null loader
     * result falls back to the TypedArray's own lookup.
     */
    fun getColorStateList(index: Int): ColorStateList? {
        val attributes = second as TypedArray
        if (attributes.hasValue(index)) {
            val resourceId = attributes.getResourceId(index, 0)
            if (resourceId != 0) {
                val colors = s6.ResourceLoader.loadColorStateList(first as Context, resourceId)
                if (colors != null) {
                    return colors
                }
            }
        }
        return attributes.getColorStateList(index)
    }

    /**
     * Kind 20 prints second, a decoded separator and the size of third; kind 28 describes the
     * converted keyset, so a key that fails toProtoKey makes toString throw.
     */
    override fun toString(): String {
        return when (kind) {
            20 -> (second as com.google.firebase.storage.o_2).toString() + StringDecoder.decode("vKtkE") +
                (third as ArrayList<*>).size
            28 -> y7.KeysetInfo.describe(toKeyset()).toString()
            else -> super.toString()
        }
    }

    /**
     * Unlike getColorStateList, a non-zero resource id returns the loader's result directly, even
     * when null; only attributes without a resource id use the TypedArray.
     */
    fun getDrawable(index: Int): Drawable? {
        val attributes = second as TypedArray
        if (attributes.hasValue(index)) {
            val resourceId = attributes.getResourceId(index, 0)
            if (resourceId != 0) {
                return s6.ResourceLoader.loadDrawable(first as Context, resourceId)
            }
        }
        return attributes.getDrawable(index)
    }

    /**
     * Returns null for an absent attribute or an inline value with no resource id; the drawable is
     * loaded while holding the shared DrawableManager's monitor.
     */
    fun getDrawableIfDefined(index: Int): Drawable? {
        if ((second as TypedArray).hasValue(index)) {
            val resourceId = (second as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val manager = o.DrawableManager.get()
                val context = first as Context
                val drawable = synchronized(manager) {
                    manager.resourceManager.getDrawable(context, resourceId, true)
                }
                return drawable
            }
        }
        return null
    }

    /**
     * A zero resource id or a restricted context returns null without touching the callback.
     */
    fun getFont(index: Int, style: Int, callback: c5.FontCallback): Typeface? {
        val resourceId = (second as TypedArray).getResourceId(index, 0)
        var typeface: Typeface? = null
        if (resourceId != 0) {
            // The TypedValue is created on first use and kept in third for later calls on this
            // holder.
            if ((third as TypedValue?) == null) {
                third = TypedValue()
            }
            val context = first as Context
            val value = third as TypedValue
            if (!context.isRestricted) {
                val resources = context.resources
                resources.getValue(resourceId, value, true)
                val tag = StringDecoder.decode("vKtkC")
                val string = value.string
                // The resolved value must be a string path; otherwise NotFoundException names the
                // resource and its hex id.
                if (string == null) {
                    throw Resources.NotFoundException(
                        StringBuilder(StringDecoder.decode("vKtkU"))
                            .append(resources.getResourceName(resourceId)).append(StringDecoder.decode("vKtkf"))
                            .append(Integer.toHexString(resourceId)).append(StringDecoder.decode("vKtkY"))
                            .append(value).toString()
                    )
                }
                val path = string.toString()
                // A path without the decoded prefix fails through the callback and returns null.
                if (!path.startsWith(StringDecoder.decode("vKtku"))) {
                    callback.onFailed()
                } else {
                    val cookie = value.assetCookie
                    val cache = e0.TypefaceLoader.cache
                    // A cache hit posts a TaskRunnable carrying the callback and the typeface to
                    // the main looper, and that typeface is returned.
                    val cached = cache.get(e0.TypefaceLoader.cacheKey(resources, resourceId, path, cookie, style)) as Typeface?
                    if (cached != null) {
                        Handler(Looper.getMainLooper()).post(a6.TaskRunnable(14, callback, cached))
                        typeface = cached
                    } else {
                        try {
                            // A path ending in .xml, in any letter case under the default locale,
                            // is parsed as a font family and loaded through loadFamily; a missing
                            // family logs, fails and returns null.
                            if (path.lowercase(Locale.getDefault()).endsWith(".xml")) {
                                val family = d0.FontXmlParser.parse(resources.getXml(resourceId), resources)
                                if (family == null) {
                                    Log.e(tag, "Failed to find font-family tag")
                                    callback.onFailed()
                                    return typeface
                                }
                                return e0.TypefaceLoader.loadFamily(
                                    context, family, resources, resourceId, path, value.assetCookie, style, callback
                                )
                            }
                            val assetCookie = value.assetCookie
                            val loaded = e0.TypefaceLoader.impl.createFromResource(context, resources, resourceId, path, style)
                            // Other paths are loaded directly and, on success, cached under the
                            // same key used for the lookup; the callback then gets either a posted
                            // TaskRunnable or onFailed.
                            if (loaded != null) {
                                cache.put(e0.TypefaceLoader.cacheKey(resources, resourceId, path, assetCookie, style), loaded)
                            }
                            if (loaded != null) {
                                Handler(Looper.getMainLooper()).post(a6.TaskRunnable(14, callback, loaded))
                            } else {
                                callback.onFailed()
                            }
                            return loaded
                        } catch (e: XmlPullParserException) {
                            Log.e(tag, StringDecoder.decode("vKtkc") + path, e)
                        } catch (e: IOException) {
                            Log.e(tag, StringDecoder.decode("vKtkr") + path, e)
                        }
                        // After a parse or I/O error, logged with the path, the callback fails and
                        // null is returned.
                        callback.onFailed()
                    }
                }
                return typeface
            }
        }
        return null
    }

    /**
     * Each entry is turned back into a KeysetKey through toProtoKey, and each primary entry sets
     * the primary id, so if several are marked the last one wins. A GeneralSecurityException is
     * rethrown wrapped in TaggedException.
     */
    fun toKeyset(): m8.Keyset {
        try {
            val builder = m8.Keyset.newBuilder()
            val entries = first as List<y7.KeyEntry>
            for (entry in entries) {
                val key = entry.getKey()
                val keyId = entry.id
                val protoKey = toProtoKey(key, entry.status, keyId)
                builder.e()
                m8.Keyset.addKey(builder.b as m8.Keyset, protoKey)
                if (entry.isPrimary) {
                    builder.e()
                    m8.Keyset.setPrimaryKeyId(builder.b as m8.Keyset, keyId)
                }
            }
            return builder.b() as m8.Keyset
        } catch (e: GeneralSecurityException) {
            throw a7.TaggedException(15, e)
        }
    }

    /**
     * Returns the first non-null entry marked primary; it must be ENABLED, and a list without a
     * primary throws.
     */
    fun getPrimary(): y7.KeyEntry {
        val entries = first as List<y7.KeyEntry?>
        for (entry in entries) {
            if (entry != null && entry.isPrimary) {
                if (entry.keyStatus != y7.KeyStatus.ENABLED) {
                    throw IllegalStateException(StringDecoder.decode("vKtkN"))
                }
                return entry
            }
        }
        throw IllegalStateException(StringDecoder.decode("vKtkn"))
    }

    @Throws(GeneralSecurityException::class)
    fun getPrimitive(primitiveClass: Class<*>): Any? {
        val entries = first as List<*>
        // The keyset checked is built from the holder in third when set, else from this, and the
        // same holder is later passed to the wrapper.
        var source = third as MultiTypeHolder?
        val keyset = (source ?: this).toKeyset()
        val primaryId = keyset.getPrimaryKeyId()
        var allPublic = true
        var enabledCount = 0
        var hasPrimary = false
        val iterator = keyset.getKeyList().iterator()
        while (iterator.hasNext()) {
            val protoKey = iterator.next() as m8.KeysetKey
            // Only ENABLED keys are checked and counted; each needs key data and a known prefix
            // type.
            if (protoKey.getStatus() != m8.KeyStatusType.ENABLED) continue
            if (!protoKey.hasKeyData()) {
                throw GeneralSecurityException(
                    String.format(StringDecoder.decode("vKtkJ"), protoKey.getKeyId())
                )
            }
            if (protoKey.getOutputPrefixType() == m8.OutputPrefixType.UNKNOWN) {
                throw GeneralSecurityException(
                    String.format(StringDecoder.decode("vKtkZ"), protoKey.getKeyId())
                )
            }
            if (protoKey.getStatus() == m8.KeyStatusType.UNKNOWN) {
                throw GeneralSecurityException(
                    String.format(StringDecoder.decode("vKtka"), protoKey.getKeyId())
                )
            }
            // Only one enabled key may carry the primary id, so two enabled keys with that id
            // throw at the second. A disabled key with the primary id does not count and leaves
            // hasPrimary false.
            if (protoKey.getKeyId() == primaryId) {
                if (hasPrimary) {
                    throw GeneralSecurityException(StringDecoder.decode("vKtk5"))
                }
                hasPrimary = true
            }
            if (protoKey.getKeyData().getKeyMaterialType() != m8.KeyMaterialType.PUBLIC_KEY) {
                allPublic = false
            }
            enabledCount++
        }
        // A keyset with no enabled key is rejected.
        if (enabledCount == 0) {
            throw GeneralSecurityException(StringDecoder.decode("vKtkB"))
        }
        // Only keysets made entirely of public keys may lack a primary key
        if (!hasPrimary && !allPublic) {
            throw GeneralSecurityException(StringDecoder.decode("vKtko"))
        }
        // Every entry in first must have parsed and have a usable status; the error names the
        // index and the type URL of the keyset key at that position.
        for (index in entries.indices) {
            if ((entries[index] as y7.KeyEntry).parseFailed || !isUsableStatus((entries[index] as y7.KeyEntry).status)) {
                val protoKey = keyset.getKey(index)
                throw GeneralSecurityException(
                    app.coroutine.StringUtil.joinBuilder(index, StringDecoder.decode("vKtkI"),
                        StringDecoder.decode("vKtkk")).append(protoKey.getKeyData().getTypeUrl())
                        .append(StringDecoder.decode("vKtk9")).toString()
                )
            }
        }
        if (source == null) {
            source = this
        }
        val annotations = second as h8.Annotations
        val registry = h8.PrimitiveRegistry.GLOBAL.registryRef.get() as h8.WrapperRegistry
        val wrappers = registry.wrappers
        // A primitive class with no registered wrapper is rejected before anything is wrapped.
        if (!wrappers.containsKey(primitiveClass)) {
            throw GeneralSecurityException(StringBuilder(StringDecoder.decode("vKtk1")).append(primitiveClass).toString())
        }
        val wrapper = wrappers.get(primitiveClass) as h8.PrimitiveWrapper
        return wrapper.wrap(source, annotations, a6.TaskCallback(14, registry, wrapper))
    }
}
