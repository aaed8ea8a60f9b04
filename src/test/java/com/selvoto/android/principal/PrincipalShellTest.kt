/*
 * Covers the principal screen's frame: the drawer entries and the screen or action each one leads
 * to, the tutorial's storage permission, a user without cards, the support and call dialogs, and
 * the QR scanner. Entries are tapped by position through drawer(), so the tests depend on the
 * order of the drawer list: 0 home, 1 cards, 2 uses, 3 mailbox, 4 data, 5 gas stations, 6
 * tutorial, 7 call, 10 logout and 8, 9 and 11 external links. Permissions are granted on the
 * application before the tap when the entry must go ahead, or delivered later through
 * onRequestPermissionsResult with the screen's request code.
 */
package com.selvoto.android.principal

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.abhi.barcode.frag.libv2.BarcodeFragment
import com.google.android.gms.maps.SupportMapFragment
import com.selvoto.android.R
import com.selvoto.android.ui.fragments.PrincipalIndexFragment
import com.selvoto.android.ui.fragments.PrincipalMailFragment
import com.selvoto.android.ui.fragments.PrincipalMyCardsFragment
import com.selvoto.android.ui.fragments.PrincipalMyDataFragment
import com.selvoto.android.ui.fragments.PrincipalSelectedMovementFragment
import com.selvoto.android.ui.fragments.PrincipalUsesFragment
import com.selvoto.android.utils.IntroUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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

        // Granted first, so the tutorial and the call go ahead without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE)
        drawer(6)
        assertEquals(IntroUtil::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
        // Each of these entries starts an activity whose data contains the named address.
        for ((entry, address) in listOf(8 to "facebook", 9 to "twitter", 11 to "survey")) {
            drawer(entry)
            assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.contains(address))
        }
        drawer(7)
        assertEquals("Vas a realizar una llamada al número 5550001234",
            lastDialog().findViewById<TextView>(R.id.txvMessageadMessage).text.toString())
        // The call entry only asks; the content frame stays on the home.
        assertTrue(content() is PrincipalIndexFragment)

        drawer(10)
        assertEquals("¿Desea cerrar su sesión?", lastDialog().findViewById<TextView>(R.id.txvMessageadMessage).text.toString())
        lastDialog().findViewById<Button>(R.id.btnContinueAD).performClick()
        assertTrue(activity.isFinishing)
        // Logging out finishes with RESULT_OK, data "Close" and the user's mail under "correo".
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Close", shadowOf(activity).resultIntent.dataString)
        assertEquals("ana.lopez@example.com", shadowOf(activity).resultIntent.getStringExtra("correo"))
    }

    @Test
    fun tutorialWithoutStorageAccessShowsTheHomeAndStartsOnceGranted() {
        open()
        // Starting from another screen shows that a denied tutorial falls back to the home, not to
        // the data screen.
        drawer(4)
        drawer(6)
        assertTrue(content() is PrincipalIndexFragment)
        assertEquals(View.GONE, view<View>(R.id.txvTitlePrincipal).visibility)
        val request = shadowOf(activity).lastRequestedPermission
        // Request code 5 asks for storage only; the same code is used below to deliver the grant.
        assertEquals(5, request.requestCode)
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())

        drawer(0)
        drawer(6)
        assertTrue(content() is PrincipalIndexFragment)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.onRequestPermissionsResult(5, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The grant alone starts the tutorial; no new tap is needed.
        assertEquals(IntroUtil::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun withNoCardsWhereToUseTellsSoAndMyCardsOffersToAddOne() {
        // This user has no cards, so the home has no card pages.
        open("luis.perez@example.com", "Luis2020x")
        assertEquals(0, (content() as PrincipalIndexFragment).getNumCards())
        drawer(2)
        assertEquals("No tienes tarjetas, por favor contacta con el soporte", lastDialog().findViewById<TextView>(R.id.txtBody).text.toString())
        // Where-to-use is refused with a dialog instead of opening.
        assertFalse(content() is PrincipalUsesFragment)
        drawer(1)
        assertTrue(content() is PrincipalMyCardsFragment)
        assertEquals(0, content()!!.view!!.findViewById<LinearLayout>(R.id.lnListCards).childCount)
        // With no cards, the column titles of the card list are hidden.
        assertEquals(View.GONE, content()!!.view!!.findViewById<View>(R.id.lnTitles).visibility)
    }

    @Test
    fun theSupportAndCallDialogs() {
        open()
        view<DrawerLayout>(R.id.widDrawerLayout).openDrawer(Gravity.START)
        val drawerList = view<ListView>(R.id.lvRightDrawer)
        rows(drawerList)
        // Scrolling to the last position lays out the footer, a list nested inside the drawer
        // list.
        drawerList.setSelection(drawerList.count - 1)
        // single() fails unless exactly one nested ListView is among the laid-out rows.
        val footer = rows(drawerList).filterIsInstance<ListView>().single()
        footer.performItemClick(rows(footer)[0], 0, 0)
        val support = ShadowDialog.getLatestDialog() as AlertDialog
        // Only the start is fixed; what follows the "Geocercas: " label is not checked.
        assertTrue(support.findViewById<TextView>(android.R.id.message)!!.text.startsWith("Usuario: ana.lopez@example.com\nGeocercas: "))

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        drawer(7)
        lastDialog().findViewById<Button>(R.id.btnContinueAD).performClick()
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        // The dialog shows "5550001234", but the dial intent uses the spaced form "55 5000 1234".
        assertEquals("tel:55 5000 1234", call.dataString)
    }

    @Test
    fun aQrCodeReadWhileScanningOpensTheSelectedMovement() {
        open()
        cardPage("5062210112345678").findViewById<ImageView>(R.id.imgCircleSaldo).performClick()
        idle()
        val movements = content()!!.view!!.findViewById<ListView>(R.id.lstMyCardMovements)
        awaitMain { movements.adapter != null }
        // Selects the first movement, Gasolinera Reforma, before returning home.
        rows(movements)[0].performClick()
        idle()
        drawer(0)
        val scanner = activity.supportFragmentManager.findFragmentById(R.id.frgScannerQR) as BarcodeFragment
        // Without the camera permission a read code changes nothing.
        scanner.onCodeRead("PROMO-1")
        assertTrue(content() is PrincipalIndexFragment)

        // Request code 3 with CAMERA granted shows the scanner in place of the content frame.
        activity.onRequestPermissionsResult(3, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(View.VISIBLE, view<View>(R.id.rlLinearQR).visibility)
        assertEquals(View.GONE, view<View>(R.id.flContentFrame).visibility)
        scanner.onCodeRead("PROMO-1")
        idle()
        assertEquals(View.GONE, view<View>(R.id.rlLinearQR).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.flContentFrame).visibility)
        assertTrue(content() is PrincipalSelectedMovementFragment)
        // The read code leads to the movement selected earlier, Gasolinera Reforma.
        assertEquals("GASOLINERA REFORMA", content()!!.view!!.findViewById<TextView>(R.id.txvSelectedMovementDirection).text.toString())
    }
}
