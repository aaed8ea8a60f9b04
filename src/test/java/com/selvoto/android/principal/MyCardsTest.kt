/*
 * Covers the card list screen: adding, renaming and deleting cards, saving them all at once, and
 * leaving with or without unsaved changes. Edits only change the rows on screen until save() taps
 * the save button and the home comes back. serverCards() then logs in on its own through
 * CallServiceUtil, so the cards stored on the server are checked apart from the screen. Each row's
 * option dialog is reached with options(row), and its edit or delete dialogs are then always the
 * latest shown dialog.
 */
package com.selvoto.android.principal

import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.selvoto.android.R
import com.selvoto.android.ui.fragments.PrincipalIndexFragment
import com.selvoto.android.ui.fragments.PrincipalMyCardsFragment
import com.selvoto.android.utils.CallServiceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MyCardsTest : PrincipalTestBase() {

    /**
     * One child per card, in list order; aliases() reads them in the same order.
     */
    private fun rows() = content()!!.view!!.findViewById<LinearLayout>(R.id.lnListCards)
    private fun aliases() = (0 until rows().childCount).map { rows().getChildAt(it).findViewById<TextView>(R.id.txvAlias).text.toString() }
    /** The user's cards as the server lists them at login: number to alias. */
    private fun serverCards(): Map<String?, String?> {
        var cards: Map<String?, String?>? = null
        // The answer maps each card number to its alias; any null along body, loginResponse or
        // tarjetas fails the !! checks.
        CallServiceUtil().LoginService("ana.lopez@example.com", "Ana12345") { e -> cards = e.body!!.loginResponse!!.tarjetas!!.associate { it.tarjeta to it.alias } }
        awaitMain { cards != null }
        return cards!!
    }
    private fun options(row: Int): Dialog {
        // The latest dialog after this tap is the row's option menu.
        rows().getChildAt(row).findViewById<LinearLayout>(R.id.lnDoEdit).performClick()
        return lastDialog()
    }
    private fun save() {
        content()!!.view!!.findViewById<Button>(R.id.btnSaveCard).performClick()
        // Saving sends the changes and then returns home.
        awaitMain { content() is PrincipalIndexFragment }
    }

    @Test
    fun addRenameAndDeleteCardsInOneSave() {
        open()
        drawer(1)
        assertEquals(listOf("Gasolina", "Despensa"), aliases())
        content()!!.view!!.findViewById<EditText>(R.id.txtDigitsCards).setText("5062240100001111")
        content()!!.view!!.findViewById<EditText>(R.id.txtAliasCard).setText("Vales")
        // Add is enabled once both the number and the alias are filled.
        assertTrue(content()!!.view!!.findViewById<Button>(R.id.btnAdd).isEnabled)
        content()!!.view!!.findViewById<Button>(R.id.btnAdd).performClick()
        // The new row appears after the server answers, so the count of 3 is polled.
        awaitMain { rows().childCount == 3 }

        options(0).findViewById<TextView>(R.id.txvEditCard).performClick()
        lastDialog().findViewById<EditText>(R.id.txtAliasEdit).setText("Combustible")
        lastDialog().findViewById<Button>(R.id.btnSaveEdit).performClick()
        options(1).findViewById<TextView>(R.id.txvDeleteCard).performClick()
        // Tapping btnNoDelete removes row 1, Despensa, as the following assertion shows.
        lastDialog().findViewById<Button>(R.id.btnNoDelete).performClick()
        assertEquals(listOf("Combustible", "Vales"), aliases())

        save()
        // One save holds all three changes: Despensa gone, Gasolina renamed to Combustible, and
        // the new card with alias Vales.
        assertEquals(mapOf("5062210112345678" to "Combustible", "5062240100001111" to "Vales"), serverCards())
        drawer(1)
        // Reopening the screen reloads the list, so it must match what was saved.
        assertEquals(listOf("Combustible", "Vales"), aliases())
    }

    private fun rename(row: Int, alias: String) {
        options(row).findViewById<TextView>(R.id.txvEditCard).performClick()
        lastDialog().findViewById<EditText>(R.id.txtAliasEdit).setText(alias)
        lastDialog().findViewById<Button>(R.id.btnSaveEdit).performClick()
    }

    @Test
    fun leavingWithPendingChangesAsksBeforeDroppingThem() {
        open()
        drawer(1)
        rename(0, "Combustible")
        content()!!.view!!.findViewById<Button>(R.id.btnBack).performClick()
        assertEquals("Cambios pendientes", lastDialog().findViewById<TextView>(R.id.txvMessageadTitle).text.toString())
        // btnNo stays on the screen and keeps the unsaved rename.
        lastDialog().findViewById<Button>(R.id.btnNo).performClick()
        assertTrue(content() is PrincipalMyCardsFragment)
        assertEquals(listOf("Combustible", "Despensa"), aliases())

        // The system back key asks the same question as btnBack.
        activity.onBackPressed()
        assertTrue(lastDialog().isShowing)
        lastDialog().findViewById<Button>(R.id.btnYes).performClick()
        awaitMain { content() is PrincipalIndexFragment }
        // btnYes drops the change: the server still holds the old alias Gasolina.
        assertEquals("Gasolina", serverCards()["5062210112345678"])
        drawer(1)
        assertEquals(listOf("Gasolina", "Despensa"), aliases())
    }

    @Test
    fun leavingWithoutChangesGoesHomeWithoutAsking() {
        open()
        drawer(1)
        // Counting the dialogs shown so far lets the check after leaving prove that no new one
        // opened.
        val shown = ShadowDialog.getShownDialogs().size
        content()!!.view!!.findViewById<Button>(R.id.btnBack).performClick()
        idle()
        assertTrue(content() is PrincipalIndexFragment)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }
}
