/*
 * Checks that plug-in registration failures stay contained: GeneratedPluginRegistrant logs one
 * error per plug-in and registers no channel, and MainActivity's own channel still answers
 * afterwards.
 */
package com.selvoto.android

import android.util.Log
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PluginRegistrantTest {

    /**
     * Class names as they appear in the registrant's error messages; each must be found in a
     * logged failure.
     */
    private val plugins = listOf("deviceid.AndroidIdPlugin", "app.launcher.LauncherPlugin", "app.toast.ToastPlugin")

    @Test
    fun everyPluginIsTriedAndEachHiddenChannelFailureIsLogged() {
        val engine = FlutterEngine(RuntimeEnvironment.getApplication())

        GeneratedPluginRegistrant.registerWith(engine)

        // Only ERROR entries under the registrant's tag count, so other log output cannot change
        // the number.
        val failures = ShadowLog.getLogsForTag("GeneratedPluginRegistrant").filter { it.type == Log.ERROR }
        assertEquals(plugins.size, failures.size)
        // Each name must appear in some failure whose throwable is a RuntimeException or one of
        // its subclasses.
        plugins.forEach { name -> assertTrue(name, failures.any { name in it.msg && it.throwable is RuntimeException }) }
        assertTrue(engine.dartExecutor.channels.isEmpty())
    }

    @Test
    fun appChannelStillAnswersAfterThePluginFailures() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val replies = mutableListOf<String>()

        MethodChannel(activity.flutterEngine.dartExecutor, "com.example.app/channel")
            .invokeMethod("unknown", null, object : MethodChannel.Result {
                override fun success(result: Any?) { replies += "success" }
                override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { replies += "error" }
                override fun notImplemented() { replies += "notImplemented" }
            })

        // An unknown method gets notImplemented, which shows the activity's handler is attached
        // and replying.
        assertEquals(listOf("notImplemented"), replies)
        assertEquals(setOf("com.example.app/channel"), activity.flutterEngine.dartExecutor.channels)
    }
}
