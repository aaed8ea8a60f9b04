/*
 * Robolectric tests of the reward catalogue's product detail, fed through SelvoToG2GInvoker by a
 * test backend. Before each test, catalogue marks the benefits service active in the default
 * shared preferences and grants the call permission. A test loads the product list, then opens
 * PrincipalProductActivity with the chosen product under selectedProduct. The tests check the
 * assistance rows and their call dialog, a product's link in the active and inactive service
 * states, the terms fragment and back navigation, promotions, row recycling in the adapters, and
 * the permission request when calling is denied.
 */
package com.selvoto.android.offers

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.android.sivaleservices.SelvoToG2GInvoker
import com.android.sivaleservices.models.commons.ProductoModel
import com.android.sivaleservices.models.commons.PromocionModel
import com.selvoto.android.R
import com.selvoto.android.ui.activities.PrincipalProductActivity
import com.selvoto.android.ui.adapters.ListPromosAdapter
import com.selvoto.android.ui.adapters.ProductAdapter
import com.selvoto.android.ui.fragments.PrincipalPromotionFragment
import com.selvoto.android.ui.fragments.TycAssitanceFragment
import com.selvoto.services.BackendTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Products of the rewards catalogue: a product's detail, its assistances, terms and promotions. */
@RunWith(RobolectricTestRunner::class)
class ProductsTest : BackendTestBase() {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun catalogue() {
        // The invoker is built here, before products() calls selvoToG2GApi.
        SelvoToG2GInvoker()
        service(context.getString(R.string.serv_G2G_activo))
        shadowOf(context).grantPermissions(Manifest.permission.CALL_PHONE)
    }

    /**
     * commit() writes synchronously, so the state is stored before the activity reads it.
     */
    private fun service(state: String) = PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString(context.getString(R.string.serv_G2G), state).commit()

    private fun products(): List<ProductoModel> {
        // System properties let a run choose the key and the URL. The key falls back to the app's
        // own string, but the URL property has no default and is passed as given.
        val key = System.getProperty("selvoto.g2g.apikey", context.getString(R.string.apiKeySelvoTo))
        return SelvoToG2GInvoker.selvoToG2GApi.getProductos(System.getProperty("selvoto.g2g.productos.url"), key)
            .execute().body()!!.objects!!
    }

    /** The product as PrincipalActivity.openProducts hands it on, from the catalogue's list. */
    private fun detail(name: String): ActivityController<PrincipalProductActivity> {
        val product = products().first { it.nombre == name }
        val intent = Intent(context, PrincipalProductActivity::class.java).putExtra("selectedProduct", product as ProductoModel)
        return Robolectric.buildActivity(PrincipalProductActivity::class.java, intent).setup()
    }

