/*
 * Shows the terms and conditions as three swipeable image pages and, on acceptance, completes a
 * registration whose data arrived in the launching Intent. onCreate copies the personal fields and
 * the card list from the extras, wires the pager and buttons, and sends a screen view to the
 * analytics tracker. The accept button gets a SetActionsListener built with this activity.
 * AgregaTarjetas, called with a registered user's identifier, sends lstTarjetas for it; on success
 * it stores a first-message preference and opens MainActivity. Cancel only repeats that acceptance
 * is required.
 */
package com.selvoto.android.ui.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.analytics.HitBuilders
import com.selvoto.android.R
import com.selvoto.android.services.AnalyticsApplicationService
import com.selvoto.android.ui.custom.ExtenderViewPagerCustom
import com.selvoto.android.ui.custom.TouchImageViewCustom
import com.selvoto.android.utils.ConstantsUtil
import com.selvoto.android.utils.MessageUtil
import com.selvoto.services.SelvoToInvoker
import com.selvoto.services.models.body.AgregarTarjetasBody
import com.selvoto.services.models.commons.Identificacion
import com.selvoto.services.models.commons.SelvoToHeader
import com.selvoto.services.models.commons.Tarjeta
import com.selvoto.services.models.envelopes.AgregarTarjetasEnvolepe
import com.selvoto.services.models.requests.AgregarTarjetasRequest
import com.selvoto.services.models.responses.AgregarTarjetasResponseEnvelope

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TermsActivity : Activity() {

    /**
     * Used as the event name for every logged success or failure here, and by
     * RegistrarUsuarioCallback through owner.activity.
     */
    val eventName = "REGISTER"

    /**
     * These fields are filled from the launching Intent's extras in onCreate, and a missing key
     * leaves its field null.
     */
    var nombre: String? = null
    var apellidoP: String? = null
    var apellidoM: String? = null
    var genero: String? = null
    var fechaNac: String? = null
    var correo: String? = null
    var contra: String? = null
    var informacion: String? = null
    var promociones: String? = null
    var estado: String? = null
    var telefono: String? = null
    /**
     * Must be assigned in onCreate before AgregaTarjetas reads it, or the read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lstTarjetas: ArrayList<Tarjeta>

    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        setContentView(R.layout.activity_terms)
        ConstantsUtil.colorBar(this)
        val spFontLight = Typeface.createFromAsset(assets, "font/UniversCn.otf")
        val spFontBold = Typeface.createFromAsset(assets, "font/UniversBold.otf")

        (findViewById(R.id.imgImagePT) as ImageView).setImageResource(R.drawable.logo_chico)

        val intent = intent
        val extras = intent.extras
        // extras!! throws if the activity was started without extras. Note that the keys "info1"
        // and "info2" feed informacion and promociones.
        nombre = extras!!.getString("nombre")
        apellidoP = extras.getString("apellidoP")
        apellidoM = extras.getString("apellidoM")
        genero = extras.getString("genero")
        fechaNac = extras.getString("fechaNac")
        correo = extras.getString("correo")
        contra = extras.getString("contra")
        informacion = extras.getString("info1")
        promociones = extras.getString("info2")
        estado = extras.getString("estado")
        telefono = extras.getString("telefono")
        val intentNew = intent
        val extrasTarjetas = intentNew.extras
        // The card list comes from the same bundle under "lstTarjetas". If the key is absent, the
        // value is null and the cast to the non-null ArrayList type throws.
        lstTarjetas = extrasTarjetas!!["lstTarjetas"] as ArrayList<Tarjeta>

        (findViewById(R.id.txvTitleTerms) as TextView).setTypeface(spFontBold)

        (findViewById(R.id.txvTitleTerms) as TextView).setTypeface(spFontLight)

        val btnCancel = findViewById(R.id.btnCancel) as Button
        val btnAccept = findViewById(R.id.btnAccept) as Button
        btnCancel.setTypeface(spFontBold)
        btnAccept.setTypeface(spFontBold)

        val mAdapter = TouchImageAdapter()

        (findViewById(R.id.extViewPager) as ExtenderViewPagerCustom).setAdapter(mAdapter)

        (findViewById(R.id.txvPAger) as TextView).text = "1 de 3"
        (findViewById(R.id.extViewPager) as ExtenderViewPagerCustom).setOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

                    }

                    // pos is zero-based, so the last page (pos 2) shows "3 de 3". The total is
                    // written out and matches the three drawables in TouchImageAdapter.
                    override fun onPageSelected(pos: Int) {
                        (findViewById(R.id.txvPAger)as TextView).text = "${pos + 1} de 3"

                    }

                    override fun onPageScrollStateChanged(arg0: Int) {
                    }

                })
        setActions()

        // Obtener el Tracker para la app-analytics.
        val application = application as AnalyticsApplicationService
        val analyticsTracker = application.defaultTracker

        // Nombre de la vista en Google Analytics.
        analyticsTracker.setScreenName("Términos y Condiciones")

        analyticsTracker.send(HitBuilders.ScreenViewBuilder().build())
    }

    /**
     * Accept hands control to SetActionsListener, while Cancel never proceeds and only shows the
     * reminder message.
     */
    private fun setActions() {
        val btnAccept = findViewById(R.id.btnAccept) as Button
        btnAccept.setOnClickListener(SetActionsListener(this))
        val btnCancel = findViewById(R.id.btnCancel) as Button
        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                MessageUtil.message("", "Para continuar es necesario se acepten los términos y condiciones de uso", "Ok", this@TermsActivity)
            }
        })
    }

    /**
     * Builds an envelope whose header carries the fixed credentials from ConstantsUtil and whose
     * body carries the identifier and every card in lstTarjetas, then sends it asynchronously. The
     * dialog passed in is dismissed by whichever callback runs, so the caller must not dismiss it
     * itself.
     */
    fun AgregaTarjetas(identificador: String, dialog: ProgressDialog) {

        val selvoToRequest = AgregarTarjetasEnvolepe()
        val selvoToHeader = SelvoToHeader()
        val selvoToBody = AgregarTarjetasBody()
        val agregarTarjetasRequest = AgregarTarjetasRequest()

        // Captured so the anonymous callback can reach the activity, since inside that object
        // `this` is the callback.
        val aActivity = this

        val identificacion = Identificacion()
        identificacion.usuario = ConstantsUtil.usuarioSV
        identificacion.password = ConstantsUtil.passwordSV
        identificacion.solicitante = ConstantsUtil.solicitanteSV
        selvoToHeader.identificacion = identificacion
        selvoToRequest.aSoapenvHeader = selvoToHeader

        agregarTarjetasRequest.identificador = identificador

        agregarTarjetasRequest.tarjetas = lstTarjetas
        selvoToBody.agregarTarjetasRequest = agregarTarjetasRequest
        selvoToRequest.bSoapenvBody = selvoToBody


        // Creating the Call sends nothing; the request goes out only at enqueue below.
        val callAgregarTarjetas: Call<AgregarTarjetasResponseEnvelope> = SelvoToInvoker.selvoToApi.agregarTarjetas(selvoToRequest)
        val responseCallback = object  : Callback<AgregarTarjetasResponseEnvelope> {

            override fun onResponse(call: Call<AgregarTarjetasResponseEnvelope>?,
                                    response: Response<AgregarTarjetasResponseEnvelope>?) {
                // Dismissing before the try closes the dialog on every response path, including
                // ones that throw below.
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                try {
                    if (response!!.isSuccessful) {
                        // This is logged for any 2xx status before the error code is checked, so a
                        // non-"0" code records both SUCCESSFUL and FAILED.
                        MessageUtil.setFabricMessage(eventName, "SUCCESSFUL", "Registro de Tarjetas satisfactorio")
                        if (response.body()!!.body!!.agregarTarjetasResponse!!.responseError!!.codigo == "0") {
                            val listVales = Intent(aActivity, MainActivity::class.java)
                            // With CLEAR_TOP, if MainActivity is already in the task, every
                            // activity above it is finished, including this one.
                            listVales.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            val bird = Bundle()
                            bird.putString("index", "1")
                            bird.putString("emailAccount", correo)
                            listVales.putExtras(bird)

                            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(aActivity.applicationContext)
                            val editor = sharedPreferences.edit()
                            // Writes "S" under the key named by R.string.firstMessage before
                            // MainActivity starts. apply updates the in-memory preferences at once
                            // and persists in the background.
                            editor.putString(aActivity.getString(R.string.firstMessage), "S")
                            editor.apply()

                            startActivity(listVales)
                        } else {
                            MessageUtil.message("", response.body()!!.body!!.agregarTarjetasResponse!!.responseError!!.mensaje!!, "OK", aActivity)
                            MessageUtil.setFabricMessage(eventName, "FAILED", response.body()!!.body!!.agregarTarjetasResponse!!.responseError!!.mensaje!!)
                        }
                    }
                    else {
                        MessageUtil.setFabricMessage(eventName, "FAILED", "Error al agregar Tarjetas. Error en Servcio SI Vale")
                        MessageUtil.message("", "Error al agregar Tarjetas. Error en Servcio SI Vale", "OK", aActivity)
                    }
                }
                catch (ex: Exception) {
                    val message = "Excepción al agregar Tarjetas " + ex.message
                    MessageUtil.message("", message, "OK", aActivity)
                    MessageUtil.setFabricMessage(eventName, "FAILED", message)
                }
            }

            // Runs with no response object, so only the throwable's message is available; t!!
            // assumes Retrofit always supplies one.
            override fun onFailure(call: Call<AgregarTarjetasResponseEnvelope>?, t: Throwable?) {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                val message = "Error al agregar Tarjetas " + t!!.message
                MessageUtil.message("", message, "OK", aActivity)
                MessageUtil.setFabricMessage(eventName, "FAILED", message)
            }
        }
        callAgregarTarjetas.enqueue(responseCallback)
    }

    /**
     * Serves one TouchImageViewCustom per entry in images. instantiateItem adds the view to the
     * container and returns that same view as the page key. That is why isViewFromObject compares
     * by identity and destroyItem removes the object it is given.
     */
    class TouchImageAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return images.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val img = TouchImageViewCustom(container.context)
            img.setImageResource(images[position])
            container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return img
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        companion object {

            /**
             * Array order sets page order, and getCount follows its size, but the "de 3" pager
             * label in onCreate is written separately.
             */
            private val images = intArrayOf(R.drawable.c1, R.drawable.c2, R.drawable.c3)
        }
    }

}
