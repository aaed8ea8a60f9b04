/*
 * Shows one offer that arrives as JSON under the "selectedOffer" extra. onCreate parses it into
 * currentOffer, and fillInformation then fills the title, description, terms, commerce logo, image
 * slider and store buttons from it. markAsViewed reports the view to the API along with the last
 * known location. currentOffer is set once in onCreate and read by the later steps and click
 * handlers, including TakeOfferClickListener and LoadMoreStoresCallback, which both receive this
 * activity.
 */
package com.selvoto.android.ui.activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.SliderTypes.TextSliderView
import com.google.gson.Gson
import com.selvoto.android.R
import com.selvoto.android.models.OfferModel
import com.selvoto.android.models.requests.OfferViewedRequest
import com.selvoto.android.models.requests.StoreRequest
import com.selvoto.android.ui.modals.ConfirmReportModal
import com.selvoto.android.ui.modals.ReportModal
import com.selvoto.android.ui.modals.SucursalModal
import com.selvoto.android.utils.SettingsUtil
import com.selvoto.android.utils.invokers.ApiYopterInvoke
import com.squareup.picasso.Picasso
import com.wang.avi.AVLoadingIndicatorView

import java.util.Date

import org.apache.commons.lang3.StringUtils

class OfferDetailActivity : AppCompatActivity() {

    /**
     * Set to this at the start of onCreate, before any view or image helper uses it.
     */
    internal var mContext: Context? = null
    /**
     * Null until onCreate parses the extra. After that it is read with !! here and, through
     * owner.activity, by TakeOfferCallback.
     */
    internal var currentOffer: OfferModel? = null


    /**
     * Opens ConfirmReportModal on this activity's fragment manager. It is public and takes no
     * arguments, so any holder of the activity can trigger it.
     */
    fun handleDialogClose() {
        val modal_done = ConfirmReportModal()
        modal_done.showDialog(supportFragmentManager)
    }

