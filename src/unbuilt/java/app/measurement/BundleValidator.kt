/*
 * Validates, sanitizes and reshapes the Bundles that carry events, parameters and user properties,
 * and answers questions about the device and the app's environment. The name checks (isValid...,
 * isNotReserved, isWithinLength) feed the validate... methods, which return numeric error codes.
 * validateParam, validateBundle and sanitizeEventParams turn those codes into removed keys plus
 * one error record, written through putLongIfAbsent and putErrorInfo. normalizeValue,
 * sanitizeParamValue and sanitizeBundle coerce values to the Long, Double, String and Bundle-array
 * forms that putObjectValue can store. Instance fields cache the SecureRandom, the native helper,
 * the measurement status and a package version, and the send...Result methods wrap one value in a
 * Bundle for a receiver.
 */
package app.measurement

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import android.os.ext.SdkExtensions
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.p_2
import app.connect.Preconditions
import app.events.ConnectionState
import app.nativehelper.NativeHelper
import app.nativeimpl.NativeImplementation
import app.platform.PackageQueryProvider
import app.sdkinfo.ExtensionVersion
import app.sdkinfo.SdkVersion
import app.strings.StringDecoder
import com.facebook.imagepipeline.nativecode.b_2
import com.google.android.gms.internal.measurement.n0_2
import java.io.ByteArrayInputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import java.util.Random
import java.util.TreeSet
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Pattern
import javax.security.auth.x500.X500Principal

class BundleValidator(appContext: AppContext) : BaseComponent(appContext) {

