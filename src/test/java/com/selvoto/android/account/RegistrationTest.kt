/*
 * Walks through registration screen by screen. RegisterActivity collects the user's data,
 * AddCardsActivity the cards, and TermsActivity sends the registration on accept; the chain ends
 * at MainActivity and then LoginActivity with the new account. Robolectric does not launch the
 * next activity, so each step reads the intent the previous screen started and builds the next
 * activity from it. Results from for-result screens are handed back by hand. The remaining tests
 * check each screen's refusals: invalid user data, a short or missing card, and a mail the server
 * already holds.
 */
package com.selvoto.android.account

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ListView
import com.selvoto.android.R
import com.selvoto.android.ui.activities.AddCardsActivity
import com.selvoto.android.ui.activities.LoginActivity
import com.selvoto.android.ui.activities.MainActivity
import com.selvoto.android.ui.activities.PrincipalActivity
import com.selvoto.android.ui.activities.RegisterActivity
import com.selvoto.android.ui.activities.SelectStateActivity
import com.selvoto.android.ui.activities.TermsActivity
import com.selvoto.services.models.commons.Tarjeta
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RegistrationTest : AccountTestBase() {

    /**
     * Builds and resumes an activity from an intent taken off the previous screen, so that
     * screen's extras carry over.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get()

    /** The user's data typed in, the birth date picked and the state chosen in its screen. */
    private fun registerScreen(): RegisterActivity {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.type(R.id.txtNombre, "Sofía")
        register.type(R.id.txtApellidoP, "Núñez")
        register.type(R.id.txtApellidoM, "Vega")
        register.type(R.id.txtCorreo, "sofia.nunez@example.com")
        register.type(R.id.txtContra, "Sofi2024")
        register.type(R.id.txtConfirmaContra, "Sofi2024")
        register.type(R.id.txtTelefono, "5587654321")
        // Clicking the date field opens a DatePickerDialog, which the next line takes as the
        // latest dialog.
        register.findViewById<View>(R.id.txtFechaNacimiento).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The month is zero-based, so 2 is March and the field reads 05/03/1992.
        picker.updateDate(1992, 2, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        register.findViewById<View>(R.id.txvEstado).performClick()
        val request = shadowOf(register).nextStartedActivityForResult
        // The state screen is started for result. That start also lands in the plain queue and is
        // dropped here, so register.awaitStarted later returns the cards screen.
        shadowOf(register).nextStartedActivity
        val select = start(SelectStateActivity::class.java, request.intent)
        val states = select.findViewById<ListView>(R.id.lvStates)
        // Position 8 is tapped; the register screen then shows Ciudad de México, and the new
        // account later reports estado 9.
        states.performItemClick(states.adapter.getView(8, null, states), 8, 8)
        // The selection reaches the register screen only through this hand-delivered result.
        shadowOf(register).receiveResult(request.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        return register
    }

    @Test
    fun aNewUserRegistersWithACardAndThenLogsIn() {
        val register = registerScreen()
        assertEquals("05/03/1992", register.text(R.id.txtFechaNacimiento))
        assertEquals("Ciudad de México", register.text(R.id.txvEstado))
        register.click(R.id.btnContinueRegister)

        // Continue checks the data and starts the cards screen, which is built from that intent.
        val cards = start(AddCardsActivity::class.java, register.awaitStarted())
        cards.type(R.id.txtAddCards, "5062249999999999")
        cards.click(R.id.btnAddButton)
        // Sixteen digits are not enough; this number fails the card check and is refused with a
        // message.
        assertEquals("La tarjeta no es válida", awaitMessage())
        cards.type(R.id.txtAddCards, "5062240100001111")
        cards.type(R.id.txtAlias, "Súper")
        cards.click(R.id.btnAddButton)
        // Polled through awaitMain: an accepted card shows up as one row in the cards layout, and
        // the header row then becomes visible.
        awaitMain { cards.findViewById<android.widget.LinearLayout>(R.id.lnDataCards).childCount == 1 }
        assertEquals(View.VISIBLE, cards.findViewById<View>(R.id.lnTitles).visibility)
        cards.click(R.id.btnContinueCards)

        val toTerms = cards.awaitStarted()
        // The card count is passed on to the terms screen.
        assertEquals(1, toTerms.getIntExtra("numTarjetas", 0))
        val terms = start(TermsActivity::class.java, toTerms)
        terms.click(R.id.btnAccept)

        val toMain = terms.awaitStarted()
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)
        // Accepting registers the account and opens MainActivity with index 1 and the new mail.
        assertEquals("1", toMain.getStringExtra("index"))
        assertEquals("sofia.nunez@example.com", toMain.getStringExtra("emailAccount"))

        // MainActivity is built only to read what it starts next: the login, prefilled with the
        // mail and showing the success text.
        val login = start(LoginActivity::class.java, start(MainActivity::class.java, toMain).awaitStarted())
        assertEquals("sofia.nunez@example.com", login.text(R.id.txtUser))
        assertEquals(login.getString(R.string.registro_exitoso), login.text(R.id.txvLoginMessage))
        login.type(R.id.txtPasswordLogin, "Sofi2024")
        login.click(R.id.btnLogin)
        val principal = login.awaitStarted()
        assertEquals(PrincipalActivity::class.java.name, principal.component!!.className)
        assertEquals("9", principal.getStringExtra("estado"))
        assertEquals("05/03/1992", principal.getStringExtra("bornDate"))
        @Suppress("UNCHECKED_CAST")
        val added = principal.getSerializableExtra("listaTarjetas") as List<Tarjeta>
        // The login of the new account returns exactly the card number and alias typed during
        // registration.
        assertEquals(listOf("5062240100001111" to "Súper"), added.map { it.tarjeta to it.alias })
    }

    @Test
    fun theUsersDataIsCheckedBeforeTheCards() {
        val register = registerScreen()
        // Each refusal is produced by changing one field of an otherwise valid form, starting with
        // the mail.
        register.type(R.id.txtCorreo, "sofia.nunez@example")
        register.click(R.id.btnContinueRegister)
        assertEquals("Escribe un correo válido", awaitMessage())
        register.type(R.id.txtCorreo, "sofia.nunez@example.com")
        register.type(R.id.txtContra, "Sofiaaaa")
        // Eight letters with no digit fail the password rule.
        register.type(R.id.txtConfirmaContra, "Sofiaaaa")
        register.click(R.id.btnContinueRegister)
        assertEquals("La contraseña debe tener 8 caracteres, con letras y números", awaitMessage())
        register.type(R.id.txtContra, "Sofi2024")
        // Then a confirmation that differs by one digit.
        register.type(R.id.txtConfirmaContra, "Sofi2025")
        register.click(R.id.btnContinueRegister)
        assertEquals("Las contraseñas no coinciden", awaitMessage())
        // None of the refusals moved on to the cards screen.
        assertNull(shadowOf(register).peekNextStartedActivity())
    }

    @Test
    fun aCardNeedsItsSixteenDigitsAndTheRegistrationACard() {
        val cards = Robolectric.buildActivity(AddCardsActivity::class.java).setup().get()
        // Fifteen digits mark the card field as wrong at once.
        cards.type(R.id.txtAddCards, "506224010000111")
        assertEquals(View.VISIBLE, cards.findViewById<View>(R.id.imgWrongCard).visibility)
        cards.click(R.id.btnAddButton)
        // With the number marked wrong, the add click opens no dialog.
        assertNull(ShadowDialog.getLatestDialog())
        cards.type(R.id.txtAddCards, "5062240100001111")
        assertEquals(View.GONE, cards.findViewById<View>(R.id.imgWrongCard).visibility)

        cards.click(R.id.btnContinueCards)
        // Continuing with no card added is refused with a message, and no screen is started.
        assertEquals("Debes registrar una tarjeta para continuar", awaitMessage())
        assertNull(shadowOf(cards).peekNextStartedActivity())
    }

    @Test
    fun anAlreadyRegisteredMailIsRefusedOnAccepting() {
        // The terms screen is built directly with the extras the cards screen sends (mail,
        // password and the card list), using a mail the backend already holds.
        val intent = Intent().putExtra("correo", "ana.lopez@example.com").putExtra("contra", "Ana12345")
            .putExtra("lstTarjetas", arrayListOf(Tarjeta().also { it.tarjeta = "5062240100001111"; it.alias = "" }))
        val terms = start(TermsActivity::class.java, intent)
        terms.click(R.id.btnAccept)
        assertEquals("El correo ya está registrado", awaitMessage())
        assertNull(shadowOf(terms).peekNextStartedActivity())
    }
}
