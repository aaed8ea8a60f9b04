/*
 * Covers the password change screen both as a step of login and on its own. In the first test, a
 * login with a temporary password makes LoginActivity start ChangePassActivity for result. The
 * test builds that activity from the same intent, types new passwords, and hands its result back
 * to the login, which then goes on to PrincipalActivity. The second test checks only the field
 * rules: pattern errors, characters the field drops, and the length below which the button stays
 * disabled.
 */
package com.selvoto.android.account

import android.view.View
import android.widget.Button
import com.selvoto.android.R
import com.selvoto.android.ui.activities.ChangePassActivity
import com.selvoto.android.ui.activities.LoginActivity
import com.selvoto.android.ui.activities.PrincipalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChangePassTest : AccountTestBase() {

    @Test
    fun aTemporaryPasswordIsChangedAndTheNewOneLogsIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.txtUser, "marta.ruiz@example.com")
        login.type(R.id.txtPasswordLogin, "Tmp48271")
        login.click(R.id.btnLogin)
        // The change screen is started for result, so the test waits on the for-result queue.
        awaitMain { shadowOf(login).peekNextStartedActivityForResult() != null }
        val request = shadowOf(login).nextStartedActivityForResult
        // The same start also sits in the plain started queue; it is taken off here so the later
        // awaitStarted returns the principal screen and not this one.
        shadowOf(login).nextStartedActivity
        assertEquals(ChangePassActivity::class.java.name, request.intent.component!!.className)
        // The account identifier travels to the change screen in the identificador extra and comes
        // back on the principal intent.
        assertEquals("1003", request.intent.getStringExtra("identificador"))

        val change = Robolectric.buildActivity(ChangePassActivity::class.java, request.intent).setup().get()
        val button = change.findViewById<Button>(R.id.btnChangePass)
        change.type(R.id.txtNewPassword, "Mar24")
        change.type(R.id.txtConfirmNewPassword, "Mar24")
        // Five characters that match their confirmation still leave the button off, so length is
        // checked apart from matching.
        assertFalse(button.isEnabled)
        change.type(R.id.txtNewPassword, "Marta924")
        change.type(R.id.txtConfirmNewPassword, "Marta925")
        assertFalse(button.isEnabled)
        // Two valid passwords that differ in their last digit show the mismatch text and keep the
        // button off.
        assertEquals("No coincide", change.text(R.id.txtWrongConPassword))
        change.type(R.id.txtConfirmNewPassword, "Marta924")
        assertTrue(button.isEnabled)
        // A matching confirmation enables the button and removes the mismatch row entirely (GONE,
        // not INVISIBLE).
        assertEquals(View.GONE, change.findViewById<View>(R.id.lnWrongConPassword).visibility)
        button.performClick()
        // The click ends with the activity finishing; its result intent carries the new password
        // in the pass extra.
        awaitMain { change.isFinishing }
        assertEquals("Marta924", shadowOf(change).resultIntent.getStringExtra("pass"))

        // Robolectric does not route results between activities, so the change screen's result
        // code and intent are handed to the login by hand.
        shadowOf(login).receiveResult(request.intent, shadowOf(change).resultCode, shadowOf(change).resultIntent)
        val principal = login.awaitStarted()
        assertEquals(PrincipalActivity::class.java.name, principal.component!!.className)
        assertEquals("1003", principal.getStringExtra("identificador"))
    }

    @Test
    fun aNewPasswordNeedsLettersAndDigitsWithoutRuns() {
        val change = Robolectric.buildActivity(ChangePassActivity::class.java).setup().get()
        val button = change.findViewById<Button>(R.id.btnChangePass)
        change.type(R.id.txtNewPassword, "Martaxyz")
        assertEquals("Patrón inválido", change.text(R.id.txvWrongPassword))
        // Letters and digits are both present, yet the pattern is refused; unlike the accepted
        // ab1c2d3e, this value holds the three consecutive letters abc.
        change.type(R.id.txtNewPassword, "abc12x9y")
        assertEquals("Patrón inválido", change.text(R.id.txvWrongPassword))
        change.type(R.id.txtNewPassword, "Marta-")
        // The hyphen never reaches the field: it is filtered on input, leaving only the five
        // letters.
        assertEquals("Marta", change.text(R.id.txtNewPassword))
        change.type(R.id.txtNewPassword, "ab1c2d3e")
        change.type(R.id.txtConfirmNewPassword, "ab1c2d3e")
        // ab1c2d3e has eight characters, mixes letters and digits, and has no three in sequence,
        // so the error row is gone.
        assertEquals(View.GONE, change.findViewById<View>(R.id.lnWrongPassword).visibility)
        assertTrue(button.isEnabled)
        change.type(R.id.txtNewPassword, "ab1c2d3")
        change.type(R.id.txtConfirmNewPassword, "ab1c2d3")
        // Seven characters disable the button again, so eight is the shortest length this screen
        // accepts here.
        assertFalse(button.isEnabled)
    }
}
