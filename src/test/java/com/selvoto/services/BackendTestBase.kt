/*
 * Gives each test its own BackendServer on a port the system picks and routes all seven service
 * base URLs to it through system properties. It then builds the two invoker clients and stops the
 * server after the test; awaitMain lets a test wait for answers that arrive as callbacks on the
 * main looper.
 */
package com.selvoto.services

import android.os.Looper
import backend.BackendServer
import com.android.sivaleservices.SelvoToPromosInvoker
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Starts the backend stand-in on a free port of 127.0.0.1 and points the app's settings at it. */
abstract class BackendTestBase {
    lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        // Port 0 leaves the choice of port to the system, so no fixed port has to be free.
        backend = BackendServer.start(0, File(BackendServer.DEFAULT_DATA))
        System.setProperty("selvoto.vouchers.url", backend.url() + "app/Integracion/Servicios/")
        System.setProperty("selvoto.cms.url", backend.url() + "integration/Integracion/Servicios/App/")
        System.setProperty("selvoto.yopter.url", backend.url() + "yopter/")
        System.setProperty("selvoto.g2g.url", backend.url() + "g2g/")
        System.setProperty("selvoto.geo.url", backend.url() + "geo/")
        System.setProperty("selvoto.g2g.productos.url", backend.url() + "g2g/productos/")
        System.setProperty("selvoto.g2g.afluenta.url", backend.url() + "g2g/afluenta/")
        SelvoToInvoker()
        SelvoToPromosInvoker()
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /** Runs the main looper until the condition holds: Retrofit answers enqueued calls there. */
    fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "no answer in time" }
            // Robolectric holds posted main-thread work until the looper is idled, so without this
            // the callback would never run and the wait would end in the 10-second failure.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
