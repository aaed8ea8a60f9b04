/*
 * Wraps one untyped target object and implements many unrelated callback, pool and listener
 * interfaces by casting that target to whatever type each method needs, so calling a method whose
 * cast does not match the stored target fails with a ClassCastException. The Int constructor picks
 * the starting state: an identity set of bitmaps, a path index, a task result, a one-count latch,
 * or a plain set. The other constructors store a given object, a copied Bundle or a suspend block.
 * Bundle-backed instances serve a family of typed getters that all read through getBundleString's
 * key fallback, and the client callbacks share the target's lock.
 */
package app.core

import android.app.Activity
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem

import adapter.ConsumerProxyHandler
import adapter.Subscription

import analytics.EventConnector
import analytics.EventConnectorImpl

import bytes.ByteSequence

import callback.ValueConsumer

import collectors.CheckedCollector

import com.facebook.imagepipeline.producers.c0_2
import com.facebook.imagepipeline.producers.c_2
import com.facebook.imagepipeline.producers.t0_2
import com.google.android.gms.common.api.internal.e1_2
import com.google.android.gms.common.api.internal.n0_2
import com.google.android.gms.internal.measurement.o4_2
import com.google.firebase.storage.h_2

import common.ExtraMap

import connection.ConnectionOutcome

import crypto.EngineCreator
import crypto.InstanceSource

import encoding.TextEncoding

import events.EventLogger

import flow.DataFlow
import flow.FlowReceiver

import format.ImageFormats

import http.HttpResult

import image.EncodedImage

import logging.Logger

import memory.ChunkPool
import memory.ObjectPool
import memory.PooledOutputStream

import menu.CascadingPopup
import menu.MenuEntry
import menu.MenuInfo
import menu.MenuModel

import model.SegmentPath

import net.HttpRequest
import net.ResponseCallback
import net.ResponseHandler

import random.RandomBytes

import refs.CloseableRef

import rpc.Headers

import settings.SettingsRequest

import tasks.FailureListener
import tasks.SuccessListener

import taskstate.TaskResult

import trace.Tracer

import transport.OutboundStream
import transport.StreamState

import widget.HoverListener
import widget.PageListener

import app.strings.StringDecoder
import app.reflect2.ReflectionUtils
import app.lookup.MethodLookup

import java.io.InputStream
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.Arrays
import java.util.Collections
import java.util.IdentityHashMap
import java.util.MissingFormatArgumentException
import java.util.concurrent.CountDownLatch

import javax.crypto.NoSuchPaddingException

