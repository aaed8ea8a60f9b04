/*
 * Runs WakeUpTask against a PrincipalActivity built with the extras the login sends, then checks
 * what reaches the fake backend and the activity. The @Before seeds the firebase-iid preferences
 * with a token so the task finds a registered device. wakeUp waits until the backend's customer
 * record gains a device. publish rewrites the backend data with another Android version and starts
 * a new server from it. Tests therefore call publish before login, so the session lives on the
 * server the task will reach. Other tests cover an inactive customer being sent back to the login
 * and a refused token forcing a new login.
 */
package com.selvoto.android.background

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import backend.BackendServer
import com.google.gson.JsonParser
import com.selvoto.android.ui.activities.PrincipalActivity
import com.selvoto.android.ui.activities.WakeUpTask
import com.selvoto.android.utils.invokers.ApiYopterInvoke
import com.selvoto.services.models.commons.Tarjeta
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class WakeUpTaskTest : BackgroundTestBase() {

    /** The push token as firebase-iid keeps it once Play services has registered the device. */
    @Before
    fun registeredForPushes() {
        // The stored entry carries the installed versionCode and the current time next to the
        // token.
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode.toString()
        val token = JSONObject().put("token", "fcm-token-1").put("appVersion", version).put("timestamp", System.currentTimeMillis())
        // commit() writes synchronously, so the entry exists before any test starts the task.
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit()
            .putString("|T|" + app.getString(com.selvoto.android.R.string.gcm_defaultSenderId) + "|*", token.toString()).commit()
    }

    /** The principal screen with the extras the login sends. */
    private fun principal(email: String): PrincipalActivity {
        val intent = Intent(app, PrincipalActivity::class.java).putExtra("listaTarjetas", ArrayList<Tarjeta>())
            .putExtra("identificador", "1001").putExtra("correo", email).putExtra("gender", "F")
            .putExtra("bornDate", "12/05/1990").putExtra("numT", 0).putExtra("estado", "9")
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // the task uses it.
        return Robolectric.buildActivity(PrincipalActivity::class.java, intent).setup().get()
    }

    /** Runs the wake-up until the server has the device. */
    private fun wakeUp(email: String = "ana.lopez@example.com"): PrincipalActivity {
        val activity = principal(email)
        // The task gets the current active network info; aRefusedTokenLogsInAgain passes null
        // instead.
        WakeUpTask(activity, app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo).execute()
        awaitMain { backend.state.find("customers", "email", email)!!.has("device") }
        return activity
    }

    private fun updateOffered(activity: PrincipalActivity) = activity.supportFragmentManager.findFragmentByTag("UpdateVersion") != null

    @Test
    fun wakeUpStoresThePushTokenSendsAHeartbeatAndOffersNoUpdateOnTheSameVersion() {
        login()
        val activity = wakeUp()

        assertEquals("fcm-token-1", settings.deviceToken)
        val device = backend.state.find("customers", "idCustomer", "2001")!!.getAsJsonObject("device")
        assertEquals("fcm-token-1", device.get("deviceId").asString)
        // The device is registered here with an empty string as its advertisement id.
        assertEquals("", device.get("idAdvertisement").asString)
        // The heartbeat arrives separately from the device registration, so it gets its own wait;
        // its first extra carries the text naming its origin.
        awaitMain { backend.state.find("heartbeats", "idCustomer", "2001") != null }
        assertEquals("desde wakeup", backend.state.find("heartbeats", "idCustomer", "2001")!!
            .getAsJsonArray("extras")[0].asJsonObject.get("value").asString)
        // An always-true condition lets queued main-thread work run once, so an update modal
        // posted late would be present before the check.
        awaitMain { true }
        assertTrue(!updateOffered(activity))
    }

    /** Restarts the backend with another published Android version. */
    private fun publish(androidVersion: String) {
        // Starting from the default data file keeps every other seeded record unchanged; only
        // app.androidVersion is replaced.
        val data = JsonParser.parseString(String(Files.readAllBytes(File(BackendServer.DEFAULT_DATA).toPath()))).asJsonObject
        data.getAsJsonObject("app").addProperty("androidVersion", androidVersion)
        val file = File.createTempFile("backend-data", ".json").also { it.deleteOnExit(); it.writeText(data.toString()) }
        backend.stop()
        // The new server takes a free port, so its URL differs from the old one and must be pushed
        // to the app below.
        backend = BackendServer.start(0, file)
        System.setProperty("selvoto.yopter.url", backend.url() + "yopter/")
        // The API client is built again only after the yopter URL property points at the new
        // server.
        ApiYopterInvoke.init()
    }

    @Test
    fun aNewerPublishedVersionOpensTheUpdateModal() {
        publish("4.2.5-119")
        login()

        val activity = wakeUp()
        awaitMain { updateOffered(activity) }
    }

    @Test
    fun versionsCompareNumberByNumber() {
        // Read as text, a "10" sorts below a "2" because '1' < '2'. The test expects an update to
        // be offered, which needs the parts compared as numbers.
        publish("4.10.0-1")
        login()

        val activity = wakeUp()
        awaitMain { updateOffered(activity) }
    }

    @Test
    fun anInactiveCustomerIsSentBackToTheLogin() {
        login("luis.perez@example.com", "Luis2020x")
        val activity = wakeUp("luis.perez@example.com")
        awaitMain { activity.isFinishing }

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The result intent's data is the string Close, and it carries the email back under correo
        // for the login screen.
        assertEquals("Close", result.resultIntent.dataString)
        assertEquals("luis.perez@example.com", result.resultIntent.getStringExtra("correo"))
    }

    @Test
    fun aRefusedTokenLogsInAgain() {
        login()
        // Changing the backend's stored token makes the bearer token the app holds be refused.
        backend.state.find("tokens", "idCustomer", "2001")!!.addProperty("token", "renovado")
        val refused = settings.token

        WakeUpTask(principal("ana.lopez@example.com"), null).execute()
        awaitMain { settings.token != refused }
        // The app's new token comes from a fresh login, not from the edited value.
        assertNotEquals("bearer renovado", settings.token)
        // No heartbeat is recorded for this run.
        assertNull(backend.state.find("heartbeats", "idCustomer", "2001"))
    }
}
