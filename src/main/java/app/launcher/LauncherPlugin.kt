/*
 * Exposes a fixed table of apps to Flutter over a method channel. Through it, Flutter can ask
 * which apps can be launched on the device, list them, and open a caller-given URL inside a chosen
 * one. onAttachedToEngine must run first, because it sets the channel and the context that every
 * lookup needs. Each onMethodCall dispatches by method name. The installed check queries the
 * package manager afresh for every table entry, and the launch branches repeat that check before
 * building an intent pinned to the app's package.
 */
package app.launcher

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.strings.StringDecoder.decrypt
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class LauncherPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Both this field and context are set in onAttachedToEngine; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var channel: MethodChannel
    private lateinit var context: Context

    /**
     * A fixed table of 27 entries. getInstalledApps keeps this order, and the launch branch uses
     * the first entry whose kind matches.
     */
    private val apps = listOf(
        AppInfo(
            kind = AppKind.a,
            label = decrypt("QRQ"),
            packageName = decrypt("QRv"),
            appUrl = decrypt("QRO")
        ),
        AppInfo(
            kind = AppKind.b,
            label = decrypt("QR6"),
            packageName = decrypt("QRt"),
            appUrl = decrypt("QRO")
        ),
        AppInfo(
            kind = AppKind.c,
            label = decrypt("QRw"),
            packageName = decrypt("QRK"),
            appUrl = decrypt("QR2")
        ),
        AppInfo(
            kind = AppKind.d,
            label = decrypt("QRV"),
            packageName = decrypt("QR3"),
            appUrl = decrypt("QRF")
        ),
        AppInfo(
            kind = AppKind.e,
            label = decrypt("QRp"),
            packageName = decrypt("QRA"),
            appUrl = decrypt("QRx")
        ),
        AppInfo(
            kind = AppKind.f,
            label = decrypt("QRT"),
            packageName = decrypt("QRi"),
            appUrl = decrypt("QRh")
        ),
        AppInfo(
            kind = AppKind.g,
            label = decrypt("QRL"),
            packageName = decrypt("QRq"),
            appUrl = decrypt("QRR")
        ),
        AppInfo(
            kind = AppKind.h,
            label = decrypt("QRu"),
            packageName = decrypt("QRE"),
            appUrl = decrypt("QRC")
        ),
        AppInfo(
            kind = AppKind.i,
            label = decrypt("QRr"),
            packageName = decrypt("QRc"),
            appUrl = decrypt("QRU")
        ),
        AppInfo(
            kind = AppKind.j,
            label = decrypt("QRf"),
            packageName = decrypt("QRY"),
            appUrl = decrypt("QRU")
        ),
        AppInfo(
            kind = AppKind.k,
            label = decrypt("QR5"),
            packageName = decrypt("QRN"),
            appUrl = decrypt("QRn")
        ),
        AppInfo(
            kind = AppKind.l,
            label = decrypt("QRJ"),
            packageName = decrypt("QRa"),
            appUrl = decrypt("QRZ")
        ),
        AppInfo(
            kind = AppKind.m,
            label = decrypt("QRk"),
            packageName = decrypt("QRo"),
            appUrl = decrypt("QRI")
        ),
        AppInfo(
            kind = AppKind.n,
            label = decrypt("QRB"),
            packageName = decrypt("QR9"),
            appUrl = decrypt("QR1")
        ),
        AppInfo(
            kind = AppKind.o,
            label = decrypt("QRz"),
            packageName = decrypt("QRg"),
            appUrl = decrypt("QR0")
        ),
        AppInfo(
            kind = AppKind.r,
            label = decrypt("QRH"),
            packageName = decrypt("QRs"),
            appUrl = decrypt("QRM")
        ),
        AppInfo(
            kind = AppKind.q,
            label = decrypt("QRD"),
            packageName = decrypt("QRS"),
            appUrl = decrypt("QRb")
        ),
        AppInfo(
            kind = AppKind.p,
            label = decrypt("QR8"),
            packageName = decrypt("QR7"),
            appUrl = decrypt("QRl")
        ),
        AppInfo(
            kind = AppKind.s,
            label = decrypt("QRd"),
            packageName = decrypt("QRG"),
            appUrl = decrypt("QRy")
        ),
        AppInfo(
            kind = AppKind.t,
            label = decrypt("QRP"),
            packageName = decrypt("QRm"),
            appUrl = decrypt("QRX")
        ),
        AppInfo(
            kind = AppKind.u,
            label = decrypt("QRj"),
            packageName = decrypt("QRe"),
            appUrl = decrypt("QRW")
        ),
        AppInfo(
            kind = AppKind.v,
            label = decrypt("QRQv"),
            packageName = decrypt("QRQ4"),
            appUrl = decrypt("QRQQ")
        ),
        AppInfo(
            kind = AppKind.w,
            label = decrypt("QRQt"),
            packageName = decrypt("QRQO"),
            appUrl = decrypt("QRQ6")
        ),
        AppInfo(
            kind = AppKind.x,
            label = decrypt("QRQK"),
            packageName = decrypt("QRQ2"),
            appUrl = decrypt("QRQw")
        ),
        AppInfo(
            kind = AppKind.y,
            label = decrypt("QRQV"),
            packageName = decrypt("QRQ3"),
            appUrl = decrypt("QRQF")
        ),
        AppInfo(
            kind = AppKind.z,
            label = decrypt("QRQp"),
            packageName = decrypt("QRQA"),
            appUrl = decrypt("QRQx")
        ),
        AppInfo(
            kind = AppKind.A,
            label = decrypt("QRQi"),
            packageName = decrypt("QRQh"),
            appUrl = decrypt("QRQw")
        ),
    )

    /**
     * Keeps only entries whose package has a launch intent, so an app installed without a launcher
     * activity is left out. A new list is built on each call; if only the second and fifth entries
     * resolve, the result holds those two in that order.
     */
    fun getInstalledApps(): ArrayList<AppInfo> {
        val installedApps = ArrayList<AppInfo>()
        apps.forEach { appInfo ->
            if (context.packageManager?.getLaunchIntentForPackage(appInfo.packageName) != null)
                installedApps.add(appInfo)
        }
        return installedApps
    }

    /**
     * True when some launchable entry has a kind whose name equals name exactly; an unknown or
     * differently cased name gives false, not an error.
     */
    fun isAppInstalled(name: String): Boolean {
        return getInstalledApps().any { it.kind.name == name }
    }

    /**
     * Registers this object as the call handler. The application context is kept here rather than
     * an activity, which is why launches later add FLAG_ACTIVITY_NEW_TASK.
     */
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, decrypt("QRQR"))
        context = binding.applicationContext
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Stops routing calls to this object; channel and context stay set.
        channel.setMethodCallHandler(null)
    }

    /**
     * Method names that match no branch get notImplemented, so the caller sees a missing method
     * rather than a silent success.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            decrypt("QRQ1") -> {
                (call.arguments as Map<*, *>).let {
                    // The arguments must be a map with a string under the kind key; any other
                    // shape fails a cast and throws here.
                    result.success(isAppInstalled(it[decrypt("QRQf")] as String))
                }
            }

            decrypt("QRQY") -> {
                // Builds one map per launchable app, holding its kind name, label, package and
                // URL, so the whole set crosses the channel as a list of maps.
                val args = ArrayList<Map<String, String?>>()
                getInstalledApps().forEach {
                    args.add(
                        mapOf(
                            Pair(decrypt("QRQf"), it.kind.name),
                            Pair(decrypt("QRQN"), it.label),
                            Pair(decrypt("QRQn"), it.packageName),
                            Pair(decrypt("QRQ5"), it.appUrl),
                        )
                    )
                }
                result.success(args)
            }

            // Two method names share this launch path.
            decrypt("QRQZ"), decrypt("QRQa") -> {
                (call.arguments as Map<*, *>).let {
                    // Rejects a kind that cannot be launched right now with an error reply; the
                    // return keeps result from being answered twice.
                    if (!isAppInstalled(it[decrypt("QRQf")] as String)) {
                        result.error(decrypt("QRQJ"), decrypt("QRQo"), null)
                        return
                    }

                    // valueOf cannot throw here, because the check above only passes for a name
                    // taken from an existing kind.
                    val kind = AppKind.valueOf(it[decrypt("QRQf")] as String)
                    // The URL comes from the caller, not from the entry's appUrl.
                    val url = it[decrypt("QRQI")] as String
                    val intent = Intent(decrypt("QRQk"), Uri.parse(url))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Pins the intent to the matching entry's package, so the URL opens in that
                    // app rather than in whatever handler the system would pick.
                    apps.find { iter -> iter.kind == kind }?.let { appInfo ->
                        intent.setPackage(appInfo.packageName)
                    }
                    // Throws ActivityNotFoundException if nothing in that package handles the
                    // intent, and result.success is then never sent.
                    context.startActivity(intent)
                    result.success(null)
                }
            }

            else -> result.notImplemented()
        }
    }
}
