package com.selvoto.android.principal

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.google.android.gms.maps.SupportMapFragment
import com.selvoto.android.R
import com.selvoto.android.ui.fragments.PrincipalIndexFragment
import com.selvoto.android.ui.fragments.PrincipalMailFragment
import com.selvoto.android.ui.fragments.PrincipalMyCardsFragment
import com.selvoto.android.ui.fragments.PrincipalMyDataFragment
import com.selvoto.android.ui.fragments.PrincipalUsesFragment
import com.selvoto.android.utils.IntroUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PrincipalShellTest : PrincipalTestBase() {

    private fun title() = view<TextView>(R.id.txvTitlePrincipal).text.toString()

    @Test
    fun eachDrawerEntryOpensItsScreen() {
        open()
        assertTrue(content() is PrincipalIndexFragment)
        drawer(1); assertTrue(content() is PrincipalMyCardsFragment); assertEquals("Mis tarjetas", title())
        drawer(2); assertTrue(content() is PrincipalUsesFragment); assertEquals("Dónde usar", title())
        drawer(3); assertTrue(content() is PrincipalMailFragment); assertEquals("Buzón", title())
        drawer(4); assertTrue(content() is PrincipalMyDataFragment); assertEquals("Mis datos", title())
        drawer(5); assertTrue(content() is SupportMapFragment); assertEquals("Gasolineras", title())
        drawer(0); assertTrue(content() is PrincipalIndexFragment)

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE)
        drawer(6)
        assertEquals(IntroUtil::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
        for ((entry, address) in listOf(8 to "facebook", 9 to "twitter", 11 to "survey")) {
            drawer(entry)
            assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.contains(address))
        }
        drawer(7)
        assertEquals("Vas a realizar una llamada al número 5550001234",
            lastDialog().findViewById<TextView>(R.id.txvMessageadMessage).text.toString())
        assertTrue(content() is PrincipalIndexFragment)

        drawer(10)
        assertEquals("¿Desea cerrar su sesión?", lastDialog().findViewById<TextView>(R.id.txvMessageadMessage).text.toString())
        lastDialog().findViewById<Button>(R.id.btnContinueAD).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Close", shadowOf(activity).resultIntent.dataString)
        assertEquals("ana.lopez@example.com", shadowOf(activity).resultIntent.getStringExtra("correo"))
    }
}