    /**
     * Carried because fillInformation calls setTextAlignment on the store buttons, which needs API
     * 17.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offer_detail)

        mContext = this
        // Gson returns null for a null string, so currentOffer is usable only when the caller put
        // the offer JSON under this key.
        val strOffer = intent.getStringExtra("selectedOffer")

        currentOffer = Gson().fromJson<OfferModel>(strOffer, OfferModel::class.java)

        // These run after parsing because fillInformation and markAsViewed dereference
        // currentOffer.
        setAction()
        fillInformation()
        markAsViewed()

        // The spinner stays hidden after setup and is shown again only when the user asks for more
        // stores.
        val aviLoading = findViewById(R.id.aviLoading) as AVLoadingIndicatorView
        aviLoading.hide()
    }

    private fun setAction() {
        val imgBackOffer = findViewById(R.id.imgBackOffer) as ImageView
        imgBackOffer.setOnClickListener(View.OnClickListener {
            finish()
        })
    }

    /**
     * Sends an OfferViewedRequest stamped with the current time and the location stored in
     * SettingsUtil.
     */
    private fun markAsViewed() {
        val request = OfferViewedRequest()
        request.date = Date()

        // A missing settings object or location throws through !!, and the catch replaces the
        // coordinates with 0.0, 0.0 so the request is still sent.
        try {
            request.latitude = SettingsUtil.mSettings!!.mLocation!!.latitude
            request.longitude = SettingsUtil.mSettings!!.mLocation!!.longitude
        } catch (e: Exception) {
            request.latitude = 0.0
            request.longitude = 0.0
        }

        val apiService = ApiYopterInvoke.yopterApi
        val call = apiService.viewedOffer(SettingsUtil.mSettings!!.token, currentOffer!!.idOffer, request)

        // Retrofit's enqueue runs the call in the background and delivers the reply to
        // MarkAsViewedCallback.
        call.enqueue(MarkAsViewedCallback())
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun fillInformation() {

        val strDescription: String? = currentOffer!!.description

        // the video link, if any, is embedded in the description between <video> tags
        val url = StringUtils.substringBetween(strDescription, "<video>", "</video>")

        val btnActionOffer = findViewById(R.id.btnTakeOffer) as Button
        // A virtual value of 1 gives "VER OFERTA", and 0 gives "TOMAR OFERTA".
        var textAction = if (currentOffer!!.virtual!! > 0) "VER OFERTA" else "TOMAR OFERTA"

        btnActionOffer.text = textAction

        val txvTitle = findViewById(R.id.txvTitleOffer) as TextView
        txvTitle.text = currentOffer!!.title


        val txvDescription = findViewById(R.id.txvDescriptionOffer) as TextView
        // The non-greedy regex strips each <video>…</video> block, so the link is reachable only
        // through the video button. For example, "Promo <video>clip</video> today" becomes "Promo
        // today". Because "." does not match newlines, a block that spans lines is left in the
        // text.
        txvDescription.setText(strDescription!!.replace("<video>.*?</video>".toRegex(), ""))

        val txvTerms = findViewById(R.id.txvTermsOffer) as TextView
        txvTerms.text = currentOffer!!.conditions

        val txvNameCommerce = findViewById(R.id.txvNameCommerce) as TextView
        txvNameCommerce.text = currentOffer!!.commerce!!.name


        // substringBetween returns null when either tag is missing, so the button stays hidden
        // unless a non-empty link is found.
        if (url != null && url != "") {
            val btnSeeVideo = findViewById(R.id.btnSeeVideo) as Button
            btnSeeVideo.visibility = View.VISIBLE

            btnSeeVideo.setOnClickListener({
                val myWebLink = Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url))

                // Catching ActivityNotFoundException stops the tap from crashing when no app can
                // open the URI.
                try {
                    startActivity(myWebLink)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            })
        }

        // The report icon and the text below both open a new ReportModal for the current offer.
        val imgReportOffer = findViewById(R.id.imgReportOffer) as ImageView
        imgReportOffer.setOnClickListener({
            val modal_report = ReportModal()
            modal_report.showDialog(supportFragmentManager, currentOffer!!)
        })

        val txvReportOffer = findViewById(R.id.txvReporOffer) as TextView
        txvReportOffer.setOnClickListener({
            val modal_report = ReportModal()
            modal_report.showDialog(supportFragmentManager, currentOffer!!)
        })

        // The first attempt replaces the "{1}" and "{2}" placeholders with "full". If that throws,
        // for example on a null commerce or URL, the raw URL is tried next, and a second failure
        // is only logged.
        try {
            Picasso.with(mContext)
                    .load(
                            currentOffer!!.commerce!!.s3LogoURL!!.replace("{1}", "full").replace("{2}", "full")
                    )
                    .into(findViewById(R.id.imvImageCommerce) as ImageView)
        } catch (e: Exception) {
            try {
                Picasso.with(mContext)
                        .load(
                                currentOffer!!.commerce!!.s3LogoURL
                        )
                        .into(findViewById(R.id.imvImageCommerce) as ImageView)
            } catch (e: Exception) {

                Log.d("Detail", "No tiene imagen")
            }

        }

        // The listener gets this activity, and TakeOfferCallback later reads its
        // supportFragmentManager and currentOffer through it.
        findViewById<View>(R.id.btnTakeOffer)
                .setOnClickListener(TakeOfferClickListener(this))


        // Each image becomes one slide with its placeholders replaced by "full". A null s3URL
        // falls through ?: to s3URL!!, which throws, so that image is logged and skipped while the
        // others still load.
        for (imageModel in currentOffer!!.images!!) {
            try {
                val textSliderView = TextSliderView(mContext)
                textSliderView
                        .image(imageModel.s3URL?.replace("{1}", "full")?.replace("{2}", "full") ?: imageModel.s3URL!!)
                        .setScaleType(BaseSliderView.ScaleType.CenterInside)

                (findViewById(R.id.slImgSliderOffer) as SliderLayout).addSlider(textSliderView)
            } catch (e: Exception) {
                Log.d("Detail", "Error al cargar la imagen")
            }

        }

        (findViewById(R.id.slImgSliderOffer) as SliderLayout).setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom)
        (findViewById(R.id.slImgSliderOffer) as SliderLayout).setDuration(2000)

        // With zero or one image, auto-cycling is stopped. Otherwise slides change every 2000 ms.
        if (currentOffer!!.images!!.size < 2)
            (findViewById(R.id.slImgSliderOffer) as SliderLayout).stopAutoCycle()


