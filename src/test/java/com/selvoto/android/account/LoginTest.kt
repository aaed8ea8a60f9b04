/*
 * Exercises LoginActivity against the backend served by BackendTestBase: a successful login, the
 * first-start notice, a server-side rejection and the local field checks. A successful login
 * starts PrincipalActivity with the account's profile and cards as extras. It also logs in to the
 * offers platform again, replacing the token and updating the customer's state there; offersState
 * reads that state back through the same client. The first test ends by feeding the principal
 * screen's close result back to the login.
 */
package com.selvoto.android.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import android.view.View
import com.selvoto.android.R
import com.selvoto.android.models.requests.LoginRequest
import com.selvoto.android.ui.activities.LoginActivity
import com.selvoto.android.ui.activities.PrincipalActivity
import com.selvoto.android.utils.CallServiceUtil
import com.selvoto.android.utils.invokers.ApiYopterInvoke
import com.selvoto.services.models.commons.Tarjeta
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest : AccountTestBase() {

    /**
     * setup() takes the activity through create, start and resume before returning it.
     */
    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /** The state the offers platform keeps for Ana, read through a fresh login there. */
    private fun offersState(): Int? {
        val request = LoginRequest().also { it.email = "ana.lopez@example.com"; it.password = "Ana12345" }
        // Calls the offers client directly and synchronously through execute; a missing body
        // throws through the !!.
        val customer = ApiYopterInvoke.yopterApi.login(request).execute().body()!!.customer
        // Any failure while reading the nested state, such as a null state, gives null, so the
        // polling condition that uses it simply stays false.
        return runCatching { customer.state.idState }.getOrNull()
    }

    @Test
    fun aKnownUserLandsOnThePrincipalScreenAndUpdatesTheOffersCustomer() {
        // An earlier session left the mail and the offers platform's token.
        settings.email = "ana.lopez@example.com"
        settings.password = "Ana12345"
        CallServiceUtil().loginYopter()
        awaitMain { settings.token != "" }
        // Kept so the later wait can require that the app's own login replaced this token.
        val earlierToken = settings.token

        val login = login()
        // The mail saved in settings is prefilled into the user field when the screen opens.
        assertEquals("ana.lopez@example.com", login.text(R.id.txtUser))
        login.type(R.id.txtPasswordLogin, "Ana12345")
        login.click(R.id.btnLogin)
        val principal = login.awaitStarted()
        assertEquals(PrincipalActivity::class.java.name, principal.component!!.className)
        assertEquals("1001", principal.getStringExtra("identificador"))
        assertEquals("ana.lopez@example.com", principal.getStringExtra("correo"))
        assertEquals("F", principal.getStringExtra("gender"))
        assertEquals("12/05/1990", principal.getStringExtra("bornDate"))
        // State 9 and two cards are what the backend holds for this account; the same 9 is later
        // expected on the offers side.
        assertEquals("9", principal.getStringExtra("estado"))
        assertEquals(2, principal.getIntExtra("numT", 0))
        @Suppress("UNCHECKED_CAST")
        val cards = principal.getSerializableExtra("listaTarjetas") as List<Tarjeta>
        assertEquals(listOf("Gasolina", "Despensa"), cards.map { it.alias })

        // The offers update completes after the principal screen has been started, so both the new
        // token and state 9 there are polled. Each poll makes its own offers login through
        // offersState.
        awaitMain { settings.token != earlierToken && offersState() == 9 }
        // The card account's identifier is stored in settings by the same login.
        assertEquals("1001", settings.identificador)

        // Closing the session there comes back with the mail filled in and no offers token.
        val close = Intent().setData(Uri.parse("Close")).putExtra("correo", "ana.lopez@example.com")
        // An OK result whose data is the Close uri is handed to the login as the principal
        // screen's answer.
        shadowOf(login).receiveResult(principal, Activity.RESULT_OK, close)
        assertEquals("ana.lopez@example.com", login.text(R.id.txtUser))
        assertEquals("", login.text(R.id.txtPasswordLogin))
        assertEquals("", settings.token)
    }

    @Test
    fun theFirstStartAsksOnceToRegisterAgain() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // Clearing all preferences removes the firstMessage mark written in clients(), so this
        // start counts as the first.
        preferences.edit().clear().commit()
        login()
        assertEquals("Por seguridad se han eliminado los registros de la App anterior, favor de iniciar el proceso de registro nuevamente.", awaitMessage())
        // After the notice the key holds "S", the mark clients() writes, which is why the second
        // start opens nothing.
        assertEquals("S", preferences.getString("firstMessage", ""))
        login()
        // Read without waiting: the earlier dialog was closed, so a null here means no new one was
        // opened.
        assertNull(message())
    }

    @Test
    fun aWrongPasswordShowsTheServersError() {
        val login = login()
        login.type(R.id.txtUser, "ana.lopez@example.com")
        login.type(R.id.txtPasswordLogin, "Ana99999")
        login.click(R.id.btnLogin)
        // The error text comes from the server's answer, so it is polled instead of being read
        // right after the click.
        awaitMain { login.text(R.id.txvWrongPasswordLogin) == "Usuario o contraseña incorrectos" }
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.lnWrongPasswordLogin).visibility)
        // A failed login starts no other screen.
        assertNull(shadowOf(login).peekNextStartedActivity())
    }

    @Test
    fun aMalformedMailOrAnEmptyPasswordIsNotSent() {
        val login = login()
        login.type(R.id.txtUser, "ana.lopez@example")
        login.type(R.id.txtPasswordLogin, "")
        login.click(R.id.btnLogin)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.lnWrongUser).visibility)
        assertEquals("Correo no válido", login.text(R.id.txtWrongUser))
        // Both checks run on the click without any wait: the mail has no suffix after its domain
        // and the password is empty, so both error rows show at once.
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.lnWrongPasswordLogin).visibility)

        login.type(R.id.txtUser, "")
        login.click(R.id.btnLogin)
        // An empty mail gets the required-field text instead of the invalid-mail text.
        assertEquals("Campo obligatorio", login.text(R.id.txtWrongUser))
    }
}
