/*
 * Checks the mailbox: which messages show as unread, what one opened message shows, and how the
 * unread badge follows reading and marking. Unread rows are recognised by a bold title typeface,
 * and the badge is read as text, or as an empty string when hidden. Every call to mailbox() opens
 * the mailbox again through the drawer and waits for its adapter, so rows read after an action
 * reflect the state the server returned, not the old views.
 */
package com.selvoto.android.principal

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.selvoto.android.R
import com.selvoto.android.ui.fragments.PrincipalSelectedMailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MailboxTest : PrincipalTestBase() {

    /**
     * Lazy, so the asset is loaded from the application only when first compared; unread rows are
     * those whose title typeface equals this one.
     */
    private val bold by lazy { Typeface.createFromAsset(app.assets, "font/UniversBold.otf") }

    /** Opens the mailbox and gives its rows once the server answered. */
    private fun mailbox(): List<View> {
        // Drawer entry 3 is the mailbox.
        drawer(3)
        val list = content()!!.view!!.findViewById<ListView>(R.id.lstMailBox)
        awaitMain { list.adapter != null }
        return rows(list)
    }

    private fun title(row: View) = row.findViewById<TextView>(R.id.txvAdapterMessageTitle)

    /** The titles of the messages not read yet (shown bold). */
    private fun unread(rows: List<View>) = rows.filter { title(it).typeface == bold }.map { title(it).text.toString() }

    /**
     * A hidden badge gives "", so "no unread messages" compares as an empty string.
     */
    private fun badge() = view<TextView>(R.id.txvNotification).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }

    @Test
    fun theMailboxShowsReadAndUnreadMessagesAndOneMessage() {
        open()
        var rows = mailbox()
        assertEquals(listOf("Bienvenido", "Nuevos beneficios"), rows.map { title(it).text.toString() })
        assertEquals(listOf("Bienvenido", "Nuevos beneficios"), unread(rows))

        // Opening a message reads it: when the mailbox is shown again, only the second one is
        // still bold.
        rows[0].findViewById<RelativeLayout>(R.id.rlAdapterMessage).performClick()
        idle()
        assertTrue(content() is PrincipalSelectedMailFragment)
        assertEquals("Bienvenido", content()!!.view!!.findViewById<TextView>(R.id.txvMessageTitle).text.toString())
        assertEquals("Consulta tu saldo y movimientos desde la app.", content()!!.view!!.findViewById<TextView>(R.id.txvReadMessage).text.toString())

        rows = mailbox()
        assertEquals(listOf("Nuevos beneficios"), unread(rows))
    }

    @Test
    fun theUnreadCountFollowsTheMessagesMarkedRead() {
        open()
        val rows = mailbox()
        assertEquals("2", badge())
        // Checks the second message; the mark-read bar below then marks every checked message,
        // taking the badge from 2 to 1.
        rows[1].findViewById<RelativeLayout>(R.id.rlAdapterMessageRead).performClick()
        view<LinearLayout>(R.id.lnReadMessages).performClick()
        assertEquals("1", badge())
        // The count survives reopening the mailbox: only the first message is still unread.
        assertEquals(listOf("Bienvenido"), unread(mailbox()))
        assertEquals("1", badge())
    }

    @Test
    fun aMessageIsCountedReadOnceAndAnUncheckedOneIsNotMarked() {
        open()
        var rows = mailbox()
        rows[0].findViewById<RelativeLayout>(R.id.rlAdapterMessage).performClick()
        idle()
        rows = mailbox()
        // Opening the first message already took the badge from 2 to 1.
        assertEquals("1", badge())
        // Marking the message already read changes nothing.
        rows[0].findViewById<RelativeLayout>(R.id.rlAdapterMessageRead).performClick()
        view<LinearLayout>(R.id.lnReadMessages).performClick()
        assertEquals("1", badge())
        // A message checked and unchecked again leaves nothing to mark.
        val check = rows[1].findViewById<RelativeLayout>(R.id.rlAdapterMessageRead)
        check.performClick()
        // The mark-read bar is enabled only while at least one message is checked.
        assertTrue(view<LinearLayout>(R.id.lnReadMessages).isEnabled)
        check.performClick()
        assertFalse(view<LinearLayout>(R.id.lnReadMessages).isEnabled)
        assertEquals(listOf("Nuevos beneficios"), unread(mailbox()))
    }
}
