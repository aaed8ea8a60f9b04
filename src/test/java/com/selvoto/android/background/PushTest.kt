/*
 * Drives the app's push handling end to end under Robolectric. A test sends the message broadcast,
 * takes the service intent the receiver started, and runs MyGcmListenerService on that intent. It
 * then checks the shadow notification manager, the settings preferences and the fake backend. One
 * test serves the offer picture from a loopback HTTP server so the notification can carry a big
 * picture. The other sends a message, with no login, whose title and body sit only under the
 * gcm.notification keys.
 */
package com.selvoto.android.background

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import com.selvoto.android.R
import com.selvoto.android.gcm.MyGcmListenerService
import com.selvoto.android.ui.activities.MainActivity
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class PushTest : BackgroundTestBase() {

    /**
     * Delivers a push as the device does: Play services' broadcast of a high-priority message, then
     * the run of the service that Firebase's receiver started for it.
     */
    private fun push(extras: Bundle) {
        // Without this, nextStartedService could hand back a service started earlier, and the
        // wrong intent would be run below.
        shadowOf(app).clearStartedServices()
        // Each call gets a fresh random message id, and setPackage keeps the ordered broadcast
        // within this app.
        app.sendOrderedBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
            .addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("google.message_id", UUID.randomUUID().toString()).putExtras(extras), null)
        var started: Intent? = null
        // The receiver starts the service asynchronously, so the captured var is polled until a
        // start is recorded.
        awaitMain { started = shadowOf(app).nextStartedService; started != null }
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1 on exactly the
        // intent the receiver built.
        Robolectric.buildService(MyGcmListenerService::class.java, started).create().startCommand(0, 1)
    }

    private fun shown() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private fun stored() = app.getSharedPreferences(app.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE)

    /** Serves an offer's picture from this machine. */
    private fun pictureServer(): HttpServer {
        // An 8x8 ARGB bitmap compressed to PNG gives a small, valid image body.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // Port 0 lets the system pick a free port, which the test reads back from address.port;
        // backlog 0 means the system default.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Every path gets a 200 with the same PNG and its exact length.
        server.createContext("/") { it.sendResponseHeaders(200, png.size.toLong()); it.responseBody.use { out -> out.write(png) } }
        server.start()
        return server
    }

    @Test
    fun pictureOfferPushIsShownStoredAndReportedArrived() {
        login()
        val pictures = pictureServer()
        push(Bundle().apply {
            putString("title", "Nueva oferta"); putString("body", "10% en despensa")
            putString("idPushNotification", "501"); putString("idOffer", "601")
            putString("type", "2"); putString("o_image", "http://127.0.0.1:" + pictures.address.port + "/oferta.png")
        })
        awaitMain { shown().isNotEmpty() }
        // The picture is asserted after the server stops, so it must already have been fetched
        // when the notification was posted.
        pictures.stop(0)

        val notification = shown().single()
        assertEquals("Nueva oferta", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("10% en despensa", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(Notification.BigPictureStyle::class.java.name, notification.extras.getString(Notification.EXTRA_TEMPLATE))
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE))
        // The PendingIntent's shadow exposes the Intent it wraps, so its target and extras can be
        // checked.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        assertEquals("501", opens.getStringExtra("idNotification"))
        assertEquals("601", opens.getStringExtra("idOffer"))
        assertEquals("501", stored().getString("idNotification", null))
        assertEquals("601", stored().getString("idOffer", null))

        // The arrival report is sent asynchronously, so the backend's record for push 501 is
        // polled until its status reads arrived.
        awaitMain { backend.state.find("pushNotifications", "idPushNotification", "501")!!.get("status").asString == "arrived" }
    }

    @Test
    fun articlePushFromTheNotificationBlockWhileLoggedOutIsStoredButNotShown() {
        push(Bundle().apply {
            putString("gcm.n.e", "1"); putString("gcm.notification.title", "Artículo"); putString("gcm.notification.body", "Léelo")
            putString("idPushNotification", "501"); putString("idArticle", "15")
        })

        // The wait is on the stored id because no notification is expected. Here idArticle 15
        // lands under idOffer, with isArticle set.
        awaitMain { stored().getString("idOffer", null) != null }
        assertTrue(shown().isEmpty())
        assertEquals("15", stored().getString("idOffer", null))
        assertTrue(stored().getBoolean("isArticle", false))
    }
}
