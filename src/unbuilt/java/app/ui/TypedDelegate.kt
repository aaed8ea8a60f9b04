/*
 * Acts as a multi-purpose adapter: one untyped delegate field holds whatever the chosen
 * constructor stored, and each interface method casts it to the type it needs. Only dispatch,
 * onMenuItemSelected and onMenuChanged branch on kind. Every other method assumes the instance was
 * built with a matching delegate, and a mismatch surfaces as ClassCastException. The methods cover
 * image decoding, a service call written into a Parcel, range bookkeeping, JSON serialization,
 * reading cached settings, toolbar menu callbacks, list layout measurements and a MAC provider
 * fallback.
 */
package app.ui

import android.content.ClipDescription
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.util.Log
import android.util.SparseIntArray
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.b1_2
import app.appbar.ToolbarActionBar
import app.bitmaps.BitmapDecoder
import app.client.BaseClient
import app.decoding.DecodeOptions
import app.flags.FlagProvider
import app.formats.DefaultFormats
import app.formats.ImageFormat
import app.image.DecodedImage
import app.image.DisplaySpec
import app.image.EncodedImage
import app.image.StaticImage
import app.input.ContentInfoWrapper
import app.io.JsonReader
import app.jpeg.DecoderBinder
import app.jpeg.DetailedException
import app.json.JsonConfig
import app.json.JsonWriter
import app.list.BaseTask
import app.list.BoundsCallback
import app.list.ItemLayoutParams
import app.location.LocationCallback
import app.location.LocationListener
import app.location2.CacheEntry
import app.location2.CacheOwner
import app.location2.LocationTaskWrapper
import app.location2.ValueCounter
import app.measurement.MultiTypeHolder
import app.menu.MenuBuilder
import app.menu.MenuCallback
import app.menuhost.MenuProvider
import app.notify.Notifier
import app.options.Flag
import app.platform.PlatformBridge
import app.ranges.Range
import app.references.CloseableRef
import app.request.RequestParcel
import app.settings.SettingsStore
import app.strings.StringDecoder
import app.tasks.AppContext
import app.tasks.Tier
import app.util.VersatileHolder
import com.google.android.gms.common.api.internal.j_2
import com.google.android.gms.common.api.internal.k
import com.google.android.gms.common.api.internal.m_2
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.tasks.TaskCompletionSource
import location.api.ListenerHolder
import location.api.ListenerRegistration
import service.ParcelHelper
import service.ResultStub
import service.ServiceClient
import service.ServiceProxy
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.StringWriter
import java.security.GeneralSecurityException
import java.security.Provider
import java.security.Security
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

