package com.selvoto.android

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationExtensionTest {

    private val context = RuntimeEnvironment.getApplication()

    /** A push as FCM delivers it to the OneSignal SDK, which hands it to the manifest's extension. */
    private fun push(id: String, title: String, buttons: Boolean = false) {
        val data = JSONObject()
        if (buttons) data.put("actionButtons", JSONArray().put(JSONObject().put("id", "ok").put("text", "OK")))
        val custom = JSONObject().put("i", id).put("u", "https://example.com/$id").put("a", data)
        context.sendBroadcast(
            Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.packageName)
                .putExtra("custom", custom.toString())
                .putExtra("title", title)
                .putExtra("alert", "Mensaje $title")
                .putExtra("bicon", "https://example.com/$id.png")
        )
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun saved(): JSONArray? = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        .getString("flutter.all_notifications", null)?.let { JSONArray(it) }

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
        val before = saved().toString()

        push("n1", "Repetida")

        assertEquals(listOf("n2", "n1"), saved()!!.let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("notificationId") } })
        assertEquals(before, saved().toString())
    }

    @Test
    fun notificationWithButtonsIsNotSaved() {
        push("n3", "Con botones", buttons = true)

        assertNull(saved())
    }

    @Test
    fun displayedNotificationGetsTheBlueAccent() {
        push("n4", "Color")

        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, shown.size)
        assertEquals(Color.BLUE, shown[0].color)
    }
}
