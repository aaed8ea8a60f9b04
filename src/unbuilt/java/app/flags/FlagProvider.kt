/*
 * Bundles several single-method callbacks behind one class and uses kind to choose which flag
 * value supply returns. The companion holds one preset instance for each kind from 5 through 14,
 * and supply reads the matching measurement flag, casting it to Long, String, Boolean or Int. The
 * remaining overrides do not depend on kind: get returns false, then resolves to a completed true
 * task, getMac builds a Mac, recycle recycles a Bitmap, and onLibraryLoadFailed logs the failure
 * and opens a lock file in each directory source.
 */
package app.flags

import android.graphics.Bitmap
import android.util.Log
import app.common.ObjectSupplier
import app.loader.NativeLibraryLoadHandler
import app.logging.LogHelper
import app.measurement.AppSettings
import app.measurement.Supplier
import app.references.ResourceReleaser
import app.routes.RouteMatch
import app.strings.StringDecoder
import app.ui.CryptoEngine
import com.facebook.soloader.d0_2
import com.facebook.soloader.e_2
import com.facebook.soloader.w_2
import com.facebook.soloader.x_2
import com.facebook.soloader.y_2
import com.google.android.gms.internal.measurement.a9_2
import com.google.android.gms.internal.measurement.d8_2
import com.google.android.gms.internal.measurement.e8_2
import com.google.android.gms.internal.measurement.f8_2
import com.google.android.gms.internal.measurement.l7_2
import com.google.android.gms.internal.measurement.n7_2
import com.google.android.gms.internal.measurement.p8_2
import com.google.android.gms.internal.measurement.q8_2
import com.google.android.gms.internal.measurement.r8_2
import com.google.android.gms.internal.measurement.v8_2
import com.google.android.gms.internal.measurement.x8_2
import com.google.android.gms.internal.measurement.y8
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.security.NoSuchAlgorithmException
import java.security.Provider
import javax.crypto.Mac

/**
 * kind is fixed at construction, and supply is the only method that reads it.
 */
