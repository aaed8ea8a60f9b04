/*
 * Pushes simulated FCM messages through the app's notification handling. It checks the JSON list
 * kept in Flutter's shared preferences and the notifications shown. startSdk resets state before
 * each test, push delivers one message and waits for its processing, and saved and shown read back
 * the two outcomes.
 */
package com.selvoto.android

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Looper

import com.onesignal.OneSignal
import com.onesignal.core.internal.application.IApplicationService
import com.onesignal.core.internal.database.IDatabaseProvider
import com.onesignal.notifications.internal.common.OSWorkManagerHelper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * The OneSignal SDK runs the manifest's extension for each push. The Dart side, absent here, would
 * have started the SDK; the SDK keeps the first test's Application, so state is read and cleared
 * through the context it holds.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationExtensionTest {

    private lateinit var context: Context

    @Before
    fun startSdk() {
        OneSignal.initWithContext(RuntimeEnvironment.getApplication(), "5e0c3b1a-7d2f-4c61-9a8e-2b4f6d8c0e1a")
        context = OneSignal.services.getService(IApplicationService::class.java).appContext
        // Without these three resets, a saved list, a shown notification or a stored row from an
        // earlier test would be visible to the next test through the retained context.
        context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit().clear().commit()
        context.getSystemService(NotificationManager::class.java).cancelAll()
        OneSignal.services.getService(IDatabaseProvider::class.java).os.delete("notification", null, null)
    }

    /** A push as FCM delivers it, then the SDK's work for it, until WorkManager records it done. */
    private fun push(id: String, title: String, buttons: Boolean = false) {
        val data = JSONObject()
        // With buttons, the additional data holds one action button whose id is ok. Without
        // buttons, it stays an empty object.
        if (buttons) data.put("actionButtons", JSONArray().put(JSONObject().put("id", "ok").put("text", "OK")))
        // The saved launchURL comes from u, bigPicture from bicon, and title and message from the
        // title and alert extras. For n1, message becomes Mensaje Primera.
        val custom = JSONObject().put("i", id).put("u", "https://example.com/$id").put("a", data)
        val work = OSWorkManagerHelper.getInstance(context)
        // Work runs already recorded for this id are noted, so the wait below ends only on a new
        // run. When n1 is pushed a second time, the first push's finished run would otherwise end
        // the wait at once.
        val earlier = work.getWorkInfosForUniqueWork(id).get().map { it.id }
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(
            Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.packageName)
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("from", "123456789012").putExtra("google.message_id", UUID.randomUUID().toString())
                .putExtra("custom", custom.toString())
                .putExtra("title", title)
                .putExtra("alert", "Mensaje $title")
                .putExtra("bicon", "https://example.com/$id.png"), null
        )
        // Polls for up to 10 seconds, idling the main looper between checks so main-thread work
        // posted by the SDK can run. Past the deadline, check throws IllegalStateException naming
        // the id.
        val end = System.currentTimeMillis() + 10_000
        while (work.getWorkInfosForUniqueWork(id).get().none { it.id !in earlier && it.state.isFinished }) {
            check(System.currentTimeMillis() < end) { "the SDK did not handle push $id" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // One more idle runs any main-thread task queued as the work finished.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The shared_preferences plugin stores Dart keys with a flutter. prefix, so this reads the
     * Dart key all_notifications. Null means the list was never written.
     */
    private fun saved(): JSONArray? = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        .getString("flutter.all_notifications", null)?.let { JSONArray(it) }

    private fun shown() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun notificationWithoutButtonsIsSavedFirstWithItsFields() {
        push("n1", "Primera")

        val first = saved()!!.getJSONObject(0)
        assertEquals("n1", first.getString("notificationId"))
        assertEquals("Primera", first.getString("title"))
        assertEquals("Mensaje Primera", first.getString("message"))
        assertEquals("https://example.com/n1.png", first.getString("bigPicture"))
        assertEquals("https://example.com/n1", first.getString("launchURL"))
        assertFalse(first.getBoolean("opened"))
        assertFalse(first.getBoolean("isDeleted"))
    }

    @Test
    fun newerNotificationGoesFirstAndARepeatedIdChangesNothing() {
        push("n1", "Primera")
        push("n2", "Segunda")
        // Captured after two pushes, so the next assertion shows the repeated id leaves the whole
        // list string unchanged, titles included.
        val before = saved().toString()

        push("n1", "Repetida")

        assertEquals(listOf("n2", "n1"), saved()!!.let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("notificationId") } })
        assertEquals(before, saved().toString())
    }

    @Test
    fun notificationWithButtonsIsNotSaved() {
        push("n3", "Con botones", buttons = true)

        assertEquals(1, shown().size)
        // The notification is still shown, but nothing is ever written to the list.
        assertNull(saved())
    }

    @Test
    fun displayedNotificationGetsTheBlueAccent() {
        push("n4", "Color")

        assertEquals(1, shown().size)
        assertEquals(Color.BLUE, shown()[0].color)
    }
}
