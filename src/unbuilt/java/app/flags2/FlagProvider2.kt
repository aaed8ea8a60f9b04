/*
 * Exposes one class that implements several callback interfaces, where the integer kind chosen at
 * construction decides which typed flag getFlagValue reads. Most interface hooks do nothing or
 * return null. get supplies a new executor wrapper on each call, and initialize checks for a local
 * version before a remote one. The companion keeps one shared instance for each kind from 4 to 13.
 * Its static helper builds a view intent for a URI, can attach extras from a handler's options,
 * and starts an activity.
 */
package app.flags2

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import app.measurement.FlagDefinitions
import app.measurement.ReporterHook
import app.measurement.Supplier
import com.google.android.gms.internal.measurement.a8_2
import com.google.android.gms.internal.measurement.b8_2
import com.google.android.gms.internal.measurement.c8_2
import com.google.android.gms.internal.measurement.f7_2
import com.google.android.gms.internal.measurement.g7_2
import com.google.android.gms.internal.measurement.h7
import com.google.android.gms.internal.measurement.i7_2
import com.google.android.gms.internal.measurement.j7_2
import com.google.android.gms.internal.measurement.k7_2
import com.google.android.gms.internal.measurement.l7_2
import com.google.android.gms.internal.measurement.n7_2
import com.google.android.gms.internal.measurement.v8_2
import com.google.android.gms.internal.measurement.x8_2
import ea.BundleLoadHandler
import g3.ExecutorHolder
import j9.ScrollLimitCallback
import o0.ScrollProgressCallback
import app.strings.StringDecoder
import s6.LoadResult
import s6.MapBundles
import s6.ModuleLoader
import s6.VersionProbe
import w4.UriOptions
import w5.ServiceBridge
import java.util.concurrent.Executors

/**
 * Shared implementation of several callback interfaces; [kind] selects what [getFlagValue] returns.
 */
class FlagProvider2 : ReporterHook, Supplier, ScrollLimitCallback, ScrollProgressCallback, ModuleLoader, ServiceBridge {
    /**
     * Fixed once set. Every value other than 5 to 12 (for example 4, 13 or 18) falls to the else
     * branch of getFlagValue.
     */
    @JvmField
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * The view is never read. Kind 18 has no branch of its own, so getFlagValue takes the else
     * path.
     */
    constructor(view: RecyclerView) {
        kind = 18
    }

    override fun reset() = Unit

    override fun getVersion(): String? = null

    override fun onEvent(timestamp: Long, name: String) = Unit

    override fun getSettingValue(name: String, value: String): String? = null

    /**
     * Builds a fresh single-thread executor on every call, wrapped together with the value 4. No
     * instance is reused between calls.
     */
    override fun get(): Any = ExecutorHolder(Executors.newSingleThreadExecutor(), 4)

    override fun onScrollLimit(position: Int, count: Int, total: Int, flag: Boolean) = Unit

    override fun onScrollProgress(position: Int, count: Int, total: Int, progress: Int) = Unit

    /**
     * Checks local first, and the remote probe runs only when local is 0. For example, local 3
     * gives status 1 with no remote lookup, while local 0 and remote 5 gives status -1 and
     * remoteVersion 5. If both are 0, status keeps the LoadResult default.
     */
    override fun initialize(context: Context, name: String, callback: VersionProbe): LoadResult {
        val result = LoadResult()
        result.localVersion = callback.findLocal(context, name, true)
        if (result.localVersion != 0) {
            result.status = 1
        } else {
            result.remoteVersion = callback.findRemote(context, name)
            if (result.remoteVersion != 0) {
                result.status = -1
            }
        }
        return result
    }

    // Each branch first reads the flag list so that its class is initialized
    override fun getFlagValue(): Any? = when (kind) {
        // Kind 5 yields a Boolean. Each cast throws ClassCastException if the stored flag value
        // has another type.
        5 -> {
            FlagDefinitions.flags
            i7_2.b.a.a as j7_2
            k7_2.a.b() as Boolean
        }
        // Kinds 6, 7 and 8 read Long flags from the same group, each first calling l7_2.b.get().
        6 -> {
            FlagDefinitions.flags
            l7_2.b.get()
            n7_2.U.b() as Long
        }
        7 -> {
            FlagDefinitions.flags
            l7_2.b.get()
            n7_2.v0.b() as Long
        }
        8 -> {
            FlagDefinitions.flags
            l7_2.b.get()
            n7_2.p0.b() as Long
        }
        // Kind 9 is the only branch that returns a Double.
        9 -> {
            FlagDefinitions.flags
            v8_2.b.get()
            x8_2.c.b() as Double
        }
        // Kind 10 may return null, because the cast allows a nullable String.
        10 -> {
            FlagDefinitions.flags
            l7_2.b.get()
            n7_2.a0.b() as String?
        }
        11 -> {
            FlagDefinitions.flags
            l7_2.b.get()
            n7_2.c.b() as Boolean
        }
        // Kind 12 reads a Boolean from a separate group.
        12 -> {
            FlagDefinitions.flags
            a8_2.b.a.a as b8_2
            c8_2.b.b() as Boolean
        }
        else -> {
            // Used by kinds 4, 13, 18 and any unlisted value, so kinds 4 and 13 return the same
            // flag.
            FlagDefinitions.flags
            f7_2.b.a.a as g7_2
            h7.a.b() as Boolean
        }
    }

    companion object {
        @JvmField
        var cachedInstance: FlagProvider2? = null

        /**
         * Shared instances are created once, when the companion initializes, and callers reuse
         * them instead of constructing new ones.
         */
        @JvmField
        val kindFour  = FlagProvider2(4)
        @JvmField
        val kindFive  = FlagProvider2(5)
        @JvmField
        val kindSix   = FlagProvider2(6)
        @JvmField
        val kindSeven = FlagProvider2(7)
        @JvmField
        val kindEight = FlagProvider2(8)
        @JvmField
        val kindNine  = FlagProvider2(9)
        @JvmField
        val kindTen   = FlagProvider2(10)
        @JvmField
        val kindEleven = FlagProvider2(11)
        @JvmField
        val kindTwelve = FlagProvider2(12)
        @JvmField
        val kindThirteen = FlagProvider2(13)

        /**
         * Returns false only when a handler is given but its options are not enabled. A null
         * handler still opens the URI, just without extras.
         */
        @JvmStatic
        fun openUriWithExtras(context: Context, uri: Uri, handler: BundleLoadHandler?): Boolean {
            var intent: Intent? = Intent(StringDecoder.decode("v68O"))
            if (handler != null) {
                val options = handler.options as UriOptions
                // A null enabled value counts as disabled, the same as false.
                if (options.enabled as Boolean? == true) {
                    val extras = options.extras as Map<*, *>?
                    if (extras != null) {
                        // Extras are converted to a Bundle only when the map is non-null. Enabled
                        // options with no extras still launch the intent.
                        intent.putExtra(StringDecoder.decode("v686"), MapBundles.toBundle(extras))
                    }
                } else {
                    intent = null
                }
            }
            if (intent == null) {
                return false
            }
            intent.data = uri
            context.startActivity(intent)
            return true
        }
    }
}