    private fun open(name: String): PrincipalProductActivity = detail(name).get()

    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    /**
     * Clicks inside the latest dialog, then drains the main looper so that whatever the click
     * opens is in place.
     */
    private fun click(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The call dialog places the call to the number the action names. */
    private fun assertCalls(activity: Activity, number: String) {
        // The call dialog shows the number first, and its positive button then places the call.
        assertEquals(number, dialogText(R.id.txvMessageadMessage))
        click(R.id.btnCallPosButton)
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals(Uri.parse("tel:$number"), call.data)
    }

    @Test
    fun bienestarListsItsAssistancesAndOneCallsItsNumber() {
        val activity = open("Bienestar")
        val list = activity.findViewById<ListView>(R.id.lvAsists)
        // The list's adapter appears once the assistances load, so its presence is what the test
        // waits on.
        awaitMain { list.adapter != null }
        assertEquals("Asistencias para ti y tu familia.", activity.findViewById<TextView>(R.id.txvDescription).text.toString())
        assertEquals(1, list.adapter.count)
        val row = list.adapter.getView(0, null, list)
        assertEquals("Asistencia vial", row.findViewById<TextView>(R.id.txvAsistRight).text.toString())

        // Each row shows two assistances side by side. Its right half is the road assistance, and
        // its left half opens the medical one.
        row.findViewById<View>(R.id.rlAsistLeft).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Asistencia médica", dialogText(R.id.txvNameAssist))
        assertEquals("Orientación médica telefónica 24 horas.", dialogText(R.id.txvDescAssist))
        click(R.id.rlActionAssist)
        assertCalls(activity, "5555550198")
    }

    @Test
    fun theAssistanceAndPromotionDialogsStayFilledAfterARotation() {
        val screen = detail("Bienestar")
        fun rotate() {
            // The looper is drained before recreating, so the dialog opened by the click is
            // showing when the activity's state is saved.
            shadowOf(Looper.getMainLooper()).idle()
            screen.recreate()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val list = screen.get().findViewById<ListView>(R.id.lvAsists)
        awaitMain { list.adapter != null }
        list.adapter.getView(0, null, list).findViewById<View>(R.id.rlAsistLeft).performClick()
        rotate()
        assertEquals("Asistencia médica", dialogText(R.id.txvNameAssist))
        assertEquals("Orientación médica telefónica 24 horas.", dialogText(R.id.txvDescAssist))
        click(R.id.btnCloseAssist)

        // Swaps in the promotion fragment with bServG2G on, matching the active state set in
        // catalogue.
        screen.get().setFragment(PrincipalPromotionFragment().also { it.bServG2G = true })
        shadowOf(Looper.getMainLooper()).idle()
        val promo = screen.get().findViewById<View>(R.id.rlPromo)
        awaitMain { promo.visibility == View.VISIBLE }
        promo.performClick()
        rotate()
        assertEquals("Asegura tu auto", dialogText(R.id.txvText1))
        assertEquals("Llamar", dialogText(R.id.txvAction))
    }

    @Test
    fun aRowOfProductsShowsBothNamesAndOpensEach() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The whole list is wrapped as a single inner list, and row 0 shows its first two products
        // side by side.
        val adapter = ProductAdapter(arrayListOf(ArrayList(products())), host)
        val row = adapter.createViewHolder(RecyclerView(host).also { it.layoutManager = LinearLayoutManager(host) }, 0)
        adapter.bindViewHolder(row, 0)
        assertEquals("Préstamo", row.itemView.findViewById<TextView>(R.id.txvProductTitle).text.toString())
        assertEquals("Bienestar", row.itemView.findViewById<TextView>(R.id.txvProductTitle2).text.toString())
        row.itemView.findViewById<View>(R.id.lnProduct2).performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(PrincipalProductActivity::class.java.name, opened.component!!.className)
        assertEquals("Bienestar", (opened.getSerializableExtra("selectedProduct") as ProductoModel).nombre)
    }

    @Test
    fun aProductWithALinkOpensIt() {
        val activity = open("Préstamo")
        // Préstamo shows only the second promotion layout, whose action opens the product's link.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lyPromotios2).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lyPromotios1).visibility)
        assertEquals("Solicitar", activity.findViewById<TextView>(R.id.txvActionProm).text.toString())
        activity.findViewById<View>(R.id.rlActionProm).performClick()
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(Uri.parse("https://prestamos.example"), link.data)
    }

    @Test
    fun withoutTheBenefitsServiceTheProductShowsItsInactiveTextsAndLink() {
        // Marking the service INACTIVO before opening changes the description, the action text and
        // the link.
        service("INACTIVO")
        val activity = open("Préstamo")
        assertEquals("Activa Up Beneficios para solicitar un préstamo.", activity.findViewById<TextView>(R.id.txvDescription).text.toString())
        assertEquals("Conocer más", activity.findViewById<TextView>(R.id.txvActionProm).text.toString())
        activity.findViewById<View>(R.id.rlActionProm).performClick()
        assertEquals(Uri.parse("https://prestamos.example/beneficios"), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun termsOpenOverTheDetailAndBackLeavesWithTheG2GResult() {
        val activity = open("Bienestar")
        activity.findViewById<View>(R.id.rlTyC).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val terms = activity.supportFragmentManager.findFragmentById(R.id.flFrameProductDetail) as TycAssitanceFragment
        assertTrue(terms.view!!.findViewById<TextView>(R.id.txvTycAssist).text.startsWith(context.getString(R.string.tycAssistance)))

        // The terms fragment fills flFrameProductDetail. The first back press removes it, and the
        // second finishes the activity with RESULT_OK and the data G2G.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(Uri.parse("G2G"), shadowOf(activity).resultIntent.data)
    }

    @Test
    fun aPromotionOpensItsDetailAndCallsItsNumber() {
        val activity = open("Bienestar")
        activity.setFragment(PrincipalPromotionFragment().also { it.bServG2G = true })
        shadowOf(Looper.getMainLooper()).idle()
        val promo = activity.findViewById<View>(R.id.rlPromo)
        awaitMain { promo.visibility == View.VISIBLE }

        promo.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Asegura tu auto", dialogText(R.id.txvText1))
        assertEquals("con descuento", dialogText(R.id.txvText2))
        assertEquals("Llamar", dialogText(R.id.txvAction))
        click(R.id.rlActionAssist)
        assertCalls(activity, "5555550199")
    }

    @Test
    fun aRecycledPromotionRowShowsOnlyItsOwnPromotions() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        fun promo(id: Int) = PromocionModel().also { it.icono = backend.url() + "img/promo/$id.png" }
        val list = ListView(host)
        val adapter = ListPromosAdapter(host, arrayListOf(arrayListOf(promo(1), promo(2)), arrayListOf(promo(3))), true)
        val row = adapter.getView(0, null, list)
        // The first row's two images have arrived.
        for (id in listOf(R.id.imgPromo, R.id.imgPromo2)) row.findViewById<ImageView>(id).setImageDrawable(ColorDrawable(Color.RED))

        // The row of position 0 is reused for position 1, which holds one promotion. Both stale
        // images must be cleared: the second because row 1 has no second promotion, the first
        // before row 1's own icon arrives.
        assertSame(row, adapter.getView(1, row, list))
        assertNull(row.findViewById<ImageView>(R.id.imgPromo).drawable)
        assertNull(row.findViewById<ImageView>(R.id.imgPromo2).drawable)
    }

    @Test
    fun withoutTheCallPermissionTheActionAsksForIt() {
        // This overrides the grant from catalogue, so the action asks for CALL_PHONE while the
        // assistance dialog stays up.
        shadowOf(context).denyPermissions(Manifest.permission.CALL_PHONE)
        val activity = open("Bienestar")
        val list = activity.findViewById<ListView>(R.id.lvAsists)
        awaitMain { list.adapter != null }
        list.adapter.getView(0, null, list).findViewById<View>(R.id.rlAsistLeft).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        click(R.id.rlActionAssist)
        assertEquals("Asistencia médica", dialogText(R.id.txvNameAssist))
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
    }
}