class TypedDelegate : InstanceFactory,
    MenuCallback, BoundsCallback, ValueCounter, Notifier, ListenerHolder,
    j_2, DecoderBinder, m_2 {

    /**
     * Set once by each constructor and never changed afterwards.
     */
    @JvmField
    val kind: Int

    /**
     * Public and mutable. d swaps it under the instance lock, but direct field writes bypass that
     * lock.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Kind 13 gets an AtomicInteger, 14 a LinkedHashMap, and every other kind a SparseIntArray.
     * addRanges casts delegate to LinkedHashMap, so it needs kind 14 here or a map passed through
     * the value constructor.
     */
    constructor(kind: Int) {
        this.kind = kind
        delegate = when (kind) {
            13 -> AtomicInteger(0)
            14 -> LinkedHashMap<Any?, Any?>()
            else -> SparseIntArray()
        }
    }

    /**
     * Leaves delegate null. marker is never read and only tells this overload apart from the
     * kind-only one.
     */
    constructor(kind: Int, marker: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 5. On API 25 and later the clip parts are wrapped in ContentInfoWrapper; earlier
     * releases use MultiTypeHolder with tag 14.
     */
    constructor(uri: Uri?, description: ClipDescription?, linkUri: Uri?) {
        kind = 5
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            delegate = ContentInfoWrapper(uri, description, linkUri)
        } else {
            delegate = MultiTypeHolder(uri, description, linkUri, 14)
        }
    }

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        delegate = value
    }

    constructor(locationProvider: FlagProvider?) {
        kind = 16
        delegate = LocationTaskWrapper(locationProvider, 4)
    }

    /**
     * Kind 4. The delegate is a File under the store's filesDir, which readCachedSettings later
     * opens.
     */
    constructor(store: SettingsStore) {
        kind = 4
        delegate = File(store.filesDir as File?, StringDecoder.decode("v20Q"))
    }

    /**
     * owner is not stored; the counter becomes the delegate that count forwards to.
     */
    constructor(owner: CacheOwner?, counter: ValueCounter?) {
        kind = 12
        delegate = counter
    }

    /**
     * Dispatches on the parsed format. JPEG is decoded to a bitmap ref by the primary
     * BitmapDecoder and wrapped in a StaticImage with rotation and EXIF orientation. GIF needs
     * both dimensions known before it is delegated. Animated WebP and any other known format go to
     * createDecodedImage, while UNKNOWN throws DetailedException.
     */
    override fun decode(
        imageWrapper: EncodedImage,
        size: Int,
        displaySpec: DisplaySpec?,
        decodeOptions: DecodeOptions
    ): DecodedImage {

        // Metadata is parsed before format is read, and parseMetadata is called again before each
        // metadata getter below.
        imageWrapper.parseMetadata()
        val format: ImageFormat = imageWrapper.format
        val decoderFactory = delegate as VersatileHolder
        val rounded = false
        if (format === DefaultFormats.JPEG) {
            val compressedStream: CloseableRef? =
                (decoderFactory.primary as BitmapDecoder).decodeBitmap(
                    imageWrapper,
                    decodeOptions.bitmapConfig,
                    size,
                    null)
            // If building the StaticImage throws, the ref is closed and the error rethrown, so the
            // bitmap ref does not stay open. On success the local ref is closed after the image
            // has been built.
            val image = try {
                compressedStream!!
                imageWrapper.parseMetadata()
                val rotationAngle = imageWrapper.rotationAngle
                imageWrapper.parseMetadata()
                val exifOrientation = imageWrapper.exifOrientation
                val instanceCount = StaticImage.instanceCount
                StaticImage(
                    compressedStream,
                    displaySpec,
                    rotationAngle,
                    exifOrientation
                ).apply {
                    // is_rounded is written only when StaticImage lists it as a supported extra,
                    // and the value written is always false.
                    if (StaticImage.supportedExtras.contains("is_rounded")) {
                        extras.put("is_rounded", rounded)
                    }
                }
            } catch (e: Throwable) {
                CloseableRef.closeSafely(compressedStream)
                throw e
            }
            compressedStream!!.close()
            return image
        } else if (format === DefaultFormats.GIF) {
            imageWrapper.parseMetadata()
            // A width or height of -1 means the size is unknown, and unknown GIF dimensions end in
            // DetailedException.
            if (imageWrapper.width != -1) {
                imageWrapper.parseMetadata()
                if (imageWrapper.height != -1) {
                    return decoderFactory.createDecodedImage(imageWrapper, decodeOptions)
                }
            }
            throw DetailedException(
                StringDecoder.decode("v20v"),
                imageWrapper
            )
        } else if (format === DefaultFormats.WEBP_ANIMATED) {
            return decoderFactory.createDecodedImage(imageWrapper, decodeOptions)
        } else if (format === ImageFormat.UNKNOWN) {
            throw DetailedException(
                StringDecoder.decode("v20O"),
                imageWrapper
            )
        } else {
            return decoderFactory.createDecodedImage(imageWrapper, decodeOptions)
        }
    }

    /**
     * Writes, in this order: the interface token, a ResultStub wrapping the TaskCompletionSource
     * as the reply binder, the int 1, and then the request. The parcel is sent as transaction 1,
     * and the receiver reads the fields in that same order. The 1 before the request follows the
     * AIDL convention of marking a present Parcelable.
     */
    override fun accept(objectWrapper: Any?, taskCompletionSource1: Any?) {
        val client: BaseClient = objectWrapper as ServiceClient
        val source = taskCompletionSource1 as TaskCompletionSource<*>?
        val request = delegate as RequestParcel
        val resultStub = ResultStub(1, source)
        val proxy = client.getService() as ServiceProxy
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(StringDecoder.decode("v206"))
        val helperVersion = ParcelHelper.version
        parcel.writeStrongBinder(resultStub)
        parcel.writeInt(1)
        request.writeToParcel(parcel, 0)
        proxy.transact(1, parcel)
    }

    /**
     * Indexes each range by its lower bound, then by its upper bound in a TreeMap, so ranges
     * sharing a lower bound stay sorted by upper. A repeated lower and upper pair logs a warning
     * naming the old and new range, and the new range replaces the old. Example: adding [1,5],
     * [1,3] and then [1,5] again leaves key 1 holding uppers 3 and 5, with 5 mapped to the last
     * [1,5].
     */
    fun addRanges(vararg ranges: Range) {
        for (range in ranges) {
            val lower = range.lower
            val upper = range.upper
            val rangesByLower = delegate as LinkedHashMap<Any?, Any?>
            val key: Int = lower
            var upperEndpoints = rangesByLower[key]
            if (upperEndpoints == null) {
                upperEndpoints = TreeMap<Any?, Any?>()
                rangesByLower[key] = upperEndpoints
            }
            val endpoints = upperEndpoints as TreeMap<Any?, Any?>
            if (endpoints.containsKey(upper)) {
                Log.w(
                    StringDecoder.decode("v20w"),
                    StringDecoder.decode("v20K") + endpoints[upper]
                            + StringDecoder.decode("v202") + range
                )
            }
            endpoints[upper] = range
        }
    }

    /**
     * Unwraps the entry's reference and forwards the referent to the wrapped counter; a cleared
     * reference passes null.
     */
    override fun count(objectWrapper: Any?): Int {
        return (delegate as ValueCounter).count((objectWrapper as CacheEntry).reference.get())
    }

    override fun dispatch(callback: Any?) {
        when (kind) {
            // Kind 18 delivers the stored availability, which may be null, to the callback.
            18 -> (callback as LocationCallback).onLocationAvailability(delegate as LocationAvailability?)
            else -> {
                val listener = callback as LocationListener?
                (delegate as ListenerRegistration).listener!!
            }
        }
    }

    /**
     * Synchronized together with zza, so a reader sees either the old k or the new one. Switching
     * to a different instance first calls a() on the current one, and passing the same instance
     * changes nothing.
     */
    @Synchronized
    override fun d(update: k) {
        val current = delegate as k
        if (current !== update) {
            current.a()
            delegate = update
            return
        }
    }

    /**
     * Top edge including the decoration inset and top margin: top 100, inset 8 and margin 4 give
     * 88.
     */
    override fun getTopWithMargin(view: View): Int {
        val marginLayoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        return view.top - (view.layoutParams as ItemLayoutParams).decorInsets.top - marginLayoutParams.topMargin
    }

    /**
     * Writes t with the encoders and null policy from the JsonConfig delegate. finish runs before
     * flush, so closing output reaches the StringWriter before it is read. An IOException is
     * swallowed.
     */
    fun serializeToString(t: Any?): String {
        val stringWriter = StringWriter()
        try {
            val config = delegate as JsonConfig
            val jsonWriter = JsonWriter(
                stringWriter,
                config.objectEncoders,
                config.valueEncoders,
                config.fallbackEncoder,
                config.ignoreNulls
            )
            jsonWriter.add(t)
            jsonWriter.finish()
            jsonWriter.writer.flush()
        } catch (e: IOException) {
            // Whatever was written before the failure is returned.
        }
        return stringWriter.toString()
    }

    /**
     * Each call builds a new MultiTypeHolder from the Context inside the PlatformBridge delegate,
     * a Tier and a Flag both made with 3, and tag 25.
     */
    override fun get(): Any {
        val context = (delegate as PlatformBridge).delegate as Context?
        val tier = Tier(3)
        val flag = Flag(3)
        return MultiTypeHolder(context, tier, flag, 25)
    }

    /**
     * Only kind 1 handles selection. The ActionMenuView's click listener leads to a Toolbar, whose
     * S handler gets the first chance. Only if S declines does the action bar's window callback
     * receive the item, with feature id 0. With no listener, or if both decline, the result is
     * false.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, menuItem: MenuItem): Boolean {
        return when (kind) {
            1 -> {
                val clickListener = (delegate as ActionMenuView).A
                var handled = false
                if (clickListener != null) {
                    val toolbar = (clickListener as AppContext).target as Toolbar
                    val itemInvoked = if (toolbar.S.onMenuItemSelected(menuItem)) {
                        true
                    } else {
                        val toolbarListener = toolbar.U
                        if (toolbarListener != null) {
                            val actionBar = (toolbarListener as AppContext).target as ToolbarActionBar
                            actionBar.windowCallback.onMenuItemSelected(0, menuItem)
                        } else {
                            false
                        }
                    }
                    if (itemInvoked) {
                        handled = true
                    }
                }
                handled
            }
            else -> false
        }
    }

    /**
     * Returns the whole file parsed as a JSONObject. It returns null when the file is missing or
     * when reading or parsing fails. The finally block closes the stream in all cases, including
     * the missing-file path where the stream is still null.
     */
    fun readCachedSettings(): JSONObject? {
        val tag = StringDecoder.decode("v203")
        val settingsTag = StringDecoder.decode("v20F")
        if (Log.isLoggable(settingsTag, Log.DEBUG)) {
            Log.d(settingsTag, StringDecoder.decode("v20V"))
        }
        var inputStream: FileInputStream? = null
        try {
            val settingsFile = delegate as File
            if (!settingsFile.exists()) {
                if (Log.isLoggable(settingsTag, Log.VERBOSE)) {
                    Log.v(settingsTag, "Settings file does not exist.")
                }
                return null
            }
            inputStream = FileInputStream(settingsFile)
            val jsonString: String = JsonReader.readText(inputStream)
            return JSONObject(jsonString)
        } catch (e: Exception) {
            Log.e(settingsTag, "Failed to fetch cached settings", e)
        } finally {
            JsonReader.closeQuietly(inputStream, tag)
        }
        return null
    }

    /**
     * Kind 1 forwards to the ActionMenuView's callback when it is set. Other kinds treat delegate
     * as a Toolbar. Menu providers hear of the change only when there is no presenter or its
     * overflow is not showing. The d0 relay, when set, is notified either way.
     */
    override fun onMenuChanged(menu: MenuBuilder) {
        when (kind) {
            1 -> {
                val callback = (delegate as ActionMenuView).v
                callback?.onMenuChanged(menu)
            }
            else -> {
                val toolbar = delegate as Toolbar
                val presenter = toolbar.a.t
                if (presenter == null || !presenter.isOverflowShowing()) {
                    // Iterating a CopyOnWriteArrayList walks a snapshot, so providers added or
                    // removed during the loop do not break it.
                    for (provider in toolbar.S.providers as CopyOnWriteArrayList<MenuProvider>) {
                        (provider as b1_2).a.t(menu)
                    }
                }
                val relay = toolbar.d0
                relay?.notifyMenuChanged(menu)
            }
        }
    }

    override fun getItemCount(): Int {
        return (delegate as BaseTask).topPadding()
    }

    /**
     * Space above the bottom padding: height 500 and bottom padding 20 give 480.
     */
    override fun getAvailableSpace(): Int {
        val task = delegate as BaseTask
        return task.height - task.bottomPadding()
    }

    /**
     * Looks up three named security providers in a fixed order, skips any that are not installed,
     * and returns the first Mac the CryptoEngine delegate can create with one of them. The first
     * failure is kept as the cause. If none succeed, a GeneralSecurityException is thrown, and if
     * no provider is installed its cause is null.
     */
    @Throws(GeneralSecurityException::class)
    override fun getInstance(algorithm: String?): Any? {
        val providerNames = arrayOf(
            StringDecoder.decode("v20p"),
            StringDecoder.decode("v20A"),
            StringDecoder.decode("v20x")
        )
        val providers: ArrayList<Provider> = ArrayList()
        var index = 0
        while (index < 3) {
            val provider: Provider? = Security.getProvider(providerNames[index])
            if (provider != null) {
                providers.add(provider)
            }
            ++index
        }
        var firstError: Exception? = null
        for (provider in providers) {
            try {
                return (delegate as CryptoEngine).getMac(algorithm, provider)
            } catch (e: Exception) {
                if (firstError == null) {
                    firstError = e
                }
            }
        }
        throw GeneralSecurityException(StringDecoder.decode("v20i"), firstError)
    }

    override fun getChildAt(index: Int): View? {
        return (delegate as BaseTask).childAt(index)
    }

    /**
     * Bottom edge including the decoration inset and bottom margin: bottom 200, inset 8 and margin
     * 4 give 212.
     */
    override fun getBottomWithMargin(view: View): Int {
        val marginLayoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        return view.bottom + (view.layoutParams as ItemLayoutParams).decorInsets.bottom + marginLayoutParams.bottomMargin
    }

    /**
     * Shares the instance lock with d, so it never sees a swap half-done.
     */
    @Synchronized
    override fun zza(): k? {
        return delegate as k?
    }

    override fun zzc() {
    }

    companion object {
        // Counts how often a running column index wraps at perRow over total steps.
        @JvmStatic
        fun countRows(total: Int, perRow: Int): Int {
            var column = 0
            var rows = 0
            for (step in 0 until total) {
                if (++column == perRow) {
                    rows++
                    column = 0
                } else if (column > perRow) {
                    rows++
                    column = 1
                }
            }
            // With perRow 3 and total 7, column wraps twice and ends at 1, and 1 + 1 does not
            // exceed 3, so the result is 2. With perRow 0 or less, every step counts a row and
            // this check adds one more, so total 2 gives 3 and total 0 gives 1.
            return if (column + 1 > perRow) rows + 1 else rows
        }
    }
}
