/*
 * Static helpers grouped in one object, mostly independent of each other. They find a system
 * content provider to build an emoji font loader, wrap file IOExceptions with path and free-space
 * details, and convert between hex and bytes. They also block on a token task with a timeout, log
 * crash counters before queuing a report, and adapt edge-effect pulls across API levels. Further
 * helpers rewrite storage and web-style URI strings into a rebuilt Uri, parse timestamps, and pack
 * durations into a long whose low bit records the unit. Only the duration helpers and the two
 * file-exception builders call one another.
 */
package app.support2

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.widget.EdgeEffect
import app.auth.TokenContinuation
import app.auth.TokenFetchTask
import app.auth.TokenResult
import app.cache.PackageManagerCheck
import app.config.Flag
import app.connect.Checks
import app.crash.CrashlyticsHolder
import app.dispatch.EmojiFontLoader
import app.dispatch.EmojiFontResult
import app.dispatch.PackageSignatureFetcher
import app.interop.TokenTask
import app.prefs.StringPreference
import app.report.ReportTask
import app.storage.EmojiUris
import app.strings.StringDecoder
import app.text.PathUtils
import app.thread.FontQuery
import app.time.DurationScale
import app.widget.EdgeEffectApi21
import app.widget.EdgeEffectApi31
import com.google.android.gms.tasks.Tasks
import io.flutter.plugins.firebase.crashlytics.FlutterError
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.lang.reflect.Method
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger

object EmojiFontProvider {
    @JvmField
    var targetClass: Class<*>? = null

    @JvmField
    var primaryMethod: Method? = null

    @JvmField
    var secondaryMethod: Method? = null

    @JvmField
    var tertiaryMethod: Method? = null

