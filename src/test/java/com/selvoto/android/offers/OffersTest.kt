/*
 * Robolectric tests of the offer screens, run against a test backend. Before each test, login logs
 * in through CallServiceUtil and fixes a location. A test fetches an offer by id and opens
 * OfferDetailActivity the way a top-offer image does. The tests then check the detail texts, the
 * store list and each store's actions, the taken code as text, Code 128 or QR, the report and its
 * confirmation, and the rating from a list row. Dialog checks always read the latest dialog that
 * ShadowDialog recorded, and awaitMain waits for conditions that asynchronous calls fulfil.
 */
package com.selvoto.android.offers

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.net.Uri
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.google.gson.Gson
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.selvoto.android.R
import com.selvoto.android.enumeration.ActionEnum
import com.selvoto.android.enumeration.TypeEnum
import com.selvoto.android.models.LocationModel
import com.selvoto.android.models.OfferModel
import com.selvoto.android.models.OfferSearchContextModel
import com.selvoto.android.models.OfferSearchModel
import com.selvoto.android.models.requests.OfferSearchRequest
import com.selvoto.android.ui.activities.OfferDetailActivity
import com.selvoto.android.ui.adapters.OfferAdapter
import com.selvoto.android.ui.adapters.TopOfferAdapter
import com.selvoto.android.utils.CallServiceUtil
import com.selvoto.android.utils.SettingsUtil
import com.selvoto.android.utils.interfaces.IOfferHolderCallBack
import com.selvoto.android.utils.invokers.ApiYopterInvoke
import com.selvoto.services.BackendTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** Offers: the detail, its stores and their actions, taking and reporting an offer. */
@RunWith(RobolectricTestRunner::class)
class OffersTest : BackendTestBase() {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so it is read again on each use, because login replaces the instance.
     */
    private val settings get() = SettingsUtil.mSettings!!

    @Before
    fun login() {
        // Clearing mSettings before setInstance keeps an earlier test's token and location from
        // carrying over.
        SettingsUtil.mSettings = null
        SettingsUtil.setInstance(context)
        ApiYopterInvoke.init()
        settings.email = "ana.lopez@example.com"
        settings.password = "Ana12345"
        // awaitMain below then waits until the login has stored a non-empty token.
        settings.setToken(null)
        CallServiceUtil().loginYopter()
        awaitMain { settings.token != "" }
        // The same point is used in the offer search, so the distances and the report's
        // coordinates are measured from here.
        settings.mLocation = Location("gps").apply { latitude = 19.4326; longitude = -99.1332 }
    }

    /** The offer as the server lists it to the app (the push's search by id). */
    private fun offer(id: Int): OfferModel {
        // The search lists only this id, so single() fails the test if the server returns no
        // offers or more than one.
        val search = OfferSearchRequest()
        search.search = OfferSearchModel().also { it.offers = listOf(id) }
        search.context = OfferSearchContextModel().also { it.location = LocationModel().also { l -> l.latitude = 19.4326; l.longitude = -99.1332 } }
        return ApiYopterInvoke.yopterApi.getOffers(settings.token, search).execute().body()!!.single()
    }