    companion object {
        /**
         * Prefixes that isNotReserved rejects for every kind of name, before any per-call reserved
         * list is consulted.
         */
        @JvmField
        val reservedPrefixes: Array<String> = arrayOf(
            StringDecoder.decode("vKtF"),
            StringDecoder.decode("vKtw"),
            StringDecoder.decode("vKt3")
        )

        /**
         * A one-entry name list kept next to the prefixes; none of the methods in this class reads
         * it.
         */
        @JvmField
        val reservedNames: Array<String> = arrayOf(
            StringDecoder.decode("vKtV")
        )

        /**
         * Returns the value unchanged when its code-point count is within maxLength. Otherwise it
         * either cuts the value to maxLength code points and appends a decoded suffix, or returns
         * null. Counting code points means a surrogate pair counts as one. For example, maxLength
         * 3 and "abcdef" give "abc" plus the suffix when addSuffix is true, and null when it is
         * false.
         */
        @JvmStatic
        fun truncateString(maxLength: Int, value: String?, addSuffix: Boolean): String? {
            if (value == null) {
                return null
            }
            // offsetByCodePoints below keeps a surrogate pair whole, so the cut never splits a
            // character.
            return if (value.codePointCount(0, value.length) <= maxLength) {
                value
            } else {
                if (addSuffix) {
                    value.substring(0, value.offsetByCodePoints(0, maxLength)) + StringDecoder.decode("vKt9")
                } else {
                    null
                }
            }
        }

        /**
         * Reports whether the service component named by the decoded string is declared in this
         * app and enabled. A missing component throws NameNotFoundException and is reported as
         * false; a null package manager also yields false.
         */
        @JvmStatic
        fun isServiceEnabled(context: Context): Boolean {
            val serviceName = StringDecoder.decode("vKtp")
            try {
                val serviceInfo = context.packageManager?.getServiceInfo(ComponentName(context, serviceName), 0)
                return serviceInfo != null && serviceInfo.enabled
            } catch (e: PackageManager.NameNotFoundException) {
                return false
            }
        }

        /**
         * The setting read here holds either a decoded wildcard value that admits every package,
         * or a list that the decoded pattern splits into package names. A null packageName matches
         * only if the split list itself contains null, which a split never produces.
         */
        @JvmStatic
        fun isAllowedPackage(packageName: String?): Boolean {
            val allowed = AppSettings.valuePairTwo.get(null) as String
            return allowed == StringDecoder.decode("vKti") ||
                Arrays.asList(*Pattern.compile(StringDecoder.decode("vKth")).split(allowed))
                    .contains(packageName)
        }

        /**
         * Null and empty values are rejected first, so the !! below cannot fail.
         */
        @JvmStatic
        fun startsWithPrefix(value: String?): Boolean {
            return !TextUtils.isEmpty(value) && value!!.startsWith(StringDecoder.decode("vKtT"))
        }

        /**
         * Uses Objects.equals, so a null value matches a null entry in values. The array itself
         * must not be null.
         */
        @JvmStatic
        fun containsString(value: String?, values: Array<String>): Boolean {
            Preconditions.checkNotNull(values)
            for (candidate in values) {
                if (Objects.equals(value, candidate)) {
                    return true
                }
            }
            return false
        }

        /**
         * Flattens a Parcelable into raw parcel bytes. The Parcel is recycled in finally, so it
         * goes back to the pool even when writeToParcel throws.
         */
        @JvmStatic
        fun marshallParcelable(parcelable: Parcelable?): ByteArray? {
            if (parcelable == null) {
                return null
            }
            val obtain = Parcel.obtain()
            try {
                parcelable.writeToParcel(obtain, 0)
                return obtain.marshall()
            } finally {
                obtain.recycle()
            }
        }

        /**
         * Converts each RawEvent into its own Bundle, in list order. A null list gives an empty
         * list rather than null. Required fields are always written. The trigger, timed-out,
         * triggered and expired event names are written only when those events are present, and
         * their params only when non-null. The property value must be non-null, or checkNotNull
         * throws.
         */
        @JvmStatic
        fun toBundles(events: List<RawEvent>?): ArrayList<Bundle> {
            if (events == null) {
                return ArrayList(0)
            }
            val bundles = ArrayList<Bundle>(events.size)
            for (rawEvent in events) {
                val bundle = Bundle()
                bundle.putString(StringDecoder.decode("vKtq"), rawEvent.appId)
                bundle.putString(StringDecoder.decode("vKtR"), rawEvent.origin)
                bundle.putLong(StringDecoder.decode("vKtL"), rawEvent.creationTimestamp)
                val property = rawEvent.property
                bundle.putString(StringDecoder.decode("vKtE"), property.name)
                val value = property.getValue()
                Preconditions.checkNotNull(value)
                // SchemaUtils chooses the typed put for the property value; this class does not
                // store it under a key itself.
                SchemaUtils.putObjectInBundle(bundle, value)
                bundle.putBoolean(StringDecoder.decode("vKtC"), rawEvent.active)
                val triggerEventName = rawEvent.triggerEventName
                if (triggerEventName != null) {
                    bundle.putString(StringDecoder.decode("vKtu"), triggerEventName)
                }
                val timedOutEvent = rawEvent.timedOutEvent
                if (timedOutEvent != null) {
                    bundle.putString(StringDecoder.decode("vKtr"), timedOutEvent.name)
                    val timedOutParams = timedOutEvent.params
                    if (timedOutParams != null) {
                        bundle.putBundle(StringDecoder.decode("vKtc"), timedOutParams.toBundle())
                    }
                }
                bundle.putLong(StringDecoder.decode("vKtU"), rawEvent.triggerTimeout)
                val triggeredEvent = rawEvent.triggeredEvent
                if (triggeredEvent != null) {
                    bundle.putString(StringDecoder.decode("vKtf"), triggeredEvent.name)
                    val triggeredParams = triggeredEvent.params
                    if (triggeredParams != null) {
                        bundle.putBundle(StringDecoder.decode("vKtY"), triggeredParams.toBundle())
                    }
                }
                // The property's own timestamp is stored separately from the event's
                // creationTimestamp above.
                bundle.putLong(StringDecoder.decode("vKtN"), property.timestamp)
                bundle.putLong(StringDecoder.decode("vKtn"), rawEvent.timeToLive)
                val expiredEvent = rawEvent.expiredEvent
                if (expiredEvent != null) {
                    bundle.putString(StringDecoder.decode("vKt5"), expiredEvent.name)
                    val expiredParams = expiredEvent.params
                    if (expiredParams != null) {
                        bundle.putBundle(StringDecoder.decode("vKta"), expiredParams.toBundle())
                    }
                }
                bundles.add(bundle)
            }
            return bundles
        }

        /**
         * Same check as isServiceEnabled, but for the receiver class named in the call; a missing
         * receiver reports false.
         */
        @JvmStatic
        fun isReceiverEnabled(context: Context): Boolean {
            Preconditions.checkNotNull(context)
            try {
                val receiverInfo = context.packageManager?.getReceiverInfo(
                    ComponentName(context, "com.google.android.gms.measurement.AppMeasurementReceiver"),
                    0
                )
                return receiverInfo != null && receiverInfo.enabled
            } catch (e: PackageManager.NameNotFoundException) {
                return false
            }
        }

        /**
         * Copies the session's name, class name and id into the bundle when both are present, and
         * the bundle either lacks the class key or overwrite is set. Null name or class fields
         * remove their keys instead of storing null. With a null session and overwrite set, all
         * three keys are cleared. When the bundle already has the class key and overwrite is
         * false, nothing changes.
         */
        @JvmStatic
        fun putUserProperty(session: EventSession?, bundle: Bundle?, overwrite: Boolean) {
            val idKey = StringDecoder.decode("vKtZ")
            val nameKey = StringDecoder.decode("vKtJ")
            val classKey = StringDecoder.decode("vKto")
            var shouldClear = overwrite
            if ((bundle != null && session != null)) {
                if (!bundle.containsKey(classKey) || shouldClear) {
                    val name = session.name
                    if (name != null) {
                        bundle.putString(nameKey, name)
                    } else {
                        bundle.remove(nameKey)
                    }
                    val className = session.className
                    if (className != null) {
                        bundle.putString(classKey, className)
                    } else {
                        bundle.remove(classKey)
                    }
                    bundle.putLong(idKey, session.id)
                    return
                }
                // Reaching this line means a non-null session was skipped. The clearing branch
                // below also requires a null session, so it cannot run either way.
                shouldClear = false
            }
            if ((bundle != null && session == null) && shouldClear) {
                bundle.remove(nameKey)
                bundle.remove(classKey)
                bundle.remove(idKey)
            }
        }

        /**
         * Bundle.getLong returns 0 for a missing key, so the code is written when the key is
         * absent or zero. This keeps the first error code recorded on a bundle: a later call
         * leaves it in place and returns false. putErrorInfo relies on that false to skip its
         * extra fields.
         */
        @JvmStatic
        fun putLongIfAbsent(code: Int, bundle: Bundle?): Boolean {
            if (bundle != null) {
                val key = StringDecoder.decode("vKtI")
                if (bundle.getLong(key) == 0L) {
                    bundle.putLong(key, code.toLong())
                    return true
                }
            }
            return false
        }

        /**
         * Names not starting with '_' pass, and so does the one underscore name equal to the
         * decoded constant. An empty name makes checkNotEmpty throw before name[0] is read.
         */
        @JvmStatic
        fun isValidParamName(name: String): Boolean {
            Preconditions.checkNotEmpty(name)
            val first = name[0]
            return first != '_' || name == StringDecoder.decode("vKtk")
        }

        /**
         * Builds an error bundle with the code, plus the optional name/value pair when both parts
         * are non-empty, and sends it as one event through the connection. Only codes 2, 6 and 7
         * also carry the length. For example, code 6 with length 30 adds a long 30.
         */
        @JvmStatic
        fun sendAnalyticsEvent(
            connection: ConnectionState,
            appId: String?,
            errorCode: Int,
            paramName: String?,
            paramValue: String?,
            length: Int
        ) {
            val bundle = Bundle()
            putLongIfAbsent(errorCode, bundle)
            if (!TextUtils.isEmpty(paramName) && !TextUtils.isEmpty(paramValue)) {
                bundle.putString(paramName, paramValue)
            }
            if (errorCode == 6 || errorCode == 7 || errorCode == 2) {
                bundle.putLong(StringDecoder.decode("vKtA"), length.toLong())
            }
            connection.sendEvent(appId, StringDecoder.decode("vKtx"), bundle)
        }

        /**
         * True for arrays whose runtime component type is Parcelable or a subtype, for any
         * ArrayList whatever it holds, and for Bundle. Callers use this to route values into
         * nested-bundle handling.
         */
        @JvmStatic
        fun isBundleLike(obj: Any?): Boolean {
            return (obj is Array<*> && obj.isArrayOf<Parcelable>()) || obj is ArrayList<*> || obj is Bundle
        }

        /**
         * Tries MessageDigest.getInstance twice and returns null when both attempts fail, so
         * callers must handle null.
         */
        @JvmStatic
        fun createMd5Digest(): MessageDigest? {
            for (attempt in 0..1) {
                try {
                    val instance = MessageDigest.getInstance("MD5")
                    if (instance != null) {
                        return instance
                    }
                } catch (e: NoSuchAlgorithmException) {
                }
            }
            return null
        }

        /**
         * Reads the bytes as a big-endian unsigned number, using only the last 8 bytes. For
         * example, [0x01, 0x02, 0x03] gives 0x010203 = 66051. With 10 bytes, the loop stops once
         * index drops below 2, so bytes 0 and 1 are ignored. An empty array fails checkState.
         */
        @JvmStatic
        fun bytesToLong(bytes: ByteArray): Long {
            Preconditions.checkNotNull(bytes)
            Preconditions.checkState(bytes.size > 0)
            var result = 0L
            for (index in bytes.size - 1 downTo 0) {
                if (index < bytes.size - 8) {
                    break
                }
                // Masking with 255 removes the sign extension of Kotlin's signed Byte before the
                // shift.
                result = result or (((bytes[index].toInt() and 255).toLong()) shl (((bytes.size - 1) - index) * 8))
            }
            return result
        }

        /**
         * Returns 0 below Android R, or when extension 30 reports version 3 or lower. Only
         * otherwise is extension 1000000 queried, which keeps the query off devices where the
         * first check fails.
         */
        @JvmStatic
        fun getSdkExtensionVersion(): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(30) > 3) {
                SdkExtensions.getExtensionVersion(1000000)
            } else 0
        }
    }

    /**
     * Created lazily by getSecureRandom and reused after that.
     */
    @JvmField
    var random: SecureRandom? = null

    /**
     * Bumped on each call to nextUniqueId that takes the random path, and added to the random
     * value it returns.
     */
    @JvmField
    var eventCounter = 0

    /**
     * Set only when getNativeHelper finds an implementation. A null value means either not tried
     * yet or not available, and both cause a fresh attempt on the next call.
     */
    @JvmField
    var nativeHelper: NativeHelper? = null

    /**
     * Cached result of the status query in getServiceFlags. Null means no answer has been stored;
     * a failed query stores false.
     */
    @JvmField
    var measurementEnabled: Boolean? = null

    /**
     * Stores the package version code divided by 1000, or 0 when the package is missing. Once set,
     * it is never re-read.
     */
    @JvmField
    var cachedGmsVersion: Int? = null

    /**
     * Source of sequential ids in nextUniqueId once it holds a nonzero value. This class never
     * moves it away from 0 itself; compareAndSet only turns -1 into 1.
     */
    @JvmField
    val nonceCounter = AtomicLong(0)

    /**
     * For each bundle, counts parameter names that pass isValidParamName and are not view names,
     * in sorted key order. Every key past maxEntries is removed, and code 28 is recorded once
     * through putLongIfAbsent. With maxEntries 2 and countable keys a, b, c, d, keys c and d are
     * dropped. Every element must be a Bundle, because the cast throws otherwise.
     */
    fun logOverflowBundles(parcelables: Array<Parcelable>, maxEntries: Int) {
        Preconditions.checkNotNull(parcelables)
        for (parcelable in parcelables) {
            val bundle = parcelable as Bundle
            var count = 0
            var loggedOverflow = false
            // Iterates a sorted copy so removing keys during the loop is allowed, and so the keys
            // kept are always the alphabetically first ones.
            for (name in TreeSet(bundle.keySet())) {
                if (isValidParamName(name) && !containsString(name, SchemaUtils.viewNames)) {
                    count++
                    if (count > maxEntries) {
                        val app = host as AppContext
                        val formatter = app.formatter
                        // When the config check on trueFlagEighteen is on, only the first
                        // overflowing key per bundle is logged; when it is off, every overflowing
                        // key is logged.
                        if (!app.config.isEnabled(null, AppSettings.trueFlagEighteen) || !loggedOverflow) {
                            val logger = app.logger
                            AppContext.checkInitialized(logger)
                            logger.warningLog.logArgs(formatter.formatParamName(name), formatter.formatBundle(bundle), StringBuilder(60 + maxEntries.toString().length).append(StringDecoder.decode("vKt1")).append(maxEntries).append(StringDecoder.decode("vKtB")).toString())
                        }
                        putLongIfAbsent(28, bundle)
                        bundle.remove(name)
                        loggedOverflow = true
                    }
                }
            }
        }
    }

    /**
     * Null values, Long, Float, Int, Byte, Short, Boolean and Double always pass. Strings, Chars
     * and CharSequences pass only if their code-point count is within maxLength. Every other type,
     * including Bundles and arrays, fails. For example, with maxLength 36 a 40-code-point string
     * is logged and rejected.
     */
    fun checkValueLength(type: String?, name: String?, maxLength: Int, value: Any?): Boolean {
        if (value != null && value !is Long && value !is Float && value !is Int && value !is Byte && value !is Short && value !is Boolean) {
            if (value is Double) {
                return true
            }
            if (value !is String && value !is Char && value !is CharSequence) {
                return false
            }
            val text = value.toString()
            if (text.codePointCount(0, text.length) > maxLength) {
                val logger = (host as AppContext).logger
                AppContext.checkInitialized(logger)
                logger.valueWarningLog.logFormat(StringDecoder.decode("vKtg"), type, name, text.length)
                return false
            }
        }
        return true
    }

    /**
     * Copies only keys that globalData lacks, so existing global values are never overwritten.
     * Values go through putObjectValue, which stores only Long, String, Double and Bundle arrays
     * and logs any other type instead.
     */
    fun copyMissingKeys(globalData: Bundle, newData: Bundle?) {
        if (newData == null) {
            return
        }
        for (key in newData.keySet()) {
            if (!globalData.containsKey(key)) {
                val validator = (host as AppContext).validator
                AppContext.checkComponent(validator)
                validator.putObjectValue(key, globalData, newData.get(key))
            }
        }
    }

    /**
     * Validates a nested bundle in place: keys with bad names or values are removed and an error
     * code is recorded. On the newer path, at most maxParams countable keys survive. Exempt keys
     * skip both name checks, and skipParamNameCheck skips only the first. A value that is itself
     * bundle-like gets code 22, so nesting deeper than one level is not allowed.
     */
    fun validateBundle(
        eventName: String?,
        paramName: String?,
        bundle: Bundle?,
        exemptKeys: List<String>?,
        skipParamNameCheck: Boolean
    ) {
        if (bundle == null) {
            return
        }
        val app = host as AppContext
        val config = app.config
        val logger = app.logger
        val formatter = app.formatter
        val validator = (config.host as AppContext).validator
        AppContext.checkComponent(validator)
        // The validator reached through config may be a different instance from this one. Its
        // version decides the limit: 35 countable keys, or 0 on older versions.
        val maxParams = if (validator.isVersionAtLeast(231100000)) 35 else 0
        var loggedOverflow = false
        var paramCount = 0
        for (key in TreeSet(bundle.keySet())) {
            var nameError: Int
            if (exemptKeys != null && exemptKeys.contains(key)) {
                nameError = 0
            } else {
                nameError = 0
                if (!skipParamNameCheck) {
                    nameError = validateParamName(key)
                }
                if (nameError == 0) {
                    nameError = validateEventParamName(key)
                }
            }
            if (nameError != 0) {
                // The key is passed as the value only for code 3, so putErrorInfo records the
                // length of a rejected name. Other name errors record no length.
                putErrorInfo(bundle, nameError, key, if (nameError == 3) key else null)
                bundle.remove(key)
                continue
            }
            val valueError: Int
            if (isBundleLike(bundle.get(key))) {
                AppContext.checkInitialized(logger)
                logger.valueWarningLog.logFormat(StringDecoder.decode("vKt0"), eventName, paramName, key)
                valueError = 22
            } else {
                valueError = validateParam(eventName, key, bundle.get(key), bundle, exemptKeys, skipParamNameCheck, false)
            }
            // An error on the one key equal to the decoded constant is not removed here;
            // processing continues with counting.
            if (valueError != 0 && StringDecoder.decode("vKtz") != key) {
                putErrorInfo(bundle, valueError, key, bundle.get(key))
                bundle.remove(key)
                continue
            }
            if (isValidParamName(key) && !containsString(key, SchemaUtils.viewNames)) {
                paramCount++
                if (!isVersionAtLeast(231100000)) {
                    AppContext.checkInitialized(logger)
                    logger.warningLog.logArgs(formatter.formatEventName(eventName), formatter.formatBundle(bundle), StringDecoder.decode("vKts"))
                    putLongIfAbsent(23, bundle)
                    bundle.remove(key)
                } else if (paramCount > maxParams) {
                    if (!app.config.isEnabled(null, AppSettings.trueFlagEighteen) || !loggedOverflow) {
                        AppContext.checkInitialized(logger)
                        logger.warningLog.logArgs(formatter.formatEventName(eventName), formatter.formatBundle(bundle), StringBuilder(55 + maxParams.toString().length).append(StringDecoder.decode("vKtM")).append(maxParams).append(StringDecoder.decode("vKtH")).toString())
                    }
                    putLongIfAbsent(28, bundle)
                    bundle.remove(key)
                    loggedOverflow = true
                }
            }
        }
    }

    /**
     * Records the error code and, only if this was the first error on the bundle, the offending
     * name cut to 40 code points with the suffix. For String or CharSequence values it also
     * records the value's UTF-16 length. A second error therefore changes nothing.
     */
    fun putErrorInfo(bundle: Bundle, errorCode: Int, name: String?, value: Any?) {
        if (putLongIfAbsent(errorCode, bundle)) {
            bundle.putString(
                StringDecoder.decode("vKtS"),
                truncateString(40, name, true)
            )
            if (value != null && (value is String || value is CharSequence)) {
                bundle.putLong(
                    StringDecoder.decode("vKtb"),
                    value.toString().length.toLong()
                )
            }
        }
    }

    /**
     * Chooses the label used in the length warning by the attribute name, and maps the check to 0
     * on success or 7 on failure. The limit comes from getMaxLength.
     */
    fun checkAttribute(obj: Any?, name: String): Int {
        return if (StringDecoder.decode("vKtD") == name) {
            if (checkValueLength(StringDecoder.decode("vKt7"), name, getMaxLength(name), obj)) 0 else 7
        } else if (checkValueLength(StringDecoder.decode("vKtl"), name, getMaxLength(name), obj)) 0 else 7
    }

    /**
     * While nonceCounter is still 0, returns a value from a Random seeded with nanoTime XOR
     * currentTimeMillis, plus the incremented eventCounter, and leaves nonceCounter unchanged.
     * Once nonceCounter is nonzero, returns its current value and increments it. A stored -1 is
     * replaced with 1 first, so that path returns 1 instead.
     */
    fun nextUniqueId(): Long {
        if (nonceCounter.get() == 0L) {
            // The lock keeps eventCounter increments from racing between threads on the random
            // path.
            synchronized(nonceCounter) {
                val nanoTime = System.nanoTime()
                val currentTime = System.currentTimeMillis()
                val randomValue = Random(nanoTime xor currentTime).nextLong()
                eventCounter++
                return (randomValue + eventCounter.toLong())
            }
        }
        synchronized(nonceCounter) {
            nonceCounter.compareAndSet(-1L, 1L)
            return nonceCounter.andIncrement
        }
    }

    /**
     * Chooses an implementation once and caches it. Extension version 5 or higher on SDK 33+ uses
     * NativeImplementation. On SDK 31 or 32, extension version 9 or higher tries the p_2 factory
     * instead. A NoClassDefFoundError from the factory is logged and treated as no implementation,
     * and any other device gets none. A null result is not cached, so the whole selection runs
     * again on the next call.
     */
    fun getNativeHelper(): NativeHelper? {
        if (nativeHelper == null) {
            val context = (host as AppContext).context
            val builder = StringBuilder(StringDecoder.decode("vKtd"))
            val sdkInt = Build.VERSION.SDK_INT
            val sdkVersion = SdkVersion.instance
            val message = builder.append(if (sdkInt >= 33) sdkVersion.version() else 0).toString()
            val tag = StringDecoder.decode("vKtm")
            Log.d(tag, message)
            val version = if (sdkInt >= 33) sdkVersion.version() else 0
            val implementation: b_2?
            if (version >= 5) {
                implementation = NativeImplementation(context, 1)
            } else {
                val extensionVersion = ExtensionVersion.instance
                // The extension version is read only on SDK 31 and 32; on every other level it
                // counts as 0 here.
                if ((if (sdkInt != 31 && sdkInt != 32) 0 else extensionVersion.version()) >= 9) {
                    val factory = p_2(context, 1)
                    val created: Any? = try {
                        factory.invoke(context)
                    } catch (e: NoClassDefFoundError) {
                        val currentSdkInt = Build.VERSION.SDK_INT
                        Log.d(tag, StringBuilder(StringDecoder.decode("vKtX")).append(if (currentSdkInt == 31 || currentSdkInt == 32) extensionVersion.version() else 0).toString())
                        null
                    }
                    implementation = created as b_2?
                } else {
                    implementation = null
                }
            }

            nativeHelper = if (implementation != null) NativeHelper(implementation) else null
        }
        return nativeHelper
    }

    /**
     * Returns a bit set of reasons the service cannot be used, or 1 when none apply. Bits: 4 below
     * R, 8 when extension 30 is below 4, 16 when the extension version is under the configured
     * minimum, 2 when the permission is missing, 64 when measurement is disabled. For example,
     * below R without the permission gives 4 | 2 = 6. A package outside the allowed list gets 0.
     */
    fun getServiceFlags(): Long {
        ensureReady()
        val app = host as AppContext
        val identity = app.getIdentity()
        val logger = app.logger
        if (!isAllowedPackage(identity.getAppId())) {
            return 0L
        }
        // These three cases are exclusive: only the first matching one sets a bit, and the
        // extension queries run only on R and above.
        var flags = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) 4L else if (SdkExtensions.getExtensionVersion(30) < 4) 8L else if (getSdkExtensionVersion() < AppSettings.sevenSetting.get(null) as Int) 16L else 0L
        if (!hasPermission(StringDecoder.decode("vKtP"))) {
            flags = flags or 2L
        }
        // The status query runs only when no other reason was found, because it may block for up
        // to 10 seconds.
        if (flags == 0L) {
            var enabled: Boolean
            if (measurementEnabled == null) {
                val helper = getNativeHelper()
                // Without a helper, enabled stays false and measurementEnabled stays null, so the
                // query is tried again on the next call.
                enabled = false
                if (helper != null) {
                    val future = helper.requestStatus()
                    var status: Int? = null
                    try {
                        // A status of exactly 1 counts as enabled; null or any other value is
                        // stored as false.
                        status = future.get(10000L, TimeUnit.MILLISECONDS) as Int?
                        measurementEnabled = status != null && status == 1
                    } catch (e: CancellationException) {
                        // Each failure of the future (cancelled, failed, interrupted or timed out)
                        // is logged and cached as disabled, so it is not retried.
                        AppContext.checkInitialized(logger)
                        logger.internalWarningLog.logArg(e, StringDecoder.decode("vKte"))
                        measurementEnabled = false
                    } catch (e: ExecutionException) {
                        AppContext.checkInitialized(logger)
                        logger.internalWarningLog.logArg(e, StringDecoder.decode("vKte"))
                        measurementEnabled = false
                    } catch (e: InterruptedException) {
                        AppContext.checkInitialized(logger)
                        logger.internalWarningLog.logArg(e, StringDecoder.decode("vKte"))
                        measurementEnabled = false
                    } catch (e: TimeoutException) {
                        AppContext.checkInitialized(logger)
                        logger.internalWarningLog.logArg(e, StringDecoder.decode("vKte"))
                        measurementEnabled = false
                    }
                    AppContext.checkInitialized(logger)
                    logger.verboseLog.logArg(status, StringDecoder.decode("vKtW"))
                    enabled = measurementEnabled!!
                }
            } else {
                enabled = measurementEnabled!!
            }
            if (!enabled) {
                flags = flags or 64L
            }
        }
        // A result of 1 means usable; 0 is only returned above, for packages outside the allowed
        // list.
        return if (flags == 0L) 1L else flags
    }

    /**
     * Checks the permission for the calling process or this app. 0 is
     * PackageManager.PERMISSION_GRANTED. A denial is logged at debug level and returns false.
     */
    fun hasPermission(permission: String): Boolean {
        ensureReady()
        val app = host as AppContext
        return if (PackageQueryProvider.getQuery(app.context).context.checkCallingOrSelfPermission(permission) == 0) {
            true
        } else {
            val logger = app.logger
            AppContext.checkInitialized(logger)
            logger.debugLog.logArg(permission, StringDecoder.decode("vKtj"))
            false
        }
    }

    /**
     * A non-empty appId is enough to return true. Without one, the value must be non-empty and
     * equal to the configured string read under the decoded key.
     */
    fun matchesAppId(value: String?, appId: String?): Boolean {
        return if (!TextUtils.isEmpty(appId)) {
            true
        } else if (TextUtils.isEmpty(value)) {
            false
        } else {
            (host as AppContext).config.getConfigString(StringDecoder.decode("vKtQ4")).equals(value)
        }
    }

    /**
     * Stores only Long, String, Double and arrays whose runtime type is Bundle[]. Any other type,
     * including null, is logged and dropped, but only when key is non-null; otherwise it is
     * dropped silently. A null bundle is ignored.
     */
    fun putObjectValue(key: String?, bundle: Bundle?, obj: Any?) {
        if (bundle == null) {
            return
        }
        if (obj is Long) {
            bundle.putLong(key, obj.toLong())
        } else if (obj is String) {
            bundle.putString(key, obj.toString())
        } else if (obj is Double) {
            bundle.putDouble(key, obj.toDouble())
        } else if (obj is Array<*> && obj.isArrayOf<Bundle>()) {
            @Suppress("UNCHECKED_CAST")
            val parcelableArray = obj as Array<Parcelable>
            bundle.putParcelableArray(key, parcelableArray)
        } else if (key != null) {
            val typeName = obj?.javaClass?.simpleName
            val app = host as AppContext
            val logger = app.logger
            AppContext.checkInitialized(logger)
            logger.valueWarningLog.logArgs(app.formatter.formatParamName(key), typeName, StringDecoder.decode("vKtG"))
        }
    }

    /**
     * The name equal to the decoded constant gets truncation with a suffix; every other name gets
     * null once it is over its limit. Both use getMaxLength, and neither allows nested bundles.
     */
    fun sanitizeValue(value: Any?, name: String?): Any? {
        return when {
            StringDecoder.decode("vKt8") == name -> normalizeValue(getMaxLength(name), value, true, false)
            else -> normalizeValue(getMaxLength(name), value, false, false)
        }
    }

    /**
     * Converts a value to a stored type. Long and Double pass through, Int, Byte and Short widen
     * to Long, Boolean becomes 1 or 0, and Float becomes Double. Text is truncated with
     * truncateString. Arrays of Bundles are sanitized element by element, dropping non-Bundles and
     * bundles that end up empty, but only when allowBundles is set. Every other type, including
     * ArrayList, becomes null.
     */
    fun normalizeValue(maxLength: Int, value: Any?, addSuffix: Boolean, allowBundles: Boolean): Any? {
        if (value == null) {
            return null
        }
        if (value is Long) {
            return value
        }
        if (value is Double) {
            return value
        }
        if (value is Int) {
            return value.toLong()
        }
        if (value is Byte) {
            return value.toLong()
        }
        if (value is Short) {
            return value.toLong()
        }
        if (value is Boolean) {
            return if (value) 1L else 0L
        }
        if (value is Float) {
            return value.toDouble()
        }
        if (!(value is String || value is Char || value is CharSequence)) {
            if (!allowBundles || !(value is Array<*> && (value.isArrayOf<Bundle>() || value.isArrayOf<Parcelable>()))) {
                return null
            }
            @Suppress("UNCHECKED_CAST")
            val parcelables = value as Array<Parcelable>
            val bundles = ArrayList<Bundle?>()
            for (parcelable in parcelables) {
                if (parcelable !is Bundle) {
                    continue
                }
                // Recursion: sanitizeBundle calls back into this method with allowBundles set, so
                // arrays nested inside the bundle are sanitized too.
                val sanitized = sanitizeBundle(parcelable)
                if (!sanitized.isEmpty) {
                    bundles.add(sanitized)
                }
            }
            return bundles.toTypedArray()
        }
        return truncateString(maxLength, value.toString(), addSuffix)
    }

    /**
     * Math.max(500, 256) is 500, so all three branches use the same 500 code-point limit. Only the
     * name equal to the decoded constant differs: it gets truncation with a suffix, where the
     * others get null when too long.
     */
    fun sanitizeParamValue(value: Any?, name: String?): Any? {
        return if (StringDecoder.decode("vKtvp") == name) {
            normalizeValue(Math.max(500, 256), value, true, true)
        } else if (startsWithPrefix(name)) {
            normalizeValue(Math.max(500, 256), value, false, true)
        } else {
            normalizeValue(500, value, false, true)
        }
    }

    /**
     * Builds a new Bundle rather than editing the input. Each key whose value sanitizes to null is
     * logged and left out, and the rest are stored through putObjectValue. A null input gives an
     * empty bundle.
     */
    fun sanitizeBundle(input: Bundle?): Bundle {
        val output = Bundle()
        if (input == null) { return output }
        for (key in input.keySet()) {
            val sanitizedValue = sanitizeParamValue(input.get(key), key)
            if (sanitizedValue == null) {
                val app = host as AppContext
                val logger = app.logger
                AppContext.checkInitialized(logger)
                logger.valueWarningLog.logArg(app.formatter.formatParamName(key), StringDecoder.decode("vKtQQ"))
            } else {
                putObjectValue(key, output, sanitizedValue)
            }
        }
        return output
    }

    /**
     * Returns null for an empty name and throws IllegalArgumentException when validateEventName
     * reports any error. The params are copied and the origin is added under the decoded key,
     * which is exempt from name checks. The copy is validated with the first name check skipped
     * and is optionally sanitized. The result carries the name, the validated bundle, the origin
     * and the timestamp.
     */
    fun buildConditionalProperty(name: String?, params: Bundle?, origin: String?, timestamp: Long, sanitize: Boolean): NamedBundle? {
        if (TextUtils.isEmpty(name)) {
            return null
        }
        if (validateEventName(name!!) != 0) {
            val app = host as AppContext
            val logger = app.logger
            AppContext.checkInitialized(logger)
            logger.errorLog.logArg(app.formatter.formatPropertyName(name), StringDecoder.decode("vKtQO"))
            throw IllegalArgumentException()
        }
        val bundle = if (params != null) Bundle(params) else Bundle()
        bundle.putString(StringDecoder.decode("vKtQv"), origin)
        var validated = sanitizeEventParams(name, bundle, listOf<String>(StringDecoder.decode("vKtQv")), true)
        if (sanitize) {
            validated = sanitizeBundle(validated)
        }
        Preconditions.checkNotNull(validated)
        return NamedBundle(name, BundleHolder(validated!!), origin, timestamp)
    }

    /**
     * Compares the subject of the package's first signing certificate with the fixed principal
     * built from the decoded string. It returns true when there is no package info or no
     * signatures, and when either caught exception occurs. Only a readable first certificate with
     * a different subject gives false.
     */
    fun isGoogleSigned(context: Context, packageName: String): Boolean {
        val app = host as AppContext
        val principal = X500Principal(StringDecoder.decode("vKtQ6"))
        try {
            val packageInfo = PackageQueryProvider.getQuery(context).getPackageInfo(64, packageName)
            val signatures = packageInfo?.signatures
            if (packageInfo == null || signatures == null || signatures.isEmpty()) {
                return true
            }
            val generateCertificate = CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(signatures[0].toByteArray())) as X509Certificate
            return generateCertificate.subjectX500Principal.equals(principal)
        } catch (e: CertificateException) {
            val logger = app.logger
            AppContext.checkInitialized(logger)
            logger.errorLog.logArg(e, StringDecoder.decode("vKtQK"))
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            val logger = app.logger
            AppContext.checkInitialized(logger)
            logger.errorLog.logArg(e, StringDecoder.decode("vKtQt"))
            return true
        }
    }

    /**
     * Compares the cached version, already divided by 1000, with version / 1000. For example, a
     * versionCode of 231100123 caches 231100, which meets 231100000. A connection flag that is
     * non-null and false also makes this true, whatever the version.
     */
    fun isVersionAtLeast(version: Int): Boolean {
        val flag = (host as AppContext).getServiceConnection().flag
        return getGmsVersion() >= (version / 1000) || flag != null && !flag
    }

    /**
     * The version code is divided by 1000 before it is cached. A missing package is logged and
     * cached as 0, so it is not looked up again.
     */
    fun getGmsVersion(): Int {
        if (cachedGmsVersion == null) {
            val context = (host as AppContext).context
            cachedGmsVersion = try {
                val packageInfo = context.packageManager.getPackageInfo("com.google.android.gms", 0)
                packageInfo.versionCode / 1000
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w(StringDecoder.decode("vKtQ2"), StringDecoder.decode("vKtQw"))
                0
            }
        }
        return cachedGmsVersion!!
    }

    /**
     * Maps three decoded names to limits of 2048, 256 and 100 code points; any other name,
     * including null, gets 36.
     */
    fun getMaxLength(name: String?): Int {
        return if (StringDecoder.decode("vKtQc") == name) {
            2048
        } else if (StringDecoder.decode("vKtQU") == name) {
            256
        } else if (StringDecoder.decode("vKtQf") == name) {
            100
        } else {
            36
        }
    }

    /**
     * Adds increment to the long stored under the decoded key, treating a missing key as 0. When a
     * nonzero value was already there, it is logged before the sum is written.
     */
    fun addToCounter(bundle: Bundle, increment: Long) {
        val key = StringDecoder.decode("vKtQ3")
        val current = bundle.getLong(key)
        if (current != 0L) {
            val logger = (host as AppContext).logger
            AppContext.checkInitialized(logger)
            logger.internalWarningLog.logArg(current, StringDecoder.decode("vKtQF"))
        }
        bundle.putLong(key, increment + current)
    }

    /**
     * Each send...Result method wraps one value under its own fixed key and hands the Bundle to
     * the receiver. A RemoteException is logged and swallowed, so callers never see delivery
     * failures.
     */
    fun sendStringResult(value: String?, receiver: n0_2) {
        val bundle = Bundle()
        bundle.putString(StringDecoder.decode("vKtQV"), value)
        try {
            receiver.t(bundle)
        } catch (e: RemoteException) {
            val logger = (host as AppContext).logger
            AppContext.checkInitialized(logger)
            logger.internalWarningLog.logArg(e, StringDecoder.decode("vKtQA"))
        }
    }

    fun sendLongResult(receiver: n0_2, value: Long) {
        val bundle = Bundle()
        bundle.putLong(StringDecoder.decode("vKtQx"), value)
        try {
            receiver.t(bundle)
        } catch (e: RemoteException) {
            val logger = (host as AppContext).logger
            AppContext.checkInitialized(logger)
            logger.internalWarningLog.logArg(e, StringDecoder.decode("vKtQp"))
        }
    }

    fun sendIntResult(receiver: n0_2, value: Int) {
        val bundle = Bundle()
        bundle.putInt(StringDecoder.decode("vKtQi"), value)
        try {
            receiver.t(bundle)
        } catch (e: RemoteException) {
            val logger = (host as AppContext).logger
            AppContext.checkInitialized(logger)
            logger.internalWarningLog.logArg(e, StringDecoder.decode("vKtQh"))
        }
    }

    fun sendByteArrayResult(receiver: n0_2, bytes: ByteArray?) {
        val bundle = Bundle()
        bundle.putByteArray(StringDecoder.decode("vKtQT"), bytes)
        try {
            receiver.t(bundle)
        } catch (e: RemoteException) {
            val logger = (host as AppContext).logger
            AppContext.checkInitialized(logger)
            logger.internalWarningLog.logArg(e, StringDecoder.decode("vKtQq"))
        }
    }

    fun sendBooleanResult(receiver: n0_2, value: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean(StringDecoder.decode("vKtQR"), value)
        try {
            receiver.t(bundle)
        } catch (e: RemoteException) {
            val logger = (host as AppContext).logger
            AppContext.checkInitialized(logger)
            logger.internalWarningLog.logArg(e, StringDecoder.decode("vKtQL"))
        }
    }

    /**
     * Unlike the other senders, passes the caller's bundle, or null, straight through without
     * wrapping.
     */
    fun sendBundleResult(receiver: n0_2, bundle: Bundle?) {
        try {
            receiver.t(bundle)
        } catch (e: RemoteException) {
            val logger = (host as AppContext).logger
            AppContext.checkInitialized(logger)
            logger.internalWarningLog.logArg(e, StringDecoder.decode("vKtQE"))
        }
    }

    fun sendArrayListResult(receiver: n0_2, original: ArrayList<Bundle>?) {
        val bundle = Bundle()
        bundle.putParcelableArrayList(StringDecoder.decode("vKtQC"), original)
        try {
            receiver.t(bundle)
        } catch (e: RemoteException) {
            val logger = (host as AppContext).logger
            AppContext.checkInitialized(logger)
            logger.internalWarningLog.logArg(e, StringDecoder.decode("vKtQu"))
        }
    }

    /**
     * Fills 16 bytes from the shared SecureRandom. BigInteger with signum 1 reads them as a
     * non-negative number, which is then formatted with the decoded pattern in Locale.US.
     */
    fun generateRandomId(): String {
        val nonce = ByteArray(16)
        getSecureRandom().nextBytes(nonce)
        return java.lang.String.format(Locale.US, StringDecoder.decode("vKtQr"), BigInteger(1, nonce))
    }

    /**
     * Lazily creates the SecureRandom after ensureReady and returns the same instance on later
     * calls.
     */
    fun getSecureRandom(): SecureRandom {
        ensureReady()
        if (random == null) {
            random = SecureRandom()
        }
        return random!!
    }

    /**
     * Collects known campaign query parameters from a URI into a Bundle. It returns null for a
     * null URI, when isHierarchical or a parameter read throws, and when all nine first-read
     * parameters are empty. A non-hierarchical URI leaves those nine null and so returns null.
     */
    fun parseCampaignUri(uri: Uri?): Bundle? {
        if (uri == null) {
            return null
        }
        val hierarchical: Boolean
        try {
            // Querying a non-hierarchical URI throws UnsupportedOperationException, so hierarchy
            // is checked before any getQueryParameter call.
            hierarchical = uri.isHierarchical
        } catch (e: UnsupportedOperationException) {
            val logger = (host as AppContext).logger
            AppContext.checkInitialized(logger)
            logger.internalWarningLog.logArg(e, StringDecoder.decode("vKtQ8"))
            return null
        }
        val ninthKey = StringDecoder.decode("vKtQY")
        val eighthKey = StringDecoder.decode("vKtQN")
        val seventhKey = StringDecoder.decode("vKtQn")
        val fifthKey = StringDecoder.decode("vKtQ5")
        val fourthKey = StringDecoder.decode("vKtQa")
        var campaignName: String? = null
        var source: String? = null
        var medium: String? = null
        var fourthValue: String? = null
        var fifthValue: String? = null
        var id: String? = null
        var seventhValue: String? = null
        var eighthValue: String? = null
        var ninthValue: String? = null
        if (hierarchical) {
            try {
                campaignName = uri.getQueryParameter("utm_campaign")
                source = uri.getQueryParameter("utm_source")
                medium = uri.getQueryParameter("utm_medium")
                fourthValue = uri.getQueryParameter(fourthKey)
                fifthValue = uri.getQueryParameter(fifthKey)
                id = uri.getQueryParameter("utm_id")
                seventhValue = uri.getQueryParameter(seventhKey)
                eighthValue = uri.getQueryParameter(eighthKey)
                ninthValue = uri.getQueryParameter(ninthKey)
            } catch (e: UnsupportedOperationException) {
                val logger = (host as AppContext).logger
                AppContext.checkInitialized(logger)
                logger.internalWarningLog.logArg(e, StringDecoder.decode("vKtQ8"))
                return null
            }
        }
        // Only these nine parameters decide whether a bundle is built; a URI carrying only the
        // parameters read further down still returns null.
        if (campaignName.isNullOrEmpty() && source.isNullOrEmpty() && medium.isNullOrEmpty() && fourthValue.isNullOrEmpty() && fifthValue.isNullOrEmpty() && id.isNullOrEmpty() && seventhValue.isNullOrEmpty() && eighthValue.isNullOrEmpty() && ninthValue.isNullOrEmpty()) {
            return null
        }
        val bundle = Bundle()
        // Several parameters are stored under a different decoded key from the query name they
        // came from; empty values are never stored.
        if (campaignName?.isNotEmpty() == true) bundle.putString(StringDecoder.decode("vKtQZ"), campaignName)
        if (source?.isNotEmpty() == true) bundle.putString(StringDecoder.decode("vKtQJ"), source)
        if (medium?.isNotEmpty() == true) bundle.putString(StringDecoder.decode("vKtQo"), medium)
        if (fourthValue?.isNotEmpty() == true) bundle.putString(fourthKey, fourthValue)
        if (fifthValue?.isNotEmpty() == true) bundle.putString(fifthKey, fifthValue)
        val tenthKey = StringDecoder.decode("vKtQI")
        val tenthValue = uri.getQueryParameter(tenthKey)
        if (tenthValue?.isNotEmpty() == true) bundle.putString(tenthKey, tenthValue)
        val eleventhValue = uri.getQueryParameter(StringDecoder.decode("vKtQk"))
        if (eleventhValue?.isNotEmpty() == true) bundle.putString(StringDecoder.decode("vKtQ9"), eleventhValue)
        val twelfthValue = uri.getQueryParameter(StringDecoder.decode("vKtQ1"))
        if (twelfthValue?.isNotEmpty() == true) bundle.putString(StringDecoder.decode("vKtQB"), twelfthValue)
        val thirteenthKey = StringDecoder.decode("vKtQg")
        val thirteenthValue = uri.getQueryParameter(thirteenthKey)
        if (thirteenthValue?.isNotEmpty() == true) bundle.putString(thirteenthKey, thirteenthValue)
        val fourteenthKey = StringDecoder.decode("vKtQ0")
        val fourteenthValue = uri.getQueryParameter(fourteenthKey)
        if (fourteenthValue?.isNotEmpty() == true) bundle.putString(fourteenthKey, fourteenthValue)
        val fifteenthKey = StringDecoder.decode("vKtQz")
        val fifteenthValue = uri.getQueryParameter(fifteenthKey)
        if (fifteenthValue?.isNotEmpty() == true) bundle.putString(fifteenthKey, fifteenthValue)
        if (id?.isNotEmpty() == true) bundle.putString(StringDecoder.decode("vKtQs"), id)
        if (seventhValue?.isNotEmpty() == true) bundle.putString(seventhKey, seventhValue)
        val sixteenthValue = uri.getQueryParameter(StringDecoder.decode("vKtQM"))
        if (sixteenthValue?.isNotEmpty() == true) bundle.putString(StringDecoder.decode("vKtQH"), sixteenthValue)
        val seventeenthValue = uri.getQueryParameter(StringDecoder.decode("vKtQS"))
        if (seventeenthValue?.isNotEmpty() == true) bundle.putString(StringDecoder.decode("vKtQb"), seventeenthValue)
        val eighteenthValue = uri.getQueryParameter(StringDecoder.decode("vKtQD"))
        if (eighteenthValue?.isNotEmpty() == true) bundle.putString(StringDecoder.decode("vKtQ7"), eighteenthValue)
        if (eighthValue?.isNotEmpty() == true) bundle.putString(eighthKey, eighthValue)
        if (ninthValue?.isNotEmpty() == true) bundle.putString(ninthKey, ninthValue)
        // Runs last, so for any key it shares with an earlier put, the value of the query
        // parameter with that name is the one kept.
        for (key in uri.queryParameterNames) {
            if (key.startsWith(StringDecoder.decode("vKtQl"))) {
                val queryParameter = uri.getQueryParameter(key)
                if (queryParameter?.isNotEmpty() == true) {
                    bundle.putString(key, queryParameter)
                }
            }
        }
        return bundle
    }

    /**
     * Returns 6 for a malformed name or one longer than 24 code points, 15 for a reserved name,
     * and 0 when valid. Underscore-first names pass the first check.
     */
    fun validateUserPropertyName(name: String?): Int {
        val type = StringDecoder.decode("vKtvx")
        return if (!isValidUserPropertyName(type, name)) {
            6
        } else {
            if (isNotReserved(type, SchemaUtils.indexStatements, null, name)) {
                if (isWithinLength(24, type, name)) {
                    0
                } else 6
            } else 15
        }
    }

    /**
     * Returns 3 for a malformed name or one over 40 code points, 14 for a reserved prefix, and 0
     * when valid. No per-call reserved list is applied.
     */
    fun validateEventParamName(name: String?): Int {
        val type = StringDecoder.decode("vKtvR")
        return if (!isValidUserPropertyName(type, name)) {
            3
        } else {
            if (isNotReserved(type, null, null, name)) {
                if (isWithinLength(40, type, name)) {
                    0
                } else 3
            } else 14
        }
    }

    /**
     * Requires a non-empty name whose first code point is a letter, followed only by letters,
     * digits or code point 95 ('_'). Each failure is logged with the type label. Walking by
     * charCount keeps surrogate pairs intact.
     */
    fun isValidEventName(type: String?, name: String?): Boolean {
        val app = host as AppContext
        val logger = app.logger
        if (name == null) {
            AppContext.checkInitialized(logger)
            logger.warningLog.logArg(type, StringDecoder.decode("vKtQG"))
            return false
        }
        if (name.isEmpty()) {
            AppContext.checkInitialized(logger)
            logger.warningLog.logArg(type, StringDecoder.decode("vKtQy"))
            return false
        }
        var codePointAt = name.codePointAt(0)
        if (!Character.isLetter(codePointAt)) {
            AppContext.checkInitialized(logger)
            logger.warningLog.logArgs(type, name, StringDecoder.decode("vKtQd"))
            return false
        }
        val length = name.length
        var charCount = Character.charCount(codePointAt)
        while (charCount < length) {
            codePointAt = name.codePointAt(charCount)
            if (codePointAt != 95 && !Character.isLetterOrDigit(codePointAt)) {
                AppContext.checkInitialized(logger)
                logger.warningLog.logArgs(type, name, StringDecoder.decode("vKtQm"))
                return false
            }
            charCount += Character.charCount(codePointAt)
        }
        return true
    }

    /**
     * Same walk as isValidEventName, but the first code point may also be '_'.
     */
    fun isValidUserPropertyName(type: String?, name: String?): Boolean {
        val app = host as AppContext
        val logger = app.logger
        if (name == null) {
            AppContext.checkInitialized(logger)
            logger.warningLog.logArg(type, StringDecoder.decode("vKtQX"))
            return false
        }
        if (name.isEmpty()) {
            AppContext.checkInitialized(logger)
            logger.warningLog.logArg(type, StringDecoder.decode("vKtQP"))
            return false
        }
        var codePointAt = name.codePointAt(0)
        if (!Character.isLetter(codePointAt) && codePointAt != 95) {
            AppContext.checkInitialized(logger)
            logger.warningLog.logArgs(type, name, StringDecoder.decode("vKtQe"))
            return false
        }
        val length = name.length
        var charCount = Character.charCount(codePointAt)
        while (charCount < length) {
            codePointAt = name.codePointAt(charCount)
            if (codePointAt != 95 && !Character.isLetterOrDigit(codePointAt)) {
                AppContext.checkInitialized(logger)
                logger.warningLog.logArgs(type, name, StringDecoder.decode("vKtQW"))
                return false
            }
            charCount += Character.charCount(codePointAt)
        }
        return true
    }

    /**
     * Rejects a null name and any name starting with a reservedPrefixes entry. A name in the
     * reserved list is rejected only when it is missing from allowed. For example, a name listed
     * in both arrays passes.
     */
    fun isNotReserved(type: String?, reserved: Array<String>?, allowed: Array<String>?, name: String?): Boolean {
        val app = host as AppContext
        val logger = app.logger
        if (name == null) {
            AppContext.checkInitialized(logger)
            logger.warningLog.logArg(type, StringDecoder.decode("vKtQj"))
            return false
        }
        for (prefix in reservedPrefixes) {
            if (name.startsWith(prefix)) {
                AppContext.checkInitialized(logger)
                logger.warningLog.logArgs(type, name, StringDecoder.decode("vKtv4"))
                return false
            }
        }
        if (reserved != null && containsString(name, reserved) && (allowed == null || !containsString(name, allowed))) {
            AppContext.checkInitialized(logger)
            logger.warningLog.logArgs(type, name, StringDecoder.decode("vKtvQ"))
            return false
        }
        return true
    }

    /**
     * Returns 2 for a malformed name or one over 40 code points, 13 for a reserved name not in the
     * allowed list, and 0 when valid.
     */
    fun validateEventName(name: String?): Int {
        val type = StringDecoder.decode("vKtv2")
        return if (!isValidUserPropertyName(type, name)) {
            2
        } else {
            if (isNotReserved(type, SchemaUtils.tableColumnNames, SchemaUtils.tableIndexNames, name)) {
                if (isWithinLength(40, type, name)) {
                    0
                } else 2
            } else 13
        }
    }

    /**
     * Rejects null or empty values, and values that do not match the decoded pattern as a whole,
     * since matches() needs the entire string to fit. The rejected value is passed through
     * DiagnosticLogger.sanitizeName before it is logged.
     */
    fun isValidIdentifier(value: String?): Boolean {
        val app = host as AppContext
        val logger = app.logger
        return if (TextUtils.isEmpty(value)) {
            AppContext.checkInitialized(logger)
            logger.warningLog.log(StringDecoder.decode("vKtv6"))
            false
        } else {
            Preconditions.checkNotNull(value)
            val matcher = Pattern.compile(StringDecoder.decode("vKtvv"), 0).matcher(value!!)
            if (matcher.matches()) {
                true
            } else {
                AppContext.checkInitialized(logger)
                logger.warningLog.logArg(DiagnosticLogger.sanitizeName(value), StringDecoder.decode("vKtvO"))
                false
            }
        }
    }

    /**
     * Counts code points, so a name of 40 surrogate pairs (80 chars) still passes a limit of 40.
     * Null fails.
     */
    fun isWithinLength(maxLength: Int, type: String?, name: String?): Boolean {
        val app = host as AppContext
        val logger = app.logger
        return if (name == null) {
            AppContext.checkInitialized(logger)
            logger.warningLog.logArg(type, StringDecoder.decode("vKtvt"))
            false
        } else if (name.codePointCount(0, name.length) > maxLength) {
            AppContext.checkInitialized(logger)
            logger.warningLog.logFormat(StringDecoder.decode("vKtvK"), type, maxLength, name)
            false
        } else {
            true
        }
    }

    /**
     * Returns 0 when valid. Codes: 21 for bundle-like values where they are not allowed, 20 when
     * the name is not in the allowed list, 25 on a remote service below version 200900, 4 for bad
     * or too-long values. Code 17 means more than 200 elements: the array is trimmed in bundle and
     * validation continues. Nested bundles are validated in place through validateBundle.
     */
    fun validateParam(
        eventName: String?,
        paramName: String,
        value: Any?,
        bundle: Bundle,
        exemptKeys: List<String>?,
        skipParamNameCheck: Boolean,
        allowBundleValues: Boolean
    ): Int {
        val app = host as AppContext
        ensureReady()
        val bundleLike = isBundleLike(value)
        val type = StringDecoder.decode("vKtvw")
        var result = 0
        if (bundleLike) {
            if (!allowBundleValues) {
                return 21
            }
            if (!containsString(paramName, SchemaUtils.tableSchemaStatements)) {
                return 20
            }
            val connection = app.getServiceConnection()
            connection.ensureReady()
            connection.initializeComponent()
            if (connection.usesRemoteService()) {
                val validator = (connection.host as AppContext).validator
                AppContext.checkComponent(validator)
                // getGmsVersion already divides by 1000, so this compares against that reduced
                // number.
                if (validator.getGmsVersion() < 200900) {
                    return 25
                }
            }
            val isParcelableArray = value is Array<*> && value.isArrayOf<Parcelable>()
            val length: Int? = when {
                isParcelableArray -> (value as Array<*>).size
                value is ArrayList<*> -> value.size
                else -> null
            }
            // Example: an ArrayList of 250 Bundles is logged and replaced in bundle by a new list
            // of its first 200, and the result becomes 17.
            if (length != null && length > 200) {
                val logger = app.logger
                AppContext.checkInitialized(logger)
                logger.valueWarningLog.logFormat(StringDecoder.decode("vKtv3"), type, paramName, length)
                result = 17
                if (isParcelableArray) {
                    @Suppress("UNCHECKED_CAST")
                    val parcelables = value as Array<Parcelable>
                    if (parcelables.size > 200) {
                        bundle.putParcelableArray(paramName, Arrays.copyOf(parcelables, 200))
                    }
                } else if (value is ArrayList<*>) {
                    @Suppress("UNCHECKED_CAST")
                    val items = value as ArrayList<Parcelable>
                    if (items.size > 200) {
                        bundle.putParcelableArrayList(paramName, ArrayList(items.subList(0, 200)))
                    }
                }
            }
        }
        // Math.max(500, 256) is 500, so the prefix test does not change the limit.
        val maxLength = if (!startsWithPrefix(eventName) && !startsWithPrefix(paramName)) {
            500
        } else {
            Math.max(500, 256)
        }
        // Bundle-like values always fail checkValueLength because they are not text or numbers.
        // They reach the nested checks only when allowBundleValues is set; otherwise the result is
        // 4.
        if (!checkValueLength(type, paramName, maxLength, value)) {
            if (allowBundleValues) {
                if (value is Bundle) {
                    validateBundle(eventName, paramName, value, exemptKeys, skipParamNameCheck)
                    return result
                }
                // Every element must be a Bundle; the first non-Bundle stops the walk with 4,
                // after the earlier elements have already been validated in place.
                if (value is Array<*> && value.isArrayOf<Parcelable>()) {
                    @Suppress("UNCHECKED_CAST")
                    for (parcelable in value as Array<Parcelable>) {
                        if (parcelable !is Bundle) {
                            val logger = app.logger
                            AppContext.checkInitialized(logger)
                            logger.valueWarningLog.logArgs(parcelable.javaClass, paramName, StringDecoder.decode("vKtvF"))
                            return 4
                        }
                        validateBundle(eventName, paramName, parcelable, exemptKeys, skipParamNameCheck)
                    }
                    return result
                }
                if (value is ArrayList<*>) {
                    for (item in value as List<*>) {
                        if (item !is Bundle) {
                            val logger = app.logger
                            AppContext.checkInitialized(logger)
                            logger.valueWarningLog.logArgs(if (item != null) item.javaClass else StringDecoder.decode("vKtvV"), paramName, StringDecoder.decode("vKtvA"))
                            return 4
                        }
                        validateBundle(eventName, paramName, item, exemptKeys, skipParamNameCheck)
                    }
                    return result
                }
            }
            return 4
        }
        return result
    }

    /**
     * Uses the stricter letter-first check. Returns 3 for a malformed or over-40 name, 14 for a
     * reserved prefix, and 0 when valid.
     */
    fun validateParamName(name: String?): Int {
        val type = StringDecoder.decode("vKtvi")
        return if (!isValidEventName(type, name)) {
            3
        } else {
            if (isNotReserved(type, null, null, name)) {
                if (isWithinLength(40, type, name)) {
                    0
                } else 3
            } else 14
        }
    }

    fun sanitizeEventParams(eventName: String?, params: Bundle?, exemptKeys: List<String>?, skipParamNameCheck: Boolean): Bundle? {
        val allowBundleValues = containsString(eventName, SchemaUtils.pragmaNames)
        return if (params == null) {
            null
        } else {
            val bundle = Bundle(params)
            val app = host as AppContext
            val formatter = app.formatter
            val validator = (app.config.host as AppContext).validator
            AppContext.checkComponent(validator)
            val maxParams = if (validator.isVersionAtLeast(201500000)) 100 else 25
            var loggedOverflow = false
            var paramCount = 0
            // Sorted iteration makes the surviving keys deterministic: with a limit of 25 and 30
            // countable keys, the 5 that sort last are removed.
            for (key in TreeSet(params.keySet())) {
                var nameError: Int
                if (exemptKeys != null && exemptKeys.contains(key)) {
                    nameError = 0
                } else {
                    nameError = 0
                    if (!skipParamNameCheck) {
                        nameError = validateParamName(key)
                    }
                    if (nameError == 0) {
                        nameError = validateEventParamName(key)
                    }
                }
                if (nameError != 0) {
                    putErrorInfo(bundle, nameError, key, if (nameError == 3) key else null)
                    bundle.remove(key)
                    continue
                }
                val valueError = validateParam(eventName, key, params.get(key), bundle, exemptKeys, skipParamNameCheck, allowBundleValues)
                if (valueError == 17) {
                    putErrorInfo(bundle, 17, key, false)
                } else if (valueError != 0 && StringDecoder.decode("vKtvh") != key) {
                    // For code 21 the event name is recorded instead of the key, because that
                    // error concerns which event may carry nested bundles.
                    putErrorInfo(bundle, valueError, if (valueError == 21) eventName else key, params.get(key))
                    bundle.remove(key)
                    continue
                }
                // The pre-increment runs only for names passing isValidParamName, so names with a
                // leading underscore are not counted toward the limit.
                if (isValidParamName(key) && ++paramCount > maxParams) {
                    if (!app.config.isEnabled(null, AppSettings.trueFlagEighteen) || !loggedOverflow) {
                        val message = StringBuilder(37 + maxParams.toString().length).append(StringDecoder.decode("vKtvT")).append(maxParams).append(StringDecoder.decode("vKtvq")).toString()
                        val logger = app.logger
                        AppContext.checkInitialized(logger)
                        logger.warningLog.logArgs(formatter.formatEventName(eventName), formatter.formatBundle(params), message)
                    }
                    putLongIfAbsent(5, bundle)
                    bundle.remove(key)
                    loggedOverflow = true
                }
            }
            bundle
        }
    }

    /**
     * Trims the record's params in place to maxParams countable keys, in sorted order. Here code 5
     * is recorded only inside the logging branch, so with the config check on it is written when
     * the first overflow is logged.
     */
    fun trimEventBundle(record: EventBundleRecord, maxParams: Int) {
        var count = 0
        var loggedOverflow = false
        val params = record.params as Bundle
        for (key in TreeSet(params.keySet())) {
            if (isValidParamName(key) && ++count > maxParams) {
                val app = host as AppContext
                val formatter = app.formatter
                if (!app.config.isEnabled(null, AppSettings.trueFlagEighteen) || !loggedOverflow) {
                    val message = StringBuilder(37 + maxParams.toString().length).append(StringDecoder.decode("vKtvL")).append(maxParams).append(StringDecoder.decode("vKtvE")).toString()
                    val logger = app.logger
                    AppContext.checkInitialized(logger)
                    logger.warningLog.logArgs(formatter.formatEventName(record.name as String), formatter.formatBundle(params), message)
                    putLongIfAbsent(5, params)
                }
                params.remove(key)
                loggedOverflow = true
            }
        }
    }

    /**
     * Needs no setup; always reports success.
     */
    override fun initializeComponent(): Boolean {
        return true
    }
}
