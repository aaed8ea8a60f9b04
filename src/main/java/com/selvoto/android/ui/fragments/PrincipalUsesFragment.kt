/*
 * Shows the selected card's name and, when a usable location is known, asks a remote service for
 * the catalog of business categories where that card can be used, then lists them. setArgs must
 * run before the view is created, because onCreateView reads the card and location it stores. With
 * no usable location, a prompt section is shown instead, and its button opens location settings or
 * asks for location permission. Each successful build of the view reports a screen view to the
 * application's analytics tracker.
 */
package com.selvoto.android.ui.fragments

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.sivaleservices.SelvoToPromosInvoker
import com.android.sivaleservices.models.body.CatalogoGirosBody
import com.android.sivaleservices.models.commons.Giro
import com.android.sivaleservices.models.envelopes.CatalogoGirosEnvelope
import com.android.sivaleservices.models.requests.CatalogoGirosRequest
import com.android.sivaleservices.models.responses.CatalogoGirosResponseEnvelope
import com.google.android.gms.analytics.HitBuilders
import com.selvoto.android.R
import com.selvoto.android.services.AnalyticsApplicationService
import com.selvoto.android.ui.adapters.ListFourCornersAdapter
import com.selvoto.android.utils.ConstantsUtil.Companion.isNetworkConnected
import com.selvoto.android.utils.ConstantsUtil.Companion.solicitanteSVcms
import com.selvoto.android.utils.ConstantsUtil.Companion.usuarioSVcms
import com.selvoto.android.utils.MessageUtil.Companion.message
import com.selvoto.android.utils.UsesUtil.Companion.keyServices
import com.selvoto.services.models.commons.Identificacion
import com.selvoto.services.models.commons.SelvoToHeader
import com.selvoto.services.models.commons.Tarjeta

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment's data arrives only through setArgs, not through its arguments Bundle.
 */
class PrincipalUsesFragment : Fragment() {
    private var identificador: String? = null
    private var lstPromos: ListView? = null
    private var entidad: String? = null
    private var mLastLocation: Location? = null
    /**
     * Reading this before setArgs throws; inside onCreateView that exception is swallowed by the
     * outer catch.
     */
    private lateinit var oTarjetData: Tarjeta
    private var idSelectedCategory: String? = null
    private var aActivity: Activity? = null

