/*
 * Drives the home card pages through their balance, movement list, single movement, places of use,
 * the gas-station map and the benefit products. Each test logs in with open() from
 * PrincipalTestBase, taps a view, drains the main looper with idle() so the fragment transaction
 * commits, and then reads the fragment now in the content frame. Server answers arrive later, so
 * list adapters and texts are polled through awaitMain before asserting. The benefit helper has to
 * find the single G2G child fragment of the home and read the product each tap sends to the next
 * activity.
 */
package com.selvoto.android.principal

import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.android.sivaleservices.models.commons.ProductoModel
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.selvoto.android.R
import com.selvoto.android.ui.fragments.PrincipalG2GFragment
import com.selvoto.android.ui.fragments.PrincipalIndexFragment
import com.selvoto.android.ui.fragments.PrincipalMyMovementsCardFragment
import com.selvoto.android.ui.fragments.PrincipalSelectedMovementFragment
import com.selvoto.android.ui.fragments.PrincipalUsesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CardScreensTest : PrincipalTestBase() {

    /**
     * Reads from whatever fragment the content frame holds now, so it must run after idle() has
     * committed the screen change; it throws if the frame is empty or has no view.
     */
    private fun text(id: Int) = content()!!.view!!.findViewById<TextView>(id).text.toString()

    @Test
    fun aCardsBalanceMovementsAndOneMovement() {
        open()
        val balance = cardPage("5062210112345678").findViewById<TextView>(R.id.txvBalancePrincipal)
        // The balance fills in after the page is built, so it is polled through awaitMain instead
        // of asserted once.
        awaitMain { balance.text.toString() == "$ 1,520.50" }
        cardPage("5062210112345678").findViewById<ImageView>(R.id.imgCircleSaldo).performClick()
        idle()
        assertTrue(content() is PrincipalMyMovementsCardFragment)
        awaitMain { text(R.id.txvCardSaldo).isNotEmpty() }
        assertEquals("$ 1,520.50", text(R.id.txvCardSaldo))
        // rows() lays the list out at a fixed size so its row views exist; before that a ListView
        // has no children to read.
        val movements = rows(content()!!.view!!.findViewById<ListView>(R.id.lstMyCardMovements))
        assertEquals(listOf("Gasolinera Reforma", "Gasolinera Insurgentes"), movements.map { it.findViewById<TextView>(R.id.txvCommerce).text.toString() })
        // Movement amounts have no space after the sign, unlike the balance format "$ 1,520.50".
        assertEquals("$300.00", movements[1].findViewById<TextView>(R.id.txvAmount).text.toString())

        movements[1].performClick()
        idle()
        assertTrue(content() is PrincipalSelectedMovementFragment)
        assertEquals("$300.00", text(R.id.txvSelectedMovementAmount))
        // The detail screen shows the commerce upper-cased: "Gasolinera Insurgentes" becomes
        // "GASOLINERA INSURGENTES".
        assertEquals("GASOLINERA INSURGENTES", text(R.id.txvSelectedMovementDirection))
        assertEquals("Autorización: 482977", text(R.id.txvSelectedMovementAuthorization))
        // Only the last four digits are shown: 5062210112345678 gives "*5678".
        assertEquals("*5678", text(R.id.txvCellMyCardNumber))
    }

    @Test
    fun theUsesOfACardNearTheUser() {
        open()
        cardPage("5062240187654321").findViewById<ImageView>(R.id.imgWhere).performClick()
        idle()
        assertTrue(content() is PrincipalUsesFragment)
        val list = content()!!.view!!.findViewById<ListView>(R.id.lvPromosF)
        // The adapter is only set once the list of uses has arrived, so a null adapter means not
        // loaded yet.
        awaitMain { list.adapter != null }
        assertEquals(listOf("Supermercados", "Farmacias", "Tiendas departamentales"),
            rows(list).map { it.findViewById<TextView>(R.id.txvAdapterPromosTitle).text.toString() })
    }

    @Test
    fun theGasStationsNearTheUserAreMarkedOnTheMap() {
        open()
        drawer(5)
        // Entry 5 first shows a notice; the last AlertDialog shown is the one opened by this tap.
        assertEquals("Por disposición oficial, no se puede pagar con Despensa los consumos de Combustible.",
            ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last().findViewById<TextView>(android.R.id.message)!!.text.toString())
        var map: GoogleMap? = null
        (content() as SupportMapFragment).getMapAsync { map = it }
        awaitMain { map!!.markers.any { it.isVisible } }
        val stations = map!!.markers.filter { it.isVisible }
        assertEquals(setOf("Av. Paseo de la Reforma 222", "Av. Insurgentes Sur 1235"), stations.map { it.title }.toSet())
        map!!.tapMarker(stations[0])
        // After tapping one station, that marker shows gas_off.
        assertEquals(R.mipmap.gas_off, stations[0].iconResource)
        map!!.tapMap(LatLng(19.0, -99.0))
        // Tapping an empty point of the map returns every station to gas_on.
        assertTrue(stations.all { it.iconResource == R.mipmap.gas_on })
    }

    /** Swipes the home to its last page, the benefits products, and taps each product shown. */
    private fun benefitProducts(): List<String> {
        // The benefits page is the pager's last one, so count - 1 selects it whatever the number
        // of cards.
        val pager = content()!!.view!!.findViewById<ViewPager>(R.id.vpCards)
        pager.currentItem = pager.adapter!!.count - 1
        idle()
        // single() fails unless exactly one G2G fragment is attached after the page change.
        val g2g = (content() as PrincipalIndexFragment).childFragmentManager.fragments.filterIsInstance<PrincipalG2GFragment>().single()
        val products = ArrayList<String>()
        fun tap(slot: View) {
            slot.performClick()
            // Each tapped slot must start an activity for result carrying a ProductoModel under
            // "selectedProduct"; nextStartedActivityForResult hands out each started activity
            // once, so every tap reads its own intent.
            products.add((shadowOf(activity).nextStartedActivityForResult.intent.getSerializableExtra("selectedProduct") as ProductoModel).nombre!!)
        }
        awaitMain { g2g.view!!.findViewById<ListView>(R.id.lvProducts).adapter != null }
        // Each row holds two product slots, rlProduct and rlProduct2, tapped left then right,
        // which fixes the order of the returned names.
        for (row in rows(g2g.view!!.findViewById(R.id.lvProducts))) {
            tap(row.findViewById(R.id.rlProduct))
            tap(row.findViewById(R.id.rlProduct2))
        }
        val unit = g2g.view!!.findViewById<View>(R.id.rlProductsUnit)
        // A lone slot outside the list is tapped only when it is shown.
        if (unit.visibility == View.VISIBLE) tap(unit)
        return products
    }

    @Test
    fun theBenefitProductsOfTheUser() {
        open()
        assertEquals(listOf("Préstamo", "Bienestar"), benefitProducts())
    }

    @Test
    fun noLoanIsOfferedWithoutAfluenta() {
        open("sofia.diaz@example.com", "Sofia2021")
        // This second user is offered only Bienestar, without the loan.
        assertEquals(listOf("Bienestar"), benefitProducts())
    }
}