import kotlin.coroutines.coroutineContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class ObjectWrapper : ObjectPool, c0_2, n0_2, EventLogger, DataFlow, ResponseCallback, HoverListener, InstanceSource, FailureListener, SuccessListener, PageListener {
    /**
     * Holds the single wrapped object; every method casts it to its own expected type, and
     * takeInputStream clears it.
     */
    @JvmField
    var target: Any? = null
    companion object{
        /**
         * Volatile so a write from one thread is seen by readers on other threads.
         */
        @Volatile
        @JvmField
        var instance: ObjectWrapper? = null

        @JvmStatic
        fun isBundleFlagSet(bundle: Bundle) : Boolean{
            // Reads the value under a primary key and, if that does not match, under a variant key
            // made by one substring replacement; a missing key gives null, which never equals the
            // expected string, so the result is false.
            val key = StringDecoder.decrypt("vKXO")
            val string = bundle.getString(key)
            val expected = StringDecoder.decrypt("vKX6")
            return expected == string || expected == bundle.getString(
                key.replace(
                    StringDecoder.decrypt(
                        "vKXt"
                    ), StringDecoder.decrypt("vKXK")))
        }

        @JvmStatic
        fun fromCode(size: Int): ObjectWrapper {
            // The argument is used as a byte count for RandomBytes.generate, not as a type code
            // for the Int constructor.
            return ObjectWrapper(ByteSequence.copyFrom(RandomBytes.generate(size)))
        }

        @JvmStatic
        fun stripPrefix(key: String): String {
            // Drops exactly the first six characters when key starts with the decoded prefix; any
            // other key is returned as is.
            return if (key.startsWith(StringDecoder.decrypt("vKX2")))
                key.substring(6)
            else key
        }

        @JvmStatic
        fun addHeaders(request: HttpRequest, settings: SettingsRequest) {
            // Optional settings values each add a header only when non-null, while the three fixed
            // header pairs below are always added; headers are set in the order of these calls.
            val accessToken = settings.accessToken
            if (accessToken != null) {
                request.header(
                    StringDecoder.decrypt("vKXw"),
                    accessToken
                )
            }
            request.header(
                StringDecoder.decrypt("vKX3"),
                StringDecoder.decrypt("vKXF")
            )
            request.header(
                StringDecoder.decrypt("vKXV"),
                StringDecoder.decrypt("vKXA")
            )
            request.header(
                StringDecoder.decrypt("vKXx"),
                StringDecoder.decrypt("vKXp")
            )
            val signature = settings.signature
            if (signature != null) {
                request.header(
                    StringDecoder.decrypt("vKXi"),
                    signature
                )
            }
            val secretType = settings.secretType
            if (secretType != null) {
                request.header(
                    StringDecoder.decrypt("vKXh"),
                    secretType
                )
            }
            val token = settings.token
            if (token != null) {
                request.header(
                    StringDecoder.decrypt("vKXT"),
                    token
                )
            }
            // The id comes from the platform's current entry and may be null, in which case no
            // header is sent for it.
            val platformId = settings.platform.current().id
            if (platformId != null) {
                request.header(
                    StringDecoder.decrypt("vKXq"),
                    platformId
                )
            }
        }

        @JvmStatic
        fun toParamMap(settings: SettingsRequest) : HashMap<String, Any?>{
            val map = HashMap<String, Any?>()

            map[StringDecoder.decrypt("vKXR")] = settings.buildVersion
            map[StringDecoder.decrypt("vKXL")] = settings.displayVersion
            // The point is stored as its decimal string, e.g. 7 becomes "7", while both version
            // values are stored as given, possibly null.
            val point = Integer.toString(settings.point)
            map[StringDecoder.decrypt("vKXE")] = point
            val systemVersion = settings.systemVersion
            // An empty or null system version leaves its key absent instead of mapping it to null.
            if (!TextUtils.isEmpty(systemVersion)) {
                map[StringDecoder.decrypt("vKXC")] = systemVersion
            }

            return map
        }

    }

    // The type code selects which kind of state this instance wraps.
    constructor(type: Int) {
        // Codes 1, 4, 15, 18 and 26 each select a specific starting target; any other code, e.g.
        // 0, falls back to an empty HashSet, and code 1 leaves target null.
        when (type) {
            1 -> target = null
            4 -> {
                // Identity-based, so bitmaps are matched by reference rather than equals, which
                // lets get and recycleBitmap track each allocated instance exactly.
                val set = Collections.newSetFromMap(IdentityHashMap<Bitmap, Boolean>())
                target = set
            }
            15 -> target = HashMap<String, HashSet<SegmentPath>>()
            18 -> target = TaskResult()
            // A count of one is released by the first call to onSuccess or onFailure; later calls
            // leave it at zero.
            26 -> target = CountDownLatch(1)
            else -> target = HashSet<Any>()
        }
    }
    constructor(any: Any?) {
        target = any
    }
    constructor(bundle: Bundle?) {
        // A null bundle throws at once; otherwise the bundle is copied, so later puts or removes
        // on the caller's bundle do not reach this wrapper.
        if (bundle == null) {
            throw NullPointerException(StringDecoder.decrypt("vKXv"))
        } else {
            target = Bundle(bundle)
        }
    }
    constructor(block: suspend FlowReceiver.() -> Unit) {
        // Stores the block that collect runs; collect needs a target of this type.
        target = block
    }
    constructor(){}

    override suspend fun collect(collector: FlowReceiver) {
        // Runs the stored block against a CheckedCollector bound to the caller's coroutine context
        // instead of the raw collector, and the finally releases that collector's intercepted
        // state even when the block throws or is cancelled.
        val safeCollector = CheckedCollector(collector, coroutineContext)
        try {
            (target as suspend FlowReceiver.() -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    fun loadPluginClass(): Class<*> {
        // Requires target to be a ClassLoader; the named class is loaded through it again on every
        // call.
        val c2 = ReflectionUtils.loadClass(target as ClassLoader, StringDecoder.decrypt("vKX9"))
        return c2
    }

    /**
     * Builds a dynamic proxy for the loaded plugin interface whose calls go to a
     * ConsumerProxyHandler wrapping listener and consumer. It then reflectively calls a
     * two-argument method on container with the activity and that proxy. The returned Subscription
     * pairs a second looked-up one-argument method with container and proxy, so the same proxy can
     * be passed back later. container must be non-null.
     */
    fun attachListener(container: Any?, listener: kotlin.jvm.internal.e_2, activity: Activity, consumer: ValueConsumer): Subscription {

        // Both slots start as the activity, and slot 1 is then overwritten with the proxy, giving
        // the (activity, proxy) order that the looked-up parameter types declare.
        val args = Array<Any?>(2) { activity }
        val handler = ConsumerProxyHandler(listener, consumer)
        val newProxyInstance = Proxy.newProxyInstance(
            target as ClassLoader,
            arrayOf(loadPluginClass()),
            handler
        )
        args[1] = newProxyInstance

        MethodLookup.getMethod(
            container!!.javaClass,
            StringDecoder.decrypt("vKXS"),
            arrayOf<Class<*>>(Activity::class.java, loadPluginClass())
        ).invoke(container, *args)

        val method: Method = MethodLookup.getMethod(
            container.javaClass,
            StringDecoder.decrypt("vKXb"),
            arrayOf<Class<*>>(loadPluginClass())
        )
        return Subscription(method, container, newProxyInstance)
    }

    /**
     * Transcodes an incoming encoded image into a pooled output stream and passes a new
     * JPEG-tagged EncodedImage on to the target's consumer with the same status flags; a null
     * image is forwarded without work.
     */
    override fun d(
        image: EncodedImage?,
        newStatus: Int
    ) {
        val transformer = target as t0_2
        val consumer = transformer.b
        // With no image there is nothing to transcode, so the status goes straight to the consumer
        // along with a null image.
        if (image == null){
            consumer.g(newStatus, null)
            return
        }

        val transcoderFactory = transformer.d
        // Metadata is parsed before the transcoder is chosen because the choice depends on
        // image.format.
        image.parseMetadataIfNeeded()
        val transcoder =
            transcoderFactory.createImageTranscoder(image.format, transformer.c)

        val id = transformer.e
        val producerContext = id as com.facebook.imagepipeline.producers.d_2
        val listener = producerContext.c
        val key = StringDecoder.decrypt("vKXz")
        listener.c(id, key)

        val binaryMemories = producerContext.a

        val requestedSize = transformer.h.b
        val pool = requestedSize.pool as ChunkPool
        // The stream starts with the pool's first bucket size as its capacity and is closed in the
        // outer finally on every path after this point.
        val memoryChunk = PooledOutputStream(
            pool,
            pool.bucketSizes[0]
        )

        var imageFormat: ExtraMap? = null
        try {
            try {
                val rotationOptions = binaryMemories.rotationOptions
                image.parseMetadataIfNeeded()
                val imageTranscodeResult = transcoder.transcode(
                    image,
                    memoryChunk,
                    rotationOptions,
                    image.colorSpace
                )

                val status = imageTranscodeResult.transcodeStatus
                // Status 2 is treated as a failure, and the throw lands in the catch below, which
                // reports it.
                if (status == 2)
                    throw RuntimeException("Error while transcoding the image")

                imageFormat = transformer.m(
                    image,
                    imageTranscodeResult,
                    transcoder.getIdentifier()
                )

                // The buffer is wrapped in a CloseableRef; if delivery throws, it is closed with
                // closeSafely and the error is rethrown, and otherwise it is closed after
                // delivery.
                val closeableStaticBitmap = CloseableRef.of(memoryChunk.toBuffer(), CloseableRef.DEFAULT_RELEASER)

                try {
                    val encodedImage = EncodedImage(closeableStaticBitmap)
                    // The output is tagged JPEG whatever the input format was.
                    encodedImage.format = ImageFormats.JPEG

                    try {
                        encodedImage.parseMetadata()
                        producerContext.c.i(id, key, imageFormat)
                        var newStatus2 = newStatus
                        // Any status other than 1 adds bit 16 to the flags passed on; e.g. flags 1
                        // with status 0 become 17.
                        if (status != 1)
                            newStatus2 = newStatus or 16
                        consumer.g(newStatus2, encodedImage)
                    } finally {
                        // The downstream image is closed as soon as the consumer call returns,
                        // even if that call throws.
                        encodedImage.close()
                    }
                } catch (e: Throwable) {
                    CloseableRef.closeSafely(closeableStaticBitmap)
                    throw e
                }
                closeableStaticBitmap.close()

            } catch (e: Exception) {
                // Every exception is reported with the extra map built so far, which is null if
                // the failure came before it; the consumer only sees the error when
                // c_2.a(newStatus) is true.
                producerContext.c.k(id, key, e, imageFormat)
                if (c_2.a(newStatus)) {
                    consumer.e(e)
                }
            }
        } finally {
            memoryChunk.close()
        }
    }

    /**
     * Under the target's lock, this stores the incoming bundle or merges it into an existing one,
     * and a null bundle leaves the stored one as is. It then marks the outcome SUCCESS and calls
     * client.g() while still holding the lock.
     */
    override fun v(i: Bundle?) {
        val client = target as e1_2
        client.o.lock()
        try {
            val current = client.f
            if (current == null) {
                client.f = i
            } else if (i != null) {
                current.putAll(i)
            }
            client.l = ConnectionOutcome.SUCCESS
            client.g()
        } finally {
            client.o.unlock()
        }
    }

    /**
     * If the flag is clear and a pending result exists and succeeded, this sets the flag, reports
     * the suspension through client.c and returns with the state kept. Otherwise it clears the
     * flag, calls client.a.q(i) and drops both the pending result and the outcome.
     */
    override fun q(i: Int) {
        val client = target as e1_2
        client.o.lock()
        try {
            if (!client.n) {
                val pending = client.m
                if (pending != null && pending.isSuccess()) {
                    client.n = true
                    client.c.onConnectionSuspended(i)
                    return
                }
            }
            client.n = false
            client.a.q(i)
            client.m = null
            client.l = null
        }finally {
            client.o.unlock()
        }
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(protocolType: String): Any {
        val engine = target as EngineCreator
        val empty = arrayOf(StringDecoder.decrypt("vKXQF"), StringDecoder.decrypt("vKXQV"))
        val emptyList = ArrayList<Provider>()
        for (i in 0 until 2) {
            val provider = Security.getProvider(empty[i])
            if (provider != null) {
                emptyList.add(provider)
            }
        }
        var e: Exception? = null
        for (i in emptyList){
            try {
                return engine.create(protocolType, i)
            } catch(exc: Exception) {
                if (e == null) {
                    e = exc
                }
            }
        }

        return engine.create(protocolType, null)

    }

    override fun reportError(
        name: String,
        code: Int,
        e: Throwable?,
        body: ByteArray?,
        map: Map<*, *>?
    ) {
        // Forwards every argument unchanged to the wrapped ResponseHandler.
        val handler = target as ResponseHandler
        handler.onResponse(name, code, e, body, map)
    }

    override fun recycleBitmap(bitmap: Any) {
        // The bitmap is removed from the tracking set before recycling, so recycled bitmaps no
        // longer appear there.
        val recycled = bitmap as Bitmap
        val set = target as MutableSet<Bitmap>
        set.remove(recycled)
        recycled.recycle()
    }

    override fun get(i: Int): Any {
        // Allocates a bitmap one pixel wide whose height is i halved and rounded up, so at two
        // bytes per RGB_565 pixel it holds at least i bytes; e.g. i = 5 gives height 3 and 6
        // bytes. Each bitmap is then recorded in the identity set.
        val create = Bitmap.createBitmap(1, Math.ceil(i / 2.0).toInt(), Bitmap.Config.RGB_565)
        val set = target as MutableSet<Bitmap>
        set.add(create)
        return create
    }

    override fun e(connectionResult: ConnectionOutcome) {
        // Records the given outcome and calls client.g() under the target's lock, in the same
        // order as v but without touching the stored bundle.
        val client = target as e1_2
        client.o.lock()

        try {
            client.l = connectionResult
            client.g()
        } finally {
            client.o.unlock()
        }
    }

    /**
     * Page state, selection and scroll callbacks are accepted and ignored.
     */
    override fun onStateChanged(state: Int) {}

    override fun onSelected(position: Int) {}

    override fun onScrolled(position: Int, offset: Float) {}

    override fun logEvent(bundle: Bundle) {
        // The connector is cast down to EventConnectorImpl, so any other EventConnector
        // implementation fails here; the source and event name are fixed strings.
        val connector = target as EventConnector
        val source = StringDecoder.decrypt("vKXQw")
        (connector as EventConnectorImpl).logEvent(source, StringDecoder.decrypt("vKXQ3"), bundle)
    }

    fun setException(exception: Exception) {
        // Completes the task once. Under its lock, it marks the task complete, stores the
        // exception, wakes waiters and flushes listeners. notifyAll must run while the lock is
        // held, which is why it sits inside the block. A second call finds the task complete and
        // throws IllegalStateException after leaving the lock.
        val task = target as TaskResult
        synchronized(task.lock) {
            if (!task.complete) {
                task.complete = true
                task.exception = exception
                (task.lock as java.lang.Object).notifyAll()
                task.flushListeners()
                return
            }
        }
        throw IllegalStateException(StringDecoder.decrypt("vKXk"))
    }

    // Indexes a collection path under its last segment, keyed to its parent path.
    fun addToParentIndex(path: SegmentPath): Boolean {
        val index = target as HashMap<String, HashSet<SegmentPath>>
        o4_2.m(path.segments.size % 2 == 1, StringDecoder.decrypt("vKXM"))
        // For example, a path with segments [users, u1, posts] has three segments and is indexed
        // under posts with parent users/u1.
        val collectionId = path.lastSegment()
        val parent = path.popLast() as SegmentPath
        var set = index[collectionId]
        if (set == null) {
            set = HashSet()
            index[collectionId] = set
        }
        // Returns false when that parent was already indexed under the same id, since HashSet.add
        // ignores duplicates.
        return set.add(parent)
    }

    override fun onFailure(e: Exception?) {
        // Both success and failure count the latch down, so a waiter resumes on either outcome.
        val countDownLatch = target as CountDownLatch
        countDownLatch.countDown()
    }

    override fun removeCallbacks(period: MenuModel, item: MenuItem) {
        // Removes only callbacks and messages posted with period as their token, which matches the
        // menu token that onItemHoverEnter posts with.
        val scheduledTaskExecutor = target as CascadingPopup
        scheduledTaskExecutor.handler.removeCallbacksAndMessages(period)
    }

    override fun onItemHoverEnter(menu: MenuModel, item: MenuEntry) {
        // Cancels every pending callback, then finds menu's position among the showing menus by
        // identity. If menu is not showing, the method returns without posting anything.
        val popup = target as CascadingPopup
        val handler = popup.handler
        val none: MenuInfo? = null
        handler.removeCallbacksAndMessages(null)
        val showingMenus = popup.showingMenus
        val size = showingMenus.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (showingMenus[index] as MenuInfo).menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        // Moves to the entry after menu; when menu is the last one showing, the next info is null.
        index++
        val nextInfo = if (index < showingMenus.size) showingMenus[index] as MenuInfo else none
        // The runnable is tokened with menu so that removeCallbacks can cancel it, and it runs 200
        // ms from now on the uptime clock.
        handler.postAtTime(h_2(this, nextInfo, item, menu, 15), menu, SystemClock.uptimeMillis() + 200L)
    }

    override fun onSuccess(any: Any?) {
        val countDownLatch = target as CountDownLatch
        countDownLatch.countDown()
    }

    fun getBundleString(s: String): String? {
        // When the key is missing and starts with the old prefix, the same key is tried with that
        // prefix swapped for the new one, and the swapped key is kept only if the bundle has it.
        // Otherwise the original key is read. String.replace swaps every occurrence of the prefix
        // in the key, not only the leading one.
        val bundle = target as Bundle
        var newKey = s
        if (!bundle.containsKey(newKey)) {
            val oldPrefix = StringDecoder.decrypt("vKXu")
            if (newKey.startsWith(oldPrefix)) {
                val newPrefix = StringDecoder.decrypt("vKXr")
                newKey = s.replace(oldPrefix, newPrefix)
                if (!bundle.containsKey(newKey)) {
                    newKey = s
                }
            }
        }
        return bundle.getString(newKey)
    }

    fun getAltString(s: String): String? {
        // Reads key with a fixed suffix appended, through the same prefix fallback.
        return getBundleString(s + StringDecoder.decrypt("vKXQv"))
    }

    fun getBoolean(s: String): Boolean {
        val string = getBundleString(s)
        // True if the value equals the decoded literal or parses as "true" ignoring case; a null
        // or absent value gives false.
        return StringDecoder.decrypt("vKXD") == string ||
            java.lang.Boolean.parseBoolean(string)
    }

    fun getInteger(s: String): Int? {
        // A null or empty value returns null with no log, and an unparsable one logs a warning
        // naming the key without its prefix and then returns null; e.g. "12" gives 12, while "1.5"
        // gives null with a warning.
        val jsonString = getBundleString(s)
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                return Integer.parseInt(jsonString)
            } catch (e: NumberFormatException) {
                val strippedKey = stripPrefix(s)
                val warn =
                    StringBuilder(StringDecoder.decrypt("vKX7")).append(strippedKey).append(
                        StringDecoder.decrypt("vKXl")
                    )
                        .append(jsonString).append(StringDecoder.decrypt("vKX8")).toString()
                Log.w(StringDecoder.decrypt("vKXG"), warn)
            }
        }
        return null
    }

    fun getLong(): Long? {
        // Follows the same flow as getInteger, but reads one fixed key and parses it as a Long.
        val key = StringDecoder.decrypt("vKXQO")
        val jsonString = getBundleString(key)
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                return jsonString!!.toLong()
            } catch (e: NumberFormatException) {
                val warn =
                    StringBuilder(StringDecoder.decrypt("vKXQ6")).append(stripPrefix(key)).append(
                        StringDecoder.decrypt("vKXQt")
                    )
                        .append(jsonString).append(StringDecoder.decrypt("vKXQK")).toString()
                Log.w(StringDecoder.decrypt("vKXQ2"), warn)
            }
        }
        return null
    }

    fun getJsonArray(s: String): JSONArray? {
        // Returns null for a missing, empty or malformed value; only the malformed case logs a
        // warning.
        val jsonString = getBundleString(s)
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                return JSONArray(jsonString)
            } catch (e: JSONException) {
                val strippedKey = stripPrefix(s)
                val warn =
                    StringBuilder(StringDecoder.decrypt("vKXy")).append(strippedKey).append(
                        StringDecoder.decrypt("vKXd")
                    )
                        .append(jsonString).append(StringDecoder.decrypt("vKXm")).toString()
                Log.w(StringDecoder.decrypt("vKXX"), warn)
            }
        }
        return null
    }

    fun getStringArray(s: String): Array<out Any?>? {
        // Reads the array stored under key plus a fixed suffix; optString turns each element into
        // its string form instead of throwing.
        val jsonArray = getJsonArray(s.plus(StringDecoder.decrypt("vKXQQ"))) ?: return null
        val strings = Array<String> (jsonArray.length()){ jsonArray.optString(it) }
        return strings
    }

    fun getLocalizedString(resources: Resources, packageName: String, key: String): String? {
        // A literal value under key wins. Otherwise the alternate value is treated as the name of
        // a string resource in packageName. That resource is formatted with the optional argument
        // array, and the method returns null with a warning when the resource is missing or the
        // arguments do not cover the format's placeholders.
        val bundleString = getBundleString(key)
        if (!TextUtils.isEmpty(bundleString))
            return bundleString
        val altString = getAltString(key)
        if (TextUtils.isEmpty(altString))
            return null
        val localId = resources.getIdentifier(altString,
            StringDecoder.decrypt("vKXQA"), packageName)

        val suffix = StringDecoder.decrypt("vKXQx")
        val tag = StringDecoder.decrypt("vKXQp")
        // getIdentifier returns 0 when no such resource exists.
        if (localId == 0) {
            Log.w(
                tag,
                stripPrefix(key + StringDecoder.decrypt("vKXQi")) + StringDecoder.decrypt("vKXQh") + key + suffix
            )
            return null
        }
        // With no argument array, the resource string is returned unformatted.
        val stringArray = getStringArray(key)
            ?: return resources.getString(localId)
        try {
            return resources.getString(localId, *stringArray)
        } catch (exc: MissingFormatArgumentException) {
            Log.w(
                tag,
                StringBuilder(StringDecoder.decrypt("vKXQT")).append(stripPrefix(key)).append(
                    StringDecoder.decrypt("vKXQq")
                )
                    .append(Arrays.toString(stringArray)).append(suffix).toString(), exc
            )
        }
        return null
    }

    fun getLightSettings(): IntArray? {
        // Expects exactly three elements: a color string for Color.parseColor, then two integers;
        // e.g. ["#FF0000", 100, 200] gives [-65536, 100, 200]. A wrong length or a bad color
        // string is logged and yields null.
        val suffix = StringDecoder.decrypt("vKXP")
        val prefix = StringDecoder.decrypt("vKXe")
        val tag = StringDecoder.decrypt("vKXW")
        val jsonArray = getJsonArray(StringDecoder.decrypt("vKXj")) ?: return null

        val intArray = IntArray(3)
        try {
            if (jsonArray.length() != 3)
                throw JSONException("lightSettings don't have all three fields")

            val color = Color.parseColor(jsonArray.optString(0))
            if (color == -16777216)
                throw IllegalArgumentException("Transparent color is invalid")

            intArray[0] = color
            // optInt yields 0 for a non-numeric entry rather than throwing.
            intArray[1] = jsonArray.optInt(1)
            intArray[2] = jsonArray.optInt(2)
        } catch (e: JSONException) {
            Log.w(tag, StringBuilder(prefix).append(jsonArray).append(suffix).toString())
            return null
        } catch (e: IllegalArgumentException) {
            Log.w(tag, StringBuilder(prefix).append(jsonArray).append(StringDecoder.decrypt("vKXQ4")).append(e.message).append(suffix).toString())
            return null
        }
        return intArray
    }

    fun getVibrateTimings(): LongArray? {
        // Needs at least two elements, each read with optLong, so non-numeric entries become 0;
        // e.g. [0, 250, 100] gives a three-element array, while [] or [5] log a warning and return
        // null.
        val jsonArray = getJsonArray(StringDecoder.decrypt("vKXc")) ?: return null
        var longArray: LongArray? = null
        try {
            if (jsonArray.length() <= 1)
                throw JSONException("vibrateTimings have invalid length")
            longArray = LongArray(jsonArray.length())
            val length = longArray.size

            for (i in 0 until length)
                longArray[i] = jsonArray.optLong(i)

        } catch (e: JSONException) {
            val string =
                StringBuilder(StringDecoder.decrypt("vKXU")).append(jsonArray)
                    .append(StringDecoder.decrypt("vKXf")).toString()
            Log.w(StringDecoder.decrypt("vKXY"), string)
            return null
        } catch (e: NumberFormatException) {
            val string =
                StringBuilder(StringDecoder.decrypt("vKXU")).append(jsonArray)
                    .append(StringDecoder.decrypt("vKXf")).toString()
            Log.w(StringDecoder.decrypt("vKXY"), string)
            return null
        }
        return longArray
    }

    fun filterBundle(): Bundle? {
        // Returns a copy that keeps only keys with the decoded prefix plus one exact key. The
        // wrapped bundle is left unchanged, and iterating the original's key set avoids changing
        // the set being walked.
        val bundle = target as Bundle
        val bundle2 = Bundle(bundle)
        for (str in bundle.keySet()) {
            if (!str.startsWith(StringDecoder.decrypt("vKXo")) &&
                StringDecoder.decrypt("vKXI") != str
            )
                bundle2.remove(str)
        }
        return bundle2
    }

    fun parseResponse(response: HttpResult): JSONObject? {
        // The target holds the request URL, which is used only in log messages.
        val urlString = target as String

        val responseCode = response.code
        val code = StringBuilder(
            StringDecoder.decrypt(
                "vKXN"
            )
        ).append(responseCode).toString()
        val logger: Logger = Logger.DEFAULT
        logger.debug(code)
        // Codes 200 to 203 count as success and the body is parsed as a JSON object; a parse
        // failure logs the URL and body and returns null.
        if (responseCode == 200 || responseCode == 201 || responseCode == 202 ||
            responseCode == 203
        ) {
            val bytes = response.body
            return try {
                JSONObject(bytes)
            } catch (e: Exception) {
                logger.error(
                    StringBuilder(
                        StringDecoder.decrypt(
                            "vKXZ"
                        )
                    ).append(urlString).toString(), e
                )
                logger.error(
                    StringBuilder(StringDecoder.decrypt("vKXJ")).append(bytes).toString(),
                    null
                )
                null
            }
        } else {
            val s4 = StringBuilder(
                StringDecoder.decrypt("vKXn")
            ).append(responseCode)
                .append(StringDecoder.decrypt("vKX5")).append(urlString).toString()
            // Other codes return null, and they are logged only when the logger allows level 6,
            // which is Log.ERROR.
            if (logger.isLoggable(6)) {
                Log.e(StringDecoder.decrypt("vKXa"), s4, null)
            }
            return null
        }
    }

    fun takeInputStream(): InputStream? {
        // Hands the stream over once and clears target, so a second call returns null and this
        // wrapper keeps no reference to it.
        val inputStream = target as InputStream?
        target = null
        return inputStream
    }

    fun enqueueMessage(headers: Headers, payload: ByteArray?) {
        // The path is the decoded prefix followed by the stream method's full name. With a
        // payload, the stream is switched to GET and the encoded payload is appended as the query
        // string. The stream state is then started while holding its lock.
        val prefix: String = StringDecoder.decrypt("vKXB")
        Tracer.startTask()
        try {
            val stream = target as OutboundStream
            var path = "${prefix}${stream.method.fullName}"
            if (payload != null) {
                stream.useGet = true
                path = "$path?${TextEncoding.DEFAULT.encode(payload)}"
            }
            synchronized(stream.state.lock) {
                StreamState.start(stream.state, headers, path)
            }
        } finally {
            Tracer.impl.javaClass
        }
    }
}
