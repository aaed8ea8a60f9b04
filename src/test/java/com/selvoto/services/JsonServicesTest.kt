/*
 * Checks the JSON clients for the rewards catalogue, the offers login and heartbeat, and the geo
 * lookup against the server from BackendTestBase. Before each test the settings singleton is
 * rebuilt and the G2G, offers and geo clients are created. JUnit runs superclass @Before methods
 * first, so the base class has already set the URLs by then. Plain calls use execute(), while
 * login and heartbeat report only through changes to the settings, which awaitMain polls.
 */
package com.selvoto.services

import com.android.sivaleservices.SelvoToG2GInvoker
import com.selvoto.android.models.requests.WhoAmIRequest
import com.selvoto.android.utils.CallServiceUtil
import com.selvoto.android.utils.SettingsUtil
import com.selvoto.android.utils.invokers.ApiGeoInvoke
import com.selvoto.android.utils.invokers.ApiYopterInvoke
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class JsonServicesTest : BackendTestBase() {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, because clients() replaces the settings instance before
     * every test.
     */
    private val settings get() = SettingsUtil.mSettings!!

    @Before
    fun clients() {
        SettingsUtil.mSettings = null
        SettingsUtil.setInstance(context)
        SelvoToG2GInvoker()
        ApiYopterInvoke.init()
        ApiGeoInvoke.init()
    }

    @Test
    fun rewardsCatalogueListsAndThePopup() {
        val g2g = SelvoToG2GInvoker.selvoToG2GApi
        assertEquals(listOf("Seguro de auto"), g2g.getPromociones().execute().body()!!.objects!!.map { it.nombre })
        assertEquals(listOf("Asistencia médica", "Asistencia vial"), g2g.getAsistencias().execute().body()!!.objects!!.map { it.nombre })
        assertEquals("¡Bienvenido!", g2g.getPopUp().execute().body()!!.objects!!.single().title1)

        val key = context.getString(com.selvoto.android.R.string.apiKeySelvoTo)
        val products = g2g.getProductos(backend.url() + "g2g/productos/", key).execute().body()!!.objects!!
        assertEquals(listOf("Préstamo", "Bienestar"), products.map { it.nombre })
        // A key other than the app's apiKeySelvoTo string is answered with 401.
        assertEquals(401, g2g.getProductos(backend.url() + "g2g/productos/", "otra").execute().code())

        val afluenta = backend.url() + "g2g/afluenta/"
        assertEquals(1, g2g.getAfluenta(afluenta, key, "ana.lopez@example.com").execute().body()!!.objects!!.size)
        assertTrue(g2g.getAfluenta(afluenta, key, "luis.perez@example.com").execute().body()!!.objects!!.isEmpty())
    }

    @Test
    fun offersLoginGivesTheTokenThatLaterCallsCarry() {
        val here = WhoAmIRequest().also { it.latitude = 19.4286; it.longitude = -99.1615 }
        // Without a token the server refuses the location lookup with 401.
        assertEquals(401, ApiYopterInvoke.yopterApi.whereAmI("", here).execute().code())

        settings.email = "ana.lopez@example.com"
        settings.password = "Ana12345"
        // Clearing the customer id gives awaitMain a change to wait for; a successful login stores
        // 2001 here.
        settings.setIDCustomer("")
        CallServiceUtil().loginYopter()
        awaitMain { settings.iDCustomer != "" }
        assertEquals("2001", settings.iDCustomer)
        assertTrue(settings.token.startsWith("bearer "))

        val pois = ApiYopterInvoke.yopterApi.whereAmI(settings.token, here).execute().body()!!
        assertEquals(listOf("Plaza Reforma", "Supermercado Centro"), pois.map { it.name })

        // -1 marks the badge as not yet answered, so the wait ends once the heartbeat stores the
        // server's count.
        settings.badgeIcon = -1
        CallServiceUtil().sendHeartBeat(context, "prueba")
        awaitMain { settings.badgeIcon != -1 }
        assertEquals(1, settings.badgeIcon)
    }

    @Test
    fun aWrongOffersPasswordGivesNoToken() {
        settings.email = "ana.lopez@example.com"
        settings.password = "otra1234"
        settings.setToken(null)
        CallServiceUtil().loginYopter()
        // A refused login changes no setting, so there is nothing to poll; the test sleeps, drains
        // the main looper once and then checks that no token was stored.
        Thread.sleep(500)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("", settings.token)
    }

    @Test
    fun geoLookupOfThisMachine() {
        // The call named login() returns the location the server gives for the requesting machine.
        val location = ApiGeoInvoke.geoApi.login().execute().body()!!
        assertEquals("MX", location.country_code)
        assertEquals("Ciudad de México", location.city)
        assertEquals(19.4326, location.latitude, 0.0001)
    }
}
