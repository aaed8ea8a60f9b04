/*
 * Drives MainActivity's method channel from the test the way the Dart side would, and checks what
 * each call starts, replies and logs. Each test builds and sets up a fresh activity, so its
 * Flutter engine and channel handler exist before any call.
 */
package com.selvoto.android

import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Records each reply as a string in arrival order, so a test can compare the whole sequence,
     * for example exactly one success(null).
     */
    private class Reply : MethodChannel.Result {
        val calls = mutableListOf<String>()
        override fun success(result: Any?) { calls += "success($result)" }
        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { calls += "error($errorCode)" }
        override fun notImplemented() { calls += "notImplemented" }
    }

    /**
     * A second MethodChannel with the same name on the engine's messenger. Invoking on it reaches
     * the handler the activity registered, and the assertions rely on the reply arriving before
     * invokeMethod returns.
     */
    private fun dartSide(activity: MainActivity) =
        MethodChannel(activity.flutterEngine.dartExecutor.binaryMessenger, "com.example.app/channel")

    @Test
    fun openAppGalleryCommentStartsTheCommentFlowForResult() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val reply = Reply()

        dartSide(activity).invokeMethod("openAppGalleryComment", null, reply)

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.huawei.appmarket.intent.action.guidecomment", started.intent.action)
        assertEquals("com.huawei.appmarket", started.intent.`package`)
        // The request code is what ties the later activity result back to this launch.
        assertEquals(1001, started.requestCode)
        assertEquals(listOf("success(null)"), reply.calls)
    }

    @Test
    fun otherMethodsAreNotImplemented() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val reply = Reply()

        dartSide(activity).invokeMethod("rateApp", null, reply)

        assertEquals(listOf("notImplemented"), reply.calls)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun commentResultsAreLogged() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        dartSide(activity).invokeMethod("openAppGalleryComment", null, Reply())
        val started = shadowOf(activity).nextStartedActivityForResult

        // Result code 102 is expected to log the sent message. Any other code, here 555, is
        // expected to log the unknown-code message with the number appended.
        shadowOf(activity).receiveResult(started.intent, 102, null)
        shadowOf(activity).receiveResult(started.intent, 555, null)

        val messages = ShadowLog.getLogsForTag("APPRATEHUAWEI").map { it.msg }
        assertTrue(messages.toString(), "Calificación enviada" in messages)
        assertTrue(messages.toString(), "codigo desconocido 555" in messages)
    }
}
