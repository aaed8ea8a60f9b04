/*
 * Checks the initial popup: closing it for now, hiding it for good, and its showing again once the
 * temporary hiding is old enough. The popup is looked up by its fragment tag after a short wait
 * and a drain of the main looper. Both hiding paths are checked by calling open() a second time in
 * the same test, so the saved preference is what stops the popup.
 */
package com.selvoto.android.principal

import android.preference.PreferenceManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.selvoto.android.R
import com.selvoto.android.ui.modals.PopInitialModal
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PopupTest : PrincipalTestBase() {

    /** The initial popup, once the catalogue answered, or null when none shows. */
    private fun popup(): PopInitialModal? {
        // A fixed 300 ms wait, then the main looper is drained so the popup's answer can be
        // handled; a slower answer gives null.
        Thread.sleep(300)
        idle()
        return activity.supportFragmentManager.findFragmentByTag("Asistencia") as PopInitialModal?
    }

    @Test
    fun hideThePopupForNow() {
        open()
        val popup = popup()!!
        assertEquals("¡Bienvenido!", popup.view!!.findViewById<TextView>(R.id.txvText1).text.toString())
        popup.view!!.findViewById<Button>(R.id.btnCloseAssist).performClick()
        // Closed means no dialog, or one no longer showing.
        assertNull(popup.dialog?.takeIf { it.isShowing })
        open()
        assertNull(popup())
    }

    @Test
    fun hideThePopupForGood() {
        open()
        val popup = popup()!!
        popup.view!!.findViewById<CheckBox>(R.id.chkNotView).isChecked = true
        // OK with the box checked hides the popup from later openings.
        popup.view!!.findViewById<RelativeLayout>(R.id.rlBtnOK).performClick()
        open()
        assertNull(popup())
    }

    @Test
    fun aPopupHiddenForNowShowsAgainAWeekLater() {
        // 8 * 24 * 3600 is 691200 as an Int; times 1000L gives 691200000 ms as a Long, eight days
        // back, written as yyyyMMdd.
        val lastWeek = SimpleDateFormat("yyyyMMdd").format(Date(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L))
        // commit() writes synchronously, so the value is stored before the activity opens.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.oculta_pop_temp), "|1&$lastWeek").commit()
        open()
        assertEquals("¡Bienvenido!", popup()!!.view!!.findViewById<TextView>(R.id.txvText1).text.toString())
    }
}
