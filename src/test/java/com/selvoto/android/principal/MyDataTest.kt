/*
 * Changes the user's mail, state and opt-in on the data screen, saves them with the current
 * password and checks that the server and a later login show them. Picking the state goes through
 * SelectStateActivity, which the test builds itself from the intent the screen started and whose
 * result it feeds back by hand. Because a new mail asks for a new login, the test finishes the
 * screen and logs in again with the new mail.
 */
package com.selvoto.android.principal

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.selvoto.android.R
import com.selvoto.android.ui.activities.SelectStateActivity
import com.selvoto.android.ui.fragments.PrincipalIndexFragment
import com.selvoto.android.utils.CallServiceUtil
import com.selvoto.services.models.responses.LoginResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyDataTest : PrincipalTestBase() {

    /**
     * Unchecked generic lookup in the current content fragment; the caller picks the view type.
     */
    private fun <T : android.view.View> field(id: Int): T = content()!!.view!!.findViewById(id)

    /**
     * Logs in directly, outside the screens, to read the profile as the server stores it.
     */
    private fun serverUser(mail: String, password: String): LoginResponse {
        var answer: LoginResponse? = null
        CallServiceUtil().LoginService(mail, password) { answer = it.body!!.loginResponse }
        awaitMain { answer != null }
        return answer!!
    }

    @Test
    fun changeMailStateAndOptIn() {
        open()
        drawer(4)
        assertEquals("Ciudad de México", field<TextView>(R.id.txvState).text.toString())
        field<EditText>(R.id.txtCellMail).setText("ana.garcia@example.com")

        field<LinearLayout>(R.id.lnCellState).performClick()
        // Taking the state picker's start intent lets the test run that activity itself.
        val pick = shadowOf(activity).nextStartedActivityForResult
        val states = Robolectric.buildActivity(SelectStateActivity::class.java, pick.intent).setup().get()
        val list = states.findViewById<ListView>(R.id.lvStates)
        // Position 13 of the state list is Jalisco, as the next assertion shows.
        list.performItemClick(null, 13, 13)
        // Passes the picker's result code and intent back to the principal activity, as the system
        // would on return.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(states).resultCode, shadowOf(states).resultIntent)
        assertEquals("Jalisco", field<TextView>(R.id.txvState).text.toString())

        // Toggles the opt-in; it ends unchecked after the new login, so it starts checked.
        field<CheckBox>(R.id.chbInfo).performClick()
        // Saving needs the current password.
        field<EditText>(R.id.txtCurrentPassword).setText("Ana12345")
        field<Button>(R.id.btnSavePassword).performClick()
        awaitMain { content() is PrincipalIndexFragment }
        // A new mail asks to log in again.
        assertEquals("Se ha realizado la actualización de tus datos con éxito, por favor inicia sesión nuevamente para aplicar los mismos",
            lastDialog().findViewById<TextView>(R.id.txtBody).text.toString())
        lastDialog().findViewById<Button>(R.id.btnContinueAD).performClick()
        // Continuing closes the principal screen so the user logs in again.
        assertTrue(activity.isFinishing)

        // The new mail works with the old password, and the stored state is Jalisco.
        assertEquals("Jalisco", serverUser("ana.garcia@example.com", "Ana12345").usuario!!.entidadFederativa)
        open("ana.garcia@example.com", "Ana12345")
        drawer(4)
        assertEquals("Jalisco", field<TextView>(R.id.txvState).text.toString())
        assertFalse(field<CheckBox>(R.id.chbInfo).isChecked)
    }
}