    /** The detail as a top offer's image starts it: the offer as JSON under "selectedOffer". */
    private fun detail(id: Int): ActivityController<OfferDetailActivity> {
        // A plain host activity binds a one-item TopOfferAdapter. Clicking the image records the
        // started intent on the host, and that intent then builds the real detail.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = TopOfferAdapter(host, arrayListOf(offer(id)))
        val row = adapter.createViewHolder(RecyclerView(host).also { it.layoutManager = LinearLayoutManager(host) }, 0)
        adapter.bindViewHolder(row, 0)
        row.itemView.findViewById<View>(R.id.imgTopOfferImage).performClick()
        // setup() takes the detail through create, start and resume, so its views are ready when
        // it returns.
        return Robolectric.buildActivity(OfferDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup()
    }

    private fun open(id: Int): OfferDetailActivity = detail(id).get()

    /**
     * Runs pending main-looper tasks, such as showing a dialog fragment after a click.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun stores(activity: OfferDetailActivity): List<Button> {
        val list = activity.findViewById<LinearLayout>(R.id.lnStoresList)
        // Each store row is a LinearLayout whose first child is the store's button.
        return (0 until list.childCount).map { (list.getChildAt(it) as LinearLayout).getChildAt(0) as Button }
    }

    private fun <T : View> dialogView(id: Int): T = ShadowDialog.getLatestDialog().findViewById(id)

    private fun take(activity: OfferDetailActivity) {
        // Counting the shown dialogs first lets the wait end on the dialog this click adds, even
        // when an earlier code dialog is still listed.
        val shown = ShadowDialog.getShownDialogs().size
        activity.findViewById<View>(R.id.btnTakeOffer).performClick()
        awaitMain { ShadowDialog.getShownDialogs().size > shown }
    }

    /** What a scanner reads from the code's image. */
    private fun scan(image: ImageView): String {
        // This assumes a BitmapDrawable. ZXing's MultiFormatReader detects the format itself, so
        // the same helper decodes both Code 128 and QR images.
        val bitmap: Bitmap = (image.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    @Test
    fun theDetailIsMarkedViewedAndLoadsAllItsStoresNearestFirst() {
        val activity = open(602)
        assertEquals("2x1 en vitaminas", activity.findViewById<TextView>(R.id.txvTitleOffer).text.toString())
        assertEquals("Lleva dos frascos por el precio de uno. ", activity.findViewById<TextView>(R.id.txvDescriptionOffer).text.toString())
        assertEquals("Farmacia Norte", activity.findViewById<TextView>(R.id.txvNameCommerce).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnSeeVideo).visibility)
        // Fetching again until viewed is 1 checks that opening the detail marked the offer as
        // viewed on the server.
        awaitMain { offer(602).viewed == 1 }

        // Three stores show at first. The more link loads the fourth, and the expected order
        // checks that the nearest store comes first.
        assertEquals(3, stores(activity).size)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lnMoreStore).visibility)
        activity.findViewById<View>(R.id.txvMoreCommerce).performClick()
        awaitMain { stores(activity).size == 4 }
        assertEquals(listOf("- Supermercado Centro", "- Farmacia Roma", "- Farmacia Norte", "- Supermercado Sur"),
            stores(activity).map { it.text.toString() })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lnMoreStore).visibility)
    }

    @Test
    fun aStoreIsCalledMailedBrowsedAndShownOnTheMap() {
        val activity = open(601)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lnMoreStore).visibility)
        stores(activity).first().performClick()
        idle()
        assertEquals("Supermercado Centro", dialogView<TextView>(R.id.txvSucursalStoreName).text.toString())
        assertEquals("Av. Juárez 10\nCiudad de México", dialogView<TextView>(R.id.txvSucursalStoreAddress).text.toString())
        assertEquals("Lunes a Domingo de: 08:00 a: 22:00 \n", dialogView<TextView>(R.id.txvStoreSchedule).text.toString())
        // Each action starts its own intent, and nextStartedActivity reads them in the order the
        // clicks made them.
        val started = shadowOf(activity)

        dialogView<View>(R.id.imgSucursalTelephone).performClick()
        assertEquals(Intent(Intent.ACTION_DIAL, Uri.parse("tel:5555550101")).toUri(0), started.nextStartedActivity.toUri(0))
        dialogView<View>(R.id.imgSucursalMail).performClick()
        // The mail action starts an outer intent that carries the ACTION_SENDTO intent as
        // EXTRA_INTENT, so the address is read from the inner intent.
        val mail = started.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("contacto@supercentro.example", mail.data!!.schemeSpecificPart)
        dialogView<View>(R.id.imgSucursalWorld).performClick()
        assertEquals(Uri.parse("https://supercentro.example"), started.nextStartedActivity.data)
        dialogView<View>(R.id.imgSucursalLocation).performClick()
        // The store's coordinates appear twice with six decimals, once as the point and once in
        // the query with the store's name.
        assertEquals("geo:19.435000,-99.141000?q=19.435000,-99.141000(Supermercado Centro)", started.nextStartedActivity.data.toString())
    }

    @Test
    fun aStoreWithoutPhoneMailOrWebAddressHasThoseActionsOff() {
        val activity = open(602)
        stores(activity).first { it.text == "- Farmacia Norte" }.performClick()
        idle()
        for (id in listOf(R.id.imgSucursalTelephone, R.id.imgSucursalMail, R.id.imgSucursalWorld)) {
            val action = dialogView<View>(id)
            assertFalse(action.isEnabled)
            // The disabled actions are still clicked, to show that they start nothing.
            action.performClick()
        }
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun takingAnOfferShowsItsCodeAsTextAndTheSameCodeAgain() {
        val activity = open(601)
        assertEquals("TOMAR OFERTA", activity.findViewById<Button>(R.id.btnTakeOffer).text.toString())
        take(activity)
        assertEquals("DESP0001", dialogView<TextView>(R.id.txvOfferCode).text.toString())
        assertEquals("10% en despensa", dialogView<TextView>(R.id.txvOfferTitle).text.toString())
        assertEquals(View.GONE, dialogView<View>(R.id.imgBarcode).visibility)

        // Taking the same offer again shows the same code rather than a new one.
        take(activity)
        assertEquals("DESP0001", dialogView<TextView>(R.id.txvOfferCode).text.toString())
    }

    @Test
    fun aStoreAndATakenCodeStayShownAfterARotation() {
        val screen = detail(601)
        stores(screen.get()).first().performClick()
        idle()
        // recreate rebuilds the activity as a rotation would, and the dialogs must come back with
        // their contents.
        screen.recreate()
        idle()
        assertEquals("Supermercado Centro", dialogView<TextView>(R.id.txvSucursalStoreName).text.toString())

        take(screen.get())
        screen.recreate()
        idle()
        assertEquals("DESP0001", dialogView<TextView>(R.id.txvOfferCode).text.toString())
    }

    @Test
    fun aBarcodeOfferShowsItsCodeAsACode128() {
        val activity = open(602)
        take(activity)
        assertEquals("FN6020001", dialogView<TextView>(R.id.txvOfferCode).text.toString())
        val image = dialogView<ImageView>(R.id.imgBarcode)
        assertEquals(View.VISIBLE, image.visibility)
        // The Code 128 image is 600 px wide, and scanning it gives the same text as the code
        // label.
        assertEquals(600, (image.drawable as BitmapDrawable).bitmap.width)
        assertEquals("FN6020001", scan(image))
    }

    @Test
    fun aWebOfferShowsItsCodeAsAQrAndNoStores() {
        val activity = open(603)
        // A web offer's button reads VER OFERTA. Its promotion label is invisible and it lists no
        // stores.
        assertEquals("VER OFERTA", activity.findViewById<Button>(R.id.btnTakeOffer).text.toString())
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.txvPromotion).visibility)
        assertTrue(stores(activity).isEmpty())
        take(activity)
        val code = dialogView<TextView>(R.id.txvOfferCode)
        assertEquals("QR6030001", code.text.toString())
        // applyDimension turns 13sp into pixels under the test display metrics, and the text size
        // is compared within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, code.resources.displayMetrics), code.textSize, 0.01f)
        val image = dialogView<ImageView>(R.id.imgBarcode)
        assertEquals(500, (image.drawable as BitmapDrawable).bitmap.height)
        assertEquals("QR6030001", scan(image))
    }

    @Test
    fun reportingAnOfferIsConfirmed() {
        val activity = open(601)
        activity.findViewById<View>(R.id.txvReporOffer).performClick()
        idle()
        val report = ShadowDialog.getLatestDialog()
        report.findViewById<RadioButton>(R.id.rbReportNotHonored).isChecked = true
        report.findViewById<EditText>(R.id.txtReportNote).setText("No aplicaron el descuento")
        report.findViewById<View>(R.id.btnSendReport).performClick()
        // Sending goes over the network, so the wait ends when a dialog newer than the report
        // becomes the latest.
        awaitMain { ShadowDialog.getLatestDialog() != report }
        assertFalse(report.isShowing)
        val confirmation = ShadowDialog.getLatestDialog()
        assertTrue(confirmation.isShowing)
        confirmation.findViewById<View>(R.id.imgCloseButton).performClick()
        idle()
        assertFalse(confirmation.isShowing)
    }

    @Test
    fun aReportSentAfterARotationIsConfirmed() {
        val screen = detail(601)
        screen.get().findViewById<View>(R.id.txvReporOffer).performClick()
        idle()
        // The report is already open when the activity is rotated, so the recreated dialog sends
        // with the offer id restored from the saved state.
        screen.recreate()
        idle()
        val report = ShadowDialog.getLatestDialog()
        report.findViewById<RadioButton>(R.id.rbReportExpired).isChecked = true
        report.findViewById<View>(R.id.btnSendReport).performClick()
        awaitMain { ShadowDialog.getLatestDialog() != report }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aReportNeedsAReason() {
        val activity = open(601)
        // The report is opened from the image this time. With no reason checked, sending leaves
        // the same dialog showing and opens nothing new.
        activity.findViewById<View>(R.id.imgReportOffer).performClick()
        idle()
        val report = ShadowDialog.getLatestDialog()
        report.findViewById<View>(R.id.btnSendReport).performClick()
        idle()
        assertTrue(report.isShowing)
        assertEquals(report, ShadowDialog.getLatestDialog())
    }

    @Test
    fun ratingAnOfferFromItsRowIsStoredOnTheOffer() {
        val told = mutableListOf<String>()
        // The list that owns the rows hears of a like and of a dislike.
        val owner = object : IOfferHolderCallBack {
            override fun notifyItemChange(item: OfferModel, position: Int, action: ActionEnum) { told.add("$action ${item.idOffer} $position") }
            override fun notifyItemDelete(item: OfferModel, position: Int) { told.add("DELETE ${item.idOffer} $position") }
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The offer is bound as a HOME row with the user at the login point, which puts the store
        // at 0.86 km.
        val adapter = OfferAdapter(arrayListOf(offer(601).also { it.type = TypeEnum.HOME }), host, 19.4326, -99.1332, owner)
        val row = adapter.createViewHolder(RecyclerView(host).also { it.layoutManager = LinearLayoutManager(host) }, 0)
        adapter.bindViewHolder(row, 0)
        val like = row.itemView.findViewById<ImageView>(R.id.imgLike)
        val dislike = row.itemView.findViewById<ImageView>(R.id.imgDislike)
        fun shows(image: ImageView, drawable: Int) = image.drawable.constantState == ContextCompat.getDrawable(host, drawable)!!.constantState
        assertEquals("Supermercado Centro", row.itemView.findViewById<TextView>(R.id.txvNameCommerceCell).text.toString())
        // The expected text uses the same format call, so the decimal separator follows the test
        // locale on both sides.
        assertEquals("%.2f km".format(0.86), row.itemView.findViewById<TextView>(R.id.txvDistance).text.toString())

        like.performClick()
        awaitMain { shows(like, R.drawable.like_on) }
        assertEquals(listOf("LIKE 601 0"), told)
        // A like stores a rating of 5 on the server and tells the owner LIKE with the offer id and
        // the row position.
        assertEquals(5f, offer(601).userRating!!.rating)
        // Rebinding with a freshly fetched offer checks that the like shown comes from the
        // server's state and not from the row.
        adapter.getOfferList()[0] = offer(601).also { it.type = TypeEnum.HOME }
        adapter.bindViewHolder(row, 0)
        assertTrue(shows(like, R.drawable.like_on))

        like.performClick()
        awaitMain { shows(like, R.drawable.like_off) }
        // A second like clears it: the rating drops to 3, and the owner is not told again.
        assertEquals(3f, offer(601).userRating!!.rating)

        dislike.performClick()
        awaitMain { shows(dislike, R.drawable.dislike_on) }
        // A dislike stores a rating of 1 and asks the owner to delete the row.
        assertEquals(listOf("LIKE 601 0", "DELETE 601 0"), told)
        assertEquals(1f, offer(601).userRating!!.rating)

        row.itemView.performClick()
        val detail = shadowOf(host).nextStartedActivity
        assertEquals(OfferDetailActivity::class.java.name, detail.component!!.className)
        // Tapping the row opens the detail with the offer as JSON under selectedOffer, the same
        // extra a top-offer image uses.
        assertEquals(601, Gson().fromJson(detail.getStringExtra("selectedOffer"), OfferModel::class.java).idOffer)
    }
}
