/*
 * Tests the forgot-password link on LoginActivity. A known mail gets the server's confirmation, an
 * unknown one gets the server's error, and a malformed one is stopped on the screen. The first two
 * end in awaitMessage because the answer comes from the backend. The malformed case reads
 * message() at once, since its dialog is already open after the click.
 */
package com.selvoto.android.account

import android.view.View
import com.selvoto.android.R
import com.selvoto.android.ui.activities.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PasswordRecoveryTest : AccountTestBase() {

    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    @Test
    fun aKnownMailIsSentTheRecovery() {
        val login = login()
        login.type(R.id.txtUser, "luis.perez@example.com")
        login.type(R.id.txtPasswordLogin, "algo")
        login.findViewById<View>(R.id.txvForgotPassword).performClick()
        assertEquals("Te hemos enviado un correo a luis.perez@example.com para recuperar tu contraseña", awaitMessage())
        assertEquals("luis.perez@example.com", login.text(R.id.txtUser))
        // The password typed before the request is cleared afterwards, while the mail stays.
        assertEquals("", login.text(R.id.txtPasswordLogin))
    }

    @Test
    fun anUnknownMailGetsTheServersAnswer() {
        val login = login()
        login.type(R.id.txtUser, "nadie@example.com")
        login.findViewById<View>(R.id.txvForgotPassword).performClick()
        assertEquals("El correo no está registrado", awaitMessage())
        // After a refusal the mail field is emptied.
        assertEquals("", login.text(R.id.txtUser))
    }

    @Test
    fun aMalformedMailAsksForTheMailFirst() {
        val login = login()
        login.type(R.id.txtUser, "luis.perez")
        login.findViewById<View>(R.id.txvForgotPassword).performClick()
        // The dialog is already showing right after the click, so no wait is needed.
        assertEquals("El campo correo debe estar lleno para poder utilizar esta opción", message())
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.lnWrongUser).visibility)
        // Besides the dialog, the mail field shows the required-field error even though it is not
        // empty.
        assertEquals("Campo obligatorio", login.text(R.id.txtWrongUser))
    }
}