    /**
     * Stores the values onCreateView reads. Call it before the fragment is added, or the card and
     * location are missing when the view is built.
     */
    fun setArgs(
        identificador: String,
        mLastLocation: Location?,
        entidad: String,
        oTarjetData: Tarjeta,
        idSelectedCategory: String?,
        activity: Activity
    ) {
        this.identificador = identificador
        this.mLastLocation = mLastLocation
        this.entidad = entidad
        this.oTarjetData = oTarjetData
        this.idSelectedCategory = idSelectedCategory
        this.aActivity = activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        v: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // manager attaches the view.
        val view = inflater.inflate(R.layout.fragmentprincipaluses, v, false)

        // This runs outside the try block, so a detached fragment (null activity) makes
        // onCreateView throw here.
        val tfBold = Typeface.createFromAsset(activity!!.assets, "font/UniversBold.otf")

        // Any exception below is swallowed, so the view is still returned, configured only up to
        // the step that failed.
        try {
            val txvUsesSelectorName = view.findViewById(R.id.txvUsesSelectorName) as TextView
            txvUsesSelectorName.typeface = tfBold

            // If reading the product name throws, the card's alias is shown instead.
            try {
                txvUsesSelectorName.text = oTarjetData.producto
            } catch (ex: Exception) {
                txvUsesSelectorName.text = oTarjetData.alias

            }

            val txvNearU = view.findViewById(R.id.txvNearU) as TextView
            txvNearU.typeface = tfBold
            // The header and results layout stay hidden until a successful catalog response makes
            // lnFRoot visible.
            txvNearU.visibility = View.GONE

            val lnFRoot = view.findViewById(R.id.lnFRoot) as LinearLayout
            lnFRoot.visibility = View.GONE

            val rlCRoot = view.findViewById(R.id.rlCRoot) as RelativeLayout

            val rlActiveSection = view.findViewById(R.id.rlActiveSection) as RelativeLayout

            val txvNoPromos = view.findViewById(R.id.txvNoPromos) as TextView
            txvNoPromos.typeface = tfBold

            val btnSettingOpen = view.findViewById(R.id.btnSettingOpen) as Button

            lstPromos = view.findViewById(R.id.lstPromos) as ListView

            val lvPromosF = view.findViewById(R.id.lvPromosF) as ListView


            // If both fine and coarse location are granted, this opens the system location
            // settings. Otherwise it requests only coarse location, with request code 1.
            btnSettingOpen.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (ActivityCompat.checkSelfPermission(
                            activity!!, Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                            activity!!, Manifest.permission.ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        activity!!.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    } else {
                        ActivityCompat.requestPermissions(
                            activity!!,
                            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                            1
                        )
                    }
                }
            })
            // A location counts as usable only if it is non-null and both coordinates are
            // non-zero. For example, latitude 19.4 with longitude 0.0 falls through to the last
            // branch and shows the location prompt.
            if ((mLastLocation != null) && (mLastLocation!!.latitude!=0.0) && (mLastLocation!!.longitude!=0.0)) {
                rlActiveSection.visibility = View.GONE

                val catalogosGirosEnvelope = CatalogoGirosEnvelope()
                val headerG = SelvoToHeader()
                val bodyGiros = CatalogoGirosBody()
                val giros = CatalogoGirosRequest()
                // The dialog is created in both branches, but it is only shown when a network
                // connection exists.
                var dialog = ProgressDialog(activity!!)
                if (isNetworkConnected(activity!!)) {

                    dialog.setCancelable(false)
                    dialog.setMessage("Obteniendo datos ...")
                    dialog.isIndeterminate

                    // The SOAP header carries the service credentials taken from shared constants.
                    val identified = Identificacion()
                    identified.usuario = (usuarioSVcms)
                    identified.password = (keyServices)
                    identified.solicitante = (solicitanteSVcms)
                    headerG.identificacion = (identified)
                    catalogosGirosEnvelope.aSoapenvHeader = headerG
                    giros.sistemaOperativo = "ANDROID"
                    // The product id is the first eight digits of the card number
                    giros.producto = oTarjetData.tarjeta!!.substring(0, 8).toInt().toString()
                    // The toInt round trip above drops leading zeros, so a card starting 04123456
                    // sends 4123456. A card shorter than eight characters, or with non-digits,
                    // throws before the dialog is shown, and the outer catch absorbs it.
                    bodyGiros.catalogoGirosRequest = giros
                    catalogosGirosEnvelope.bSoapenvBody = bodyGiros
                    // The dialog appears before the request is queued and is dismissed in both
                    // callbacks.
                    dialog.show()

                    // The call is asynchronous, so onCreateView returns before either callback
                    // runs. Retrofit delivers the callbacks on the Android main thread, so they
                    // can touch views.
                    SelvoToPromosInvoker.selvoToPromosApi.catalogoGiros(catalogosGirosEnvelope)
                        .enqueue(object : Callback<CatalogoGirosResponseEnvelope> {
                            override fun onResponse(
                                call: Call<CatalogoGirosResponseEnvelope>,
                                response: Response<CatalogoGirosResponseEnvelope>
                            ) {
                                // The dialog is dismissed first so it never stays up. The method
                                // then returns if the fragment has been detached, because
                                // activity!! would throw.
                                if(dialog.isShowing) dialog.dismiss()
                                if (activity == null) return
                                var strMensaje = ""
                                if (response.isSuccessful) {
                                    val catGiro = response.body()!!
                                    // A response code of "0" means success. Any other code shows
                                    // the service's own message in a dialog.
                                    if (catGiro.body!!.catalgoGirosResponse!!.responseError!!.codigo == "0") {
                                        txvNearU.setVisibility(View.GONE)
                                        rlCRoot!!.setVisibility(View.GONE)
                                        lnFRoot!!.setVisibility(View.VISIBLE)
                                        try {
                                            // The catalog list is cast to ArrayList. A null or
                                            // differently typed list throws, and the error is only
                                            // logged, leaving the results list empty.
                                            val usesAdapter  = ListFourCornersAdapter(
                                                activity!!,
                                                catGiro.body!!.catalgoGirosResponse!!.giros as java.util.ArrayList<Giro>
                                            )
                                            lvPromosF!!.adapter = usesAdapter
                                        } catch (ex:Exception){
                                            Log.d("Usos","Error al cargar los usos")
                                        }

                                    } else {
                                        strMensaje= catGiro.body!!.catalgoGirosResponse!!.responseError!!.mensaje!!
                                        message("", strMensaje, "OK", activity!!)
                                    }
                                } else {
                                    // An HTTP status outside the success range gets a generic
                                    // message, without reading the error body.
                                    strMensaje = "Error al obtener catálogos"
                                    message("", strMensaje, "OK", activity!!)
                                }
                            }
                            // Transport failures, such as a timeout or no route to the host, land
                            // here, and the throwable's message is appended to the text shown.
                            override fun onFailure(call: Call<CatalogoGirosResponseEnvelope>, t: Throwable) {
                                if(dialog.isShowing) dialog.dismiss()
                                if (activity == null) return
                                var strMensaje = ""
                                strMensaje = "Error al obtener catálogos ${t.message}"
                                message("", strMensaje, "OK", activity!!)
                            }
                        })
                    rlActiveSection.visibility = View.GONE
                } else {
                    // When offline, returning null leaves the fragment without a view, and the
                    // analytics step below is skipped.
                    message("Login", "Favor de Revisar su conexión a Internet", "OK", activity!!)
                    return null
                }
            } else if (mLastLocation==null) {
                rlActiveSection.visibility = View.VISIBLE
            } else if (mLastLocation!!.latitude==0.0) {
                rlActiveSection.visibility = View.VISIBLE
            } else if (mLastLocation!!.longitude==0.0) {
                rlActiveSection.visibility = View.VISIBLE
            }
            // The cast assumes the app's Application class is AnalyticsApplicationService;
            // otherwise it throws and the outer catch skips tracking.
            val application = activity!!.application as AnalyticsApplicationService
            val mTracker = application.defaultTracker
            mTracker.setScreenName("Dónde Usar")
            mTracker.send(HitBuilders.ScreenViewBuilder().build())
        } catch (ex: Exception) {

        }

        return view
    }


}