        // The store list is built only when virtual is 0. Any other value hides the promotion
        // label instead.
        if (currentOffer!!.virtual == 0) {

            for (storeModel in currentOffer!!.commerce!!.stores!!) {

                // Each store gets its own wrapper layout holding one transparent, left-padded
                // button, and the wrapper is appended to lnStoresList.
                var linearLayout = LinearLayout(mContext)
                linearLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup
                        .LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT)

                var btnStore = Button(mContext)
                btnStore.layoutParams = ViewGroup.LayoutParams(ViewGroup
                        .LayoutParams.WRAP_CONTENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT)

                btnStore.text = "- " + (storeModel.name?.trim() ?: "")
                btnStore.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
                btnStore.gravity = Gravity.CENTER_HORIZONTAL
                btnStore.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.transparent))
                btnStore.setPadding(20, 0, 0, 10)
                btnStore.isAllCaps = false

                // The lambda captures this iteration's storeModel, so each button opens
                // SucursalModal for its own store.
                btnStore.setOnClickListener {
                    val modal_store = SucursalModal()
                    modal_store.showDialog(supportFragmentManager, storeModel, currentOffer!!)
                }
                linearLayout.addView(btnStore)


                (findViewById(R.id.lnStoresList) as LinearLayout).addView(linearLayout)
            }

            // The "more stores" control is revealed only when the commerce already lists three or
            // more stores, so two stores leave it hidden.
            if (currentOffer!!.commerce!!.stores!!.size >= 3)
                (findViewById(R.id.lnMoreStore) as LinearLayout)
                        .setVisibility(View.VISIBLE)

        } else {
            (findViewById(R.id.txvPromotion) as TextView).visibility = View.INVISIBLE
        }


        (findViewById(R.id.lnMoreStore) as LinearLayout)
                .setOnClickListener {

                    (findViewById(R.id.lnMoreStore) as LinearLayout)
                            .visibility = View.INVISIBLE
                    (findViewById(R.id.lnMoreStore) as LinearLayout)
                            .isEnabled = false
                    (findViewById(R.id.aviLoading) as AVLoadingIndicatorView)
                            .show()
                    // All three "more" controls run the same sequence. Hiding and disabling
                    // lnMoreStore before the request keeps another tap on it from sending a second
                    // call while the spinner is showing.
                    loadMoreStores()
                }

        (findViewById(R.id.imgMoreStore) as ImageView)
                .setOnClickListener {
                    (findViewById(R.id.lnMoreStore) as LinearLayout)
                            .visibility = View.INVISIBLE
                    (findViewById(R.id.lnMoreStore) as LinearLayout)
                            .isEnabled = false
                    (findViewById(R.id.aviLoading) as AVLoadingIndicatorView)
                            .show()
                    loadMoreStores()
                }

        (findViewById(R.id.txvMoreCommerce) as TextView)
                .setOnClickListener {
                    (findViewById(R.id.lnMoreStore) as LinearLayout)
                            .visibility = View.INVISIBLE
                    (findViewById(R.id.lnMoreStore) as LinearLayout)
                            .isEnabled = false
                    (findViewById(R.id.aviLoading) as AVLoadingIndicatorView)
                            .show()

                    loadMoreStores()
                }

    }

    /**
     * Asks the API for more stores of this offer, using the same 0.0, 0.0 fallback as markAsViewed
     * when no location is stored.
     */
    private fun loadMoreStores() {
        val request = StoreRequest()
        try {
            request.latitude = SettingsUtil.mSettings!!.mLocation!!.latitude
            request.longitude = SettingsUtil.mSettings!!.mLocation!!.longitude
        } catch (e: Exception) {
            request.latitude = 0.0
            request.longitude = 0.0
        }

        val apiService = ApiYopterInvoke.yopterApi
        // idOffer is converted to Long for this endpoint, whereas viewedOffer takes it
        // unconverted.
        val call = apiService.getStore(SettingsUtil.mSettings!!.token, currentOffer!!.idOffer.toLong(), request)

        // LoadMoreStoresCallback receives this activity so it can act on the screen when the reply
        // arrives.
        call.enqueue(LoadMoreStoresCallback(this))
    }
}