class FlagProvider(@JvmField val kind: Int) : ObjectSupplier, SuccessContinuation<Void?, Boolean?>,
    Supplier, NativeLibraryLoadHandler, CryptoEngine, ResourceReleaser {
    /**
     * Without a provider the default provider lookup is used. With one, the Mac comes only from
     * that provider, so an algorithm it lacks throws NoSuchAlgorithmException.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun getMac(algorithm: String?, provider: Provider?): Mac {
        return if (provider == null) Mac.getInstance(algorithm) else Mac.getInstance(algorithm, provider)
    }

    /**
     * Logs the error, naming the library when the error is a w_2 that carries it. Then, for every
     * d0_2 source, it logs the source and opens and closes y_2.d on that directory and its
     * lockFile. Any exception there is logged and the loop moves on, and the method returns true
     * whatever happens.
     */
    override fun onLibraryLoadFailed(e: UnsatisfiedLinkError?, sources: Array<x_2>): Boolean {
        val soName: String? =
            if (e is w_2) e.a else null
        val sb2 = StringBuilder(StringDecoder.decode("v2kb"))
        sb2.append(e)
        // The library name is appended only when the error was a w_2; otherwise a fixed message is
        // used.
        val message = if (soName == null) StringDecoder.decode("v2kD") else StringDecoder.decode("v2k7") + soName
        val tag = StringDecoder.decode("v2kl")
        LogHelper.appendAndLog(
            sb2,
            message,
            tag
        )
        for (source in sources) {
            // Only d0_2 sources are handled. The assignment to e_2 shows d0_2 is an e_2, whose
            // field a supplies the directory.
            if (source is d0_2) {
                val directorySource: e_2 = source
                Log.e(tag, StringDecoder.decode("v2k8") + source.b())
                val directory: File = directorySource.a
                val lockFile = File(directory, StringDecoder.decode("v2kG"))
                try {
                    // The returned object is closed at once, so nothing stays open after the
                    // attempt.
                    y_2.d(directory, lockFile).close()
                } catch (exception: Exception) {
                    Log.e(
                        StringDecoder.decode("v2kX"),
                        StringDecoder.decode("v2ky") + directorySource.javaClass.getName() + StringDecoder.decode("v2kd") + directory + StringDecoder.decode(
                            "v2km"
                        ),
                        exception
                    )
                }
            }
        }
        return true
    }

    /**
     * Any argument that is not a Bitmap throws ClassCastException.
     */
    override fun recycle(bitmap: Any) {
        (bitmap as Bitmap).recycle()
    }

    override fun get(): Any = false

    /**
     * Ignores the prior Void result and returns an already completed Task holding true, so a
     * continuation chain proceeds without waiting.
     */
    override fun then(result: Void?): Task<Boolean?> {
        return Tasks.forResult(true)
    }

    /**
     * Each branch's value is its last expression: a flag's b() cast to the type assigned to that
     * kind. A flag value of a different type throws ClassCastException.
     */
    override fun supply(): Any? {
        return when (kind) {
            5 -> {
                val registry = AppSettings.registry
                l7_2.b.get()
                n7_2.b.b() as Long
            }
            6 -> {
                val registry = AppSettings.registry
                l7_2.b.get()
                n7_2.u0.b() as String?
            }
            7 -> {
                val registry = AppSettings.registry
                l7_2.b.get()
                n7_2.S.b() as Long
            }
            8 -> {
                val registry = AppSettings.registry
                l7_2.b.get()
                n7_2.V.b() as Long
            }
            9 -> {
                val registry = AppSettings.registry
                v8_2.b.get()
                x8_2.a.b() as Boolean
            }
            10 -> {
                val registry = AppSettings.registry
                l7_2.b.get()
                n7_2.e0.b() as Long
            }
            11 -> {
                val registry = AppSettings.registry
                l7_2.b.get()
                (n7_2.r0.b() as Long).toInt()
            }
            12 -> {
                val registry = AppSettings.registry
                val flags = d8_2.b.a.a as e8_2
                f8_2.c.b() as Boolean
            }
            13 -> {
                val registry = AppSettings.registry
                y8.b.get()
                a9_2.h.b() as Boolean
            }
            else -> {
                val flags = p8_2.b.a.a as q8_2
                r8_2.a.b() as Boolean
            }
        }
    }

    companion object {
        @JvmField
        var instance: FlagProvider? = null

        @JvmField
        var sharedInstance: FlagProvider? = null

        /**
         * One preset per kind. The cast supply applies is Long for kinds 5, 7, 8 and 10, String
         * for 6, Int for 11, and Boolean for 9, 12, 13 and 14.
         */
        val longFlagA: FlagProvider = FlagProvider(5)
        val stringFlag: FlagProvider = FlagProvider(6)
        val longFlagB: FlagProvider = FlagProvider(7)
        val longFlagC: FlagProvider = FlagProvider(8)
        val boolFlagA: FlagProvider = FlagProvider(9)
        val longFlagD: FlagProvider = FlagProvider(10)
        val intFlag: FlagProvider = FlagProvider(11)
        val boolFlagB: FlagProvider = FlagProvider(12)
        val boolFlagC: FlagProvider = FlagProvider(13)
        val boolFlagD: FlagProvider = FlagProvider(14)

        /**
         * Drops the first character of the URI path and parses the rest, so the path /3 gives 3. A
         * null path throws IllegalStateException. An empty path fails in substring(1), and a path
         * of just / or with non-digits fails in toInt.
         */
        @JvmStatic
        fun parseIndex(match: RouteMatch): Int {
            return match.uri.path?.substring(1)?.toInt()
                ?: throw IllegalStateException(StringDecoder.decode("v2kS"))
        }
    }
}