    /**
     * A null argument does nothing. An IOException from close is handed to a_2.c with two decoded
     * strings and not rethrown, while any other exception type still propagates.
     */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        closeable?.let {
            try {
                it.close()
            } catch (e: IOException) {
                android.support.v4.media.session.a_2.c(StringDecoder.decrypt("QQQ"), StringDecoder.decrypt("QQv"))
            }
        }
    }

    @JvmStatic
    fun createEmojiConfig(context: Context): EmojiFontResult? {
        // Both fetchers are used only through fetchSignatures. From API P (28) upward
        // PackageSignatureFetcher is chosen, and older releases fall back to Flag.
        val packageSignatureFetcher: Flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) PackageSignatureFetcher(1) else Flag(1)
        var emojiConfig: EmojiFontResult? = null

        try {
            val packageManager = context.packageManager
            // The check runs before the provider query, so whatever it throws is not caught by the
            // NameNotFoundException handler below.
            PackageManagerCheck.check(packageManager, StringDecoder.decrypt("QQ2"))
            // First provider that belongs to a system application
            val providerInfo = packageManager.queryIntentContentProviders(
                Intent(StringDecoder.decrypt("QQw")), 0
            ).mapNotNull { info ->
                val ai = info.providerInfo
                // Providers with no provider info, no application info, or an application lacking
                // FLAG_SYSTEM are dropped, so firstOrNull yields the first system-app provider or
                // null.
                if (ai == null || ai.applicationInfo == null ||
                    (ai.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM
                ) return@mapNotNull null
                ai
            }.firstOrNull()

            // When no system provider matched, request stays null and the method returns null
            // without creating a loader.
            val request = providerInfo?.let {
                val signatures = packageSignatureFetcher.fetchSignatures(packageManager, it.packageName)
                val certs = ArrayList<ByteArray>()
                for (signature in signatures) {
                    certs.add(signature.toByteArray())
                }
                // All signatures of the package go into one certificate set, which is wrapped as
                // the only element of the outer list passed to FontQuery.
                FontQuery(it.authority, it.packageName, "emojicompat-emoji-font", Collections.singletonList(certs), null, null)
            }

            if (request != null) {
                emojiConfig = EmojiFontResult(EmojiFontLoader(context, request))
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // A package that vanishes between the query and the signature lookup ends up here and
            // yields a null result.
            Log.wtf(StringDecoder.decrypt("QQ3"), e)
        }
        return emojiConfig
    }

    /**
     * The original exception is kept as the cause, and the message adds the canonical path and
     * File.freeSpace, which is 0 when the path names no partition.
     */
    @JvmStatic
    fun createFileException(file: File, e: IOException): IOException {
        val pathPrefix = StringDecoder.decrypt("QQO")
        val sb = StringBuilder(StringDecoder.decrypt("QQ6"))
        try {
            sb.append(
                StringBuilder(pathPrefix).append(file.canonicalPath).append("] freeSpace[")
                    .append(file.freeSpace).append(']').toString()
            )
        } catch (ex: IOException) {
            // canonicalPath can itself fail, in which case a decoded fallback text stands in for
            // the path and free-space part.
            sb.append(StringDecoder.decrypt("QQt"))
        }
        return IOException(sb.toString(), e)
    }

    /**
     * Parentless, missing, file-typed, readable, writable and unreadable parents all reach the
     * same createFileException call. The result therefore equals createFileException(file, e),
     * though the existence and permission checks still run.
     */
    @JvmStatic
    fun createParentDiagnosticException(file: File, e: IOException): IOException {
        val parent = file.parentFile ?: return createFileException(file, e)
        if (!parent.exists()) return createFileException(file, e)
        if (parent.isFile) {
            if (parent.canRead()) {
                return if (parent.canWrite()) {
                    createFileException(file, e)
                } else {
                    createFileException(file, e)
                }
            } else {
                return if (parent.canWrite()) {
                    createFileException(file, e)
                } else {
                    createFileException(file, e)
                }
            }
        } else {
            if (parent.canRead()) {
                return if (parent.canWrite()) {
                    createFileException(file, e)
                } else {
                    createFileException(file, e)
                }
            } else {
                return if (parent.canWrite()) {
                    createFileException(file, e)
                } else {
                    createFileException(file, e)
                }
            }
        }
    }

    @JvmStatic
    fun hexToBytes(hex: String): ByteArray {
        // An odd length throws before any allocation, so every byte is built from a full pair of
        // characters. An empty string returns an empty array.
        if (hex.length % 2 != 0) throw IllegalArgumentException(StringDecoder.decrypt("QQV"))
        val bytes = ByteArray(hex.length / 2)
        for (i in bytes.indices) {
            val high = Character.digit(hex[i * 2], 16)
            val low = Character.digit(hex[i * 2 + 1], 16)
            if (high == -1 || low == -1) throw IllegalArgumentException(StringDecoder.decrypt("QQF"))
            // Character.digit accepts both letter cases. For example, "1a" gives high 1 and low
            // 10, and (1 shl 4) + 10 = 26.
            bytes[i] = ((high shl 4) + low).toByte()
        }
        return bytes
    }

    // Shifts the value left and sets the low bit as a unit marker.
    @JvmStatic
    fun toRawNanosDuration(value: Long): Long {
        // Example: 5 becomes 11 (binary 1011). The shift drops the top bit, so inputs beyond
        // ±(2^62 − 1) would change sign, and longToDuration clamps to that range before calling
        // here.
        return value shl 1 or 1
    }

    // Shifts the value left, leaving the low bit clear.
    @JvmStatic
    fun toRawDuration(value: Long): Long {
        // Example: 5 becomes 10, and the clear low bit distinguishes this form from
        // toRawNanosDuration.
        return value shl 1
    }

    @JvmStatic
    fun bytesToHex(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            // Masking turns negative bytes into 128..255. For example, byte -1 becomes 255, which
            // selects index 15 twice.
            val valInt = b.toInt() and 0xFF
            // The lookup string is decoded again on every iteration and is indexed at 0..15, so it
            // must hold at least 16 characters.
            val hex = StringDecoder.decrypt("QQA")
            sb.append(hex[valInt / 16])
            sb.append(hex[valInt % 16])
        }
        return sb.toString()
    }

    @JvmStatic
    fun fetchToken(provider: TokenTask?): String? {
        val tag = StringDecoder.decrypt("QQx")
        val errorPrefix = StringDecoder.decrypt("QQp")
        if (provider == null) {
            return null
        }
        try {
            // Any TokenTask that is not a TokenFetchTask fails this cast with a
            // ClassCastException, which none of the catch blocks below handle.
            val fetchTask = provider as TokenFetchTask
            // The continuation runs on the task's own executor, and Tasks.await blocks the caller
            // for up to 30000 ms. Tasks.await throws IllegalStateException when called on the main
            // thread.
            val result = Tasks.await(
                fetchTask.tokenTask.continueWithTask(fetchTask.executor, TokenContinuation(fetchTask, false)),
                30000L, TimeUnit.MILLISECONDS
            ) as TokenResult
            // A reported error is only logged, and whatever token the result carries, possibly
            // null, is still returned.
            if (result.error != null) {
                Log.w(tag, StringBuilder(errorPrefix).append(result.error).toString())
            }
            return result.token
        } catch (e: ExecutionException) {
            // Execution failures, interrupts and timeouts are each logged and end with a null
            // return.
            Log.e(tag, StringBuilder(StringDecoder.decrypt("QQi")).append(e).toString())
        } catch (e: InterruptedException) {
            Log.e(tag, StringBuilder(StringDecoder.decrypt("QQi")).append(e).toString())
        } catch (e: TimeoutException) {
            Log.e(tag, StringBuilder(StringDecoder.decrypt("QQi")).append(e).toString())
        }
        return null
    }

    @JvmStatic
    fun log(e: FlutterError) {
        // The two counter reads below cast to AtomicInteger and run only when DEBUG logging is
        // enabled for the tag.
        val controller = CrashlyticsHolder.instance().controller
        val logTag = StringDecoder.decrypt("QQ9")
        if (Log.isLoggable(logTag, Log.DEBUG)) {
            Log.d(logTag, StringBuilder(StringDecoder.decrypt("QQk")).apply {
                append((controller.counters.logCounter as AtomicInteger).get())
            }.toString(), null)
        }
        if (Log.isLoggable(logTag, Log.DEBUG)) {
            val message = StringBuilder(StringDecoder.decrypt("QQ1"))
            Log.d(logTag, message.apply {
                append((controller.counters.errorCounter as AtomicInteger).get())
            }.toString(), null)
        }
        // The report is queued on the controller's executor, and the returned Future is discarded.
        // This method does not wait for the report or see any failure from it.
        controller.backgroundTasks.executor.submit(ReportTask(controller, e, 0))
    }

    @JvmStatic
    fun logMissingAuthToken() {
        val tag = StringDecoder.decrypt("QQh")
        try {
            // TextUtils.isEmpty(null) is true, so this return is never taken and every call logs
            // the warning.
            if (!TextUtils.isEmpty(null)) return
            Log.w(tag, "no auth token for request")
        } catch (e: ExecutionException) {
            Log.e(tag, StringDecoder.decrypt("QQT") + e)
        } catch (e: InterruptedException) {
            Log.e(tag, StringDecoder.decrypt("QQT") + e)
        } catch (e: TimeoutException) {
            Log.e(tag, StringDecoder.decrypt("QQT") + e)
        }
    }

    @JvmStatic
    fun getEdgeDistance(edgeEffect: EdgeEffect): Float {
        // Below Android S (31) no distance is queried and 0f is reported.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            EdgeEffectApi31.getDistance(edgeEffect)
        } else {
            0f
        }
    }

    @JvmStatic
    fun parseStorageUri(uriString: String?): Uri? {
        // Null and empty input return null before any decoding or parsing.
        if (uriString == null || TextUtils.isEmpty(uriString)) {
            return null
        }
        val migrationUri = EmojiUris.PROVIDER_URI
        val storagePrefix = StringDecoder.decrypt("QQq")
        val isStoragePath = uriString.lowercase(Locale.getDefault()).startsWith(storagePrefix)
        val searchToken = StringDecoder.decrypt("QQR")
        var fallbackPath = StringDecoder.decrypt("QQL")
        val separator = StringDecoder.decrypt("QQE")

        if (isStoragePath) {
            // The first five characters are dropped before normalising. If the normalised path is
            // empty, the decoded fallbackPath becomes the path instead.
            val normalized = PathUtils.normalize(uriString.substring(5))
            if (!TextUtils.isEmpty(normalized)) {
                val encoded = Uri.encode(normalized)
                Checks.checkNotNull(encoded)
                fallbackPath = encoded.replace(searchToken, separator)
            }
            return Uri.parse(StringBuilder(storagePrefix).append(fallbackPath).toString())
        }

        val uri = Uri.parse(uriString)
        val scheme = uri.scheme
        val tag = StringDecoder.decrypt("QQC")

        // Only two decoded schemes, compared case-insensitively, are accepted. Any other scheme,
        // including a missing one, falls through to the warning and exception at the end.
        if (scheme != null && (Checks.objectsEqual(scheme.lowercase(Locale.getDefault()), StringDecoder.decrypt("QQu")) || Checks.objectsEqual(scheme.lowercase(Locale.getDefault()), StringDecoder.decrypt("QQr")))) {
            var contentPortion = ""
            // A URI of an accepted scheme with no authority fails here with a NullPointerException
            // rather than the IllegalArgumentException used elsewhere.
            val authority = uri.authority!!.lowercase(Locale.getDefault())
            val authorityIndex = authority.indexOf(migrationUri.authority!!)
            val encodedPath = uri.encodedPath
            Checks.checkNotNull(encodedPath)
            var path = encodedPath!!.replace(searchToken, separator)
            val invalidMessage = StringDecoder.decrypt("QQc")

            // Index 0 with a leading separator means the authority starts with the provider
            // authority, so the content authority is read from inside the path.
            if (authorityIndex == 0 && path.startsWith(separator)) {
                val colon = path.indexOf(StringDecoder.decrypt("QQU"), 0)
                // The search resumes three characters past the marker. For example, a marker at 4
                // starts the next-separator search at 7, and the text between becomes
                // contentPortion.
                val startSecond = colon + 3
                val next = path.indexOf(separator, startSecond)
                val question = path.indexOf(StringDecoder.decrypt("QQf"), 0)

                if (colon == -1 || next == -1) {
                    Log.w(tag, invalidMessage)
                    throw IllegalArgumentException(invalidMessage)
                }
                contentPortion = path.substring(startSecond, next)
                // Text three characters past the found marker becomes the new path. Without that
                // marker, the decoded fallbackPath is used.
                path = if (question != -1) {
                    path.substring(question + 3)
                } else {
                    fallbackPath
                }
            } else if (authorityIndex > 1) {
                // The authority text before the match, minus the character just ahead of it,
                // becomes the content authority. For example, a match at index 6 in
                // "media.<provider>" yields "media".
                contentPortion = uri.authority!!.substring(0, authorityIndex - 1)
            } else {
                // Indexes -1 and 1 land here and throw.
                Log.w(tag, invalidMessage)
                throw IllegalArgumentException(invalidMessage)
            }
            Checks.checkNotEmpty(contentPortion, StringDecoder.decrypt("QQY"))
            // The rebuilt Uri keeps the path already encoded and uses a decoded scheme in place of
            // the original one.
            return Uri.Builder()
                .scheme(StringDecoder.decrypt("QQN"))
                .authority(contentPortion)
                .encodedPath(path)
                .build()
        }

        Log.w(tag, StringBuilder(StringDecoder.decrypt("QQn")).append(scheme).toString())
        throw IllegalArgumentException(StringDecoder.decrypt("QQ5"))
    }

    @JvmStatic
    fun onEdgePull(edgeffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
        // From S onward the platform reports how much of the pull it consumed. Older releases
        // apply the pull and return deltaDistance as if all of it had been used.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            EdgeEffectApi31.onPullDistance(edgeffect, deltaDistance, displacement)
        } else {
            EdgeEffectApi21.onPull(edgeffect, deltaDistance, displacement)
            deltaDistance
        }
    }

    @JvmStatic
    fun parseTimestampMillis(value: String?): Long {
        // 0L is returned for null, for unparseable text and for the epoch itself, so callers
        // cannot tell these three cases apart.
        if (value == null) return 0L
        val cleaned = value.replace(Regex(StringDecoder.decrypt("QQa")), StringDecoder.decrypt("QQZ"))
        // A new SimpleDateFormat is created on every call, so no formatter instance is shared
        // between threads. parse ignores any trailing text after a successful prefix.
        val formatter = SimpleDateFormat(StringDecoder.decrypt("QQJ"), Locale.getDefault())
        return try {
            formatter.parse(cleaned)?.time ?: 0L
        } catch (e: ParseException) {
            Log.w(StringDecoder.decrypt("QQI"), StringDecoder.decrypt("QQo") + cleaned, e)
            0L
        }
    }

    @JvmStatic
    fun intToDuration(value: Int, unit: DurationScale): Long {
        // Ordering follows DurationScale's compareTo, with SECONDS as the cutoff. Finer-or-equal
        // units go through a_2.h, and coarser ones take longToDuration's range check.
        if (unit.compareTo(DurationScale.SECONDS) <= 0) {
            return toRawDuration(android.support.v4.media.session.a_2.h(value.toLong(), unit, DurationScale.NANOSECONDS))
        }
        return longToDuration(value.toLong(), unit)
    }

    // Values outside the finest unit's range fall back to a clamped coarser unit.
    @JvmStatic
    fun longToDuration(value: Long, unit: DurationScale): Long {
        val finest = DurationScale.NANOSECONDS
        // The limit is found by passing the constant with finest as the source unit and unit as
        // the target to a_2.h. Only values within ±limit take the fine path.
        val limit = android.support.v4.media.session.a_2.h(4611686018426999999L, finest, unit)
        if (-limit <= value && value <= limit) {
            return toRawDuration(android.support.v4.media.session.a_2.h(value, unit, finest))
        }
        val coarse = DurationScale.MILLISECONDS
        // TimeUnit.convert saturates at Long.MIN_VALUE and MAX_VALUE instead of overflowing.
        var converted = coarse.timeUnit.convert(value, unit.timeUnit)
        // The clamp keeps values within ±(2^62 − 1), so the shift in toRawNanosDuration keeps the
        // sign. Long.MAX_VALUE clamps to 4611686018427387903, which packs to (2^62 − 1) × 2 + 1 =
        // Long.MAX_VALUE.
        if (converted < -4611686018427387903L) {
            converted = -4611686018427387903L
        } else if (converted > 4611686018427387903L) {
            converted = 4611686018427387903L
        }
        // The value here is a millisecond count, marked by the set low bit.
        return toRawNanosDuration(converted)
    }

    @JvmStatic
    fun forObject(value: Any): StringPreference {
        // The key is the runtime class's simple name, which is empty for anonymous classes, so all
        // such objects share one key.
        return StringPreference(value.javaClass.simpleName)
    }
}
