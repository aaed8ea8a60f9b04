/*
 * Collects and validates payment cards as one step of a registration flow, then passes the user's
 * data and the card list on to TermsActivity. onCreate copies the personal fields from the
 * launching Intent, styles the views, hides the hint, list titles and error icon, calls setActions
 * and records an analytics screen view. A text watcher restyles the add button as the card field
 * reaches 16 characters, and pressing add with exactly 16 characters calls ValidaTarjeta.
 * ValidaTarjeta sends an envelope through Retrofit and, when the reply code is "0", appends the
 * card to lstTarjetas and redraws every row. Continue requires a non-empty lstTarjetas, which
 * setActions creates, so setActions must run before any click.
 */
package com.selvoto.android.ui.activities

import android.app.Activity
import android.app.Application
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.selvoto.android.R
import com.selvoto.android.services.AnalyticsApplicationService
import com.selvoto.android.ui.adapters.ListCardAdapter
import com.selvoto.services.SelvoToInvoker
import com.selvoto.services.models.body.ValidarTarjetaBody
import com.selvoto.services.models.commons.Identificacion
import com.selvoto.services.models.commons.SelvoToHeader
import com.selvoto.services.models.commons.Tarjeta
import com.selvoto.services.models.envelopes.ValidarTarjetaEnvelope
import com.selvoto.services.models.requests.ValidarTarjetaRequest
import com.selvoto.services.models.responses.ValidarTarjetaResponseEnvelope

import java.io.Serializable

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddCardsActivity : Activity() {
    /**
     * Cards accepted by the server on this screen; it stays null until setActions assigns it,
     * grows only on ValidaTarjeta's success path, and goes to TermsActivity as a Serializable
     * extra.
     */
    private var lstTarjetas: java.util.ArrayList<Tarjeta>? = null
    /**
     * These string fields are read from the incoming extras in onCreate and forwarded unchanged
     * under the same keys; a missing extra stays null and is passed on as null.
     */
    private var correo: String? = null
    private var contra: String? = null
    private var nombre: String? = null
    private var fechaNac: String? = null
    private var apellidoP: String? = null
    private var apellidoM: String? = null
    private var estado: String? = null
    private var genero: String? = null
    private var telefono: String? = null
    private var info1: String? = null
    private var info2: String? = null

    /**
     * The layout must be set before any findViewById call, and setActions runs only after the
     * views are styled.
     */
    public override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        setContentView(R.layout.activity_addcards)

        com.selvoto.android.utils.ConstantsUtil.colorBar(this)

        val font :Typeface = Typeface.createFromAsset(getAssets(), "font/UniversCn.otf")
        val fontBold :Typeface = Typeface.createFromAsset(getAssets(), "font/UniversBold.otf")


        // These keys must match the ones written into the bundle for TermsActivity in the continue
        // handler.
        nombre = getIntent().getStringExtra("nombre")
        apellidoP = getIntent().getStringExtra("apellidoP")
        apellidoM = getIntent().getStringExtra("apellidoM")
        genero = getIntent().getStringExtra("genero")
        fechaNac = getIntent().getStringExtra("fechaNac")
        correo = getIntent().getStringExtra("correo")
        contra = getIntent().getStringExtra("contra")
        info1 = getIntent().getStringExtra("info1")
        info2 = getIntent().getStringExtra("info2")
        estado = getIntent().getStringExtra("estado")
        telefono = getIntent().getStringExtra("telefono")

        // The hint, the list titles and the error icon start hidden; lnTitles is shown only after
        // the first card has been added.
        val hint: LinearLayout = this.findViewById(R.id.lnHint) as LinearLayout
        hint.visibility = View.GONE

        val lnTitles: LinearLayout = this.findViewById(R.id.lnTitles) as LinearLayout
        lnTitles.visibility = View.GONE

        val txvTitleAddCards: TextView = this.findViewById(R.id.txvTitleAddCards) as TextView
        txvTitleAddCards.setTypeface(fontBold)

        val txvAliasTitleAddCards: TextView = this.findViewById(R.id.txvAliasTitleAddCards) as TextView
        txvAliasTitleAddCards.setTypeface(font)

        val tvNumberCards: TextView = this.findViewById(R.id.tvNumberCards) as TextView
        tvNumberCards.setTypeface(font)

        val txvAddCards: TextView = this.findViewById(R.id.txvAddCards) as TextView
        txvAddCards.setTypeface(font)

        val tvAliasAddCard: TextView = this.findViewById(R.id.tvAliasAddCard) as TextView
        tvAliasAddCard.setTypeface(font)

        val txtAddCards: EditText = this.findViewById(R.id.txtAddCards) as EditText
        txtAddCards.setTypeface(font)

        val imgWrongCard: ImageView = this.findViewById(R.id.imgWrongCard) as ImageView
        imgWrongCard.visibility = View.GONE

        val txtAlias: EditText = this.findViewById(R.id.txtAlias) as EditText
        txtAlias.setTypeface(font)

        val btnContinueCards: Button = this.findViewById(R.id.btnContinueCards) as Button
        btnContinueCards.setTypeface(fontBold)

        // Same view as btnContinueCards. The pale colours only signal state, since the click
        // handler checks whether any card has been added.
        val btnContinueCards1: Button = this.findViewById(R.id.btnContinueCards) as Button
        btnContinueCards1.setBackgroundColor(Color.rgb(255, 184, 142))
        btnContinueCards1.setTextColor(Color.rgb(255, 243, 235))

        val btnGetOut: Button = this.findViewById(R.id.btnGetOut) as Button
        btnGetOut.setTypeface(fontBold)

        val btnAddButton: Button = this.findViewById(R.id.btnAddButton) as Button
        btnAddButton.setTypeface(fontBold)

        val btnAddButton1: Button = this.findViewById(R.id.btnAddButton) as Button
        btnAddButton1.setBackgroundColor(Color.rgb(255, 184, 142))
        btnAddButton1.setTextColor(Color.rgb(255, 243, 235))

        // setActions creates lstTarjetas, so it has to run before the user can press any button.
        setActions()

        val application: Application = getApplication()
        // The cast assumes the app's Application class is AnalyticsApplicationService; any other
        // class throws ClassCastException here.
        val selvoToApplication: AnalyticsApplicationService = application as AnalyticsApplicationService
        val tracker: Tracker = selvoToApplication.defaultTracker
        tracker.setScreenName("Registro Tarjetas")
        tracker.send(HitBuilders.ScreenViewBuilder().build())
    }

    private fun setActions() {


        val txtAddCards: EditText = this.findViewById(R.id.txtAddCards) as EditText
        // Only the length of the text is checked, not its characters.
        txtAddCards.addTextChangedListener(object : TextWatcher {
            public override fun onTextChanged(s: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                // Example: at length 16 the add button gets the active colours (254,134,70 on
                // white) and the error icon is hidden; at length 10 it turns pale and the icon
                // appears. A length above 16 matches neither branch and leaves the last state in
                // place.
                if (s.length==16) {
                    //Se cambia el color del botón a habilitado


                    val btnAddButton1: Button = this@AddCardsActivity.findViewById(R.id.btnAddButton) as Button
                    btnAddButton1.setBackgroundColor(Color.rgb(254, 134, 70))
                    btnAddButton1.setTextColor(Color.rgb(255, 255, 255))

                    val imgWrongCard: ImageView = this@AddCardsActivity.findViewById(R.id.imgWrongCard) as ImageView
                    imgWrongCard.visibility = View.GONE;
                }
                if (s.length < 16) {
                    //Se cambia el color del botón a deshabilitado


                    val btnAddButton1: Button = this@AddCardsActivity.findViewById(R.id.btnAddButton) as Button
                    btnAddButton1.setBackgroundColor(Color.rgb(255, 184, 142))
                    btnAddButton1.setTextColor(Color.rgb(255, 243, 235))
                    // An empty field keeps the icon as it is, so clearing the field after a
                    // successful add does not show the error icon.
                    if (s.length > 0) {
                        val imgWrongCard: ImageView = this@AddCardsActivity.findViewById(R.id.imgWrongCard) as ImageView
                        imgWrongCard.visibility = View.VISIBLE;
                    }

                }

            }

            public override fun beforeTextChanged(s: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
            }

            public override fun afterTextChanged(s: Editable) {}
        })


        val btnGetOut: Button = this.findViewById(R.id.btnGetOut) as Button
        // CLEAR_TOP finishes the activities above an existing MainActivity in the task, so this
        // screen and any data entered in it are discarded.
        btnGetOut.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(arg0: View?) {
                val intentGetOut = Intent(this@AddCardsActivity, MainActivity::class.java)

                intentGetOut.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                //Limpia el backstack hasta MainActivity


                this@AddCardsActivity.startActivity(intentGetOut)
            }
        })

        val btnContinueCards: Button = this.findViewById(R.id.btnContinueCards) as Button
        btnContinueCards.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(arg0: View?) {
                // With an empty list an alert is shown and the user stays on this screen.
                if (lstTarjetas!!.isEmpty()) {
                    com.selvoto.android.utils.MessageUtil.message("Alerta", "Debes registrar una tarjeta para continuar", "", this@AddCardsActivity)

                } else {
                    val intentCardsContinue = Intent(this@AddCardsActivity, TermsActivity::class.java)

                    val i: Bundle = Bundle()
                    i.putString("nombre", nombre)
                    i.putString("apellidoP", apellidoP)
                    i.putString("apellidoM", apellidoM)
                    i.putString("genero", genero)
                    i.putString("fechaNac", fechaNac)
                    i.putString("estado", estado)
                    i.putString("correo", correo)
                    i.putString("contra", contra)
                    i.putString("info1", info1)
                    i.putString("info2", info2)
                    i.putString("telefono", telefono)

                    // numTarjetas carries the list size, while the list itself travels as a
                    // separate Serializable extra, so Tarjeta must be serializable for the extra
                    // to be written.
                    i.putInt("numTarjetas", lstTarjetas!!.size)
                    intentCardsContinue.putExtra("lstTarjetas", lstTarjetas as Serializable)
                    intentCardsContinue.putExtras(i)
                    this@AddCardsActivity.startActivity(intentCardsContinue)

                }

            }
        })

        val btnAddButton: Button = this.findViewById(R.id.btnAddButton) as Button
        btnAddButton.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(arg0: View?) {

                val txtAddCards: EditText = this@AddCardsActivity.findViewById(R.id.txtAddCards) as EditText
                // Empty input does nothing, and so does any length other than 16; only exactly 16
                // characters starts validation.
                if (txtAddCards.getText().toString().length == 0) {
                    return
                }

                val txtAddCards2: EditText = this@AddCardsActivity.findViewById(R.id.txtAddCards) as EditText
                if (txtAddCards2.getText().toString().length == 16) {
                    ValidaTarjeta()
                }


            }
        })

        // The list is created here, at the end of setActions, and the listeners use it only later,
        // when a click or a reply arrives.
        lstTarjetas = java.util.ArrayList<Tarjeta>()


    }


    /**
     * Builds the request envelope: a header carrying the identification values from ConstantsUtil,
     * and a body with identificador "0", the trimmed card number and the untrimmed alias.
     */
    private fun ValidaTarjeta() {
        var envio = ValidarTarjetaEnvelope()

        var header = SelvoToHeader()
        var body = ValidarTarjetaBody()
        var req = ValidarTarjetaRequest()

        val aActivity: Activity = this

        val tarjetaSalida = findViewById<EditText>(R.id.txtAddCards).text.toString().trim()
        if (tarjetaSalida != "") {

            // The dialog cannot be cancelled by the user, so every exit path dismisses it: no
            // network, a failed call, or any response.
            val progressDialog: ProgressDialog = ProgressDialog(aActivity)
            progressDialog.setCancelable(false)
            progressDialog.setMessage("Validando datos ...")
            progressDialog.isIndeterminate
            progressDialog.show()

            // Connectivity is checked after the dialog is shown, which is why this branch
            // dismisses the dialog before returning.
            if (!com.selvoto.android.utils.ConstantsUtil.isNetworkConnected(aActivity)) {
                com.selvoto.android.utils.MessageUtil.message("Login", "Favor de Revisar su conexión a Internet", "OK", aActivity as Activity)
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                return
            }


            var identificacion: Identificacion = Identificacion()
            identificacion.usuario = com.selvoto.android.utils.ConstantsUtil.usuarioSV
            identificacion.password = com.selvoto.android.utils.ConstantsUtil.passwordSV
            identificacion.solicitante = com.selvoto.android.utils.ConstantsUtil.solicitanteSV

            header.identificacion = identificacion

            envio.aSoapenvHeader = header

            req.identificador = "0"
            req.tarjeta = tarjetaSalida
            req.alias = findViewById<EditText>(R.id.txtAlias).text.toString()


            body.validarTarjetaRequest = req
            envio.bSoapenvBody = body

            val selvoToService = SelvoToInvoker.selvoToApi

            // The call is asynchronous; Retrofit on Android delivers these callbacks on the main
            // thread, so they can update views directly.
            selvoToService.validarTarjeta(envio).enqueue(object : Callback<ValidarTarjetaResponseEnvelope> {
                public override fun onFailure(call: Call<ValidarTarjetaResponseEnvelope>?, t: Throwable?) {
                    if (progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }
                    // The throwable's message is concatenated into the text, so a null message
                    // shows as the word "null".
                    com.selvoto.android.utils.MessageUtil.message("", "Fallo al validar tarjeta " + t!!.message, "OK", aActivity);


                }

                public override fun onResponse(call: Call<ValidarTarjetaResponseEnvelope>?, response: Response<ValidarTarjetaResponseEnvelope>?) {

                    if (progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }

                    // isSuccessful covers only HTTP 2xx; any other status shows a fixed message
                    // and leaves the list unchanged.
                    if (response!!.isSuccessful()) {

                        val respuesta: ValidarTarjetaResponseEnvelope = response.body()!!
                        // Code "0" means the card was accepted; any other code shows the server's
                        // mensaje. Every non-null assertion in this chain throws if that part of
                        // the reply is missing.
                        if (respuesta.body!!.validarTarjetaResponse!!.responseError!!.codigo == "0") {

                            // Duplicates are detected only after the server has accepted the card:
                            // adding the same number twice still makes the call, and the second
                            // reply returns silently without clearing the fields.
                            val registrado = lstTarjetas!!.find { it.tarjeta == tarjetaSalida }
                            if (registrado != null) {
                                return
                            }
                            //Lleno la tarjeta
                            val tarjeta = Tarjeta()
                            tarjeta.tarjeta = tarjetaSalida
                            // The alias is read again when the reply arrives, so any edit made
                            // while the call was running is what gets stored.
                            tarjeta.alias = findViewById<EditText>(R.id.txtAlias).text.toString()

                            tarjeta.producto = respuesta.body!!.validarTarjetaResponse!!.producto
                            tarjeta.tipo = respuesta.body!!.validarTarjetaResponse!!.tipo

                            lstTarjetas!!.add(tarjeta)

                            // Populate the data into the template view using the data object
                            val adapter: ListCardAdapter = ListCardAdapter(aActivity as Context, lstTarjetas!!);
                            val count: Int = adapter.getCount();

                            findViewById<LinearLayout>(R.id.lnDataCards).removeAllViews();

                            for (i in 0..count - 1) {

                                // No convertView or parent is passed, so the adapter builds a new
                                // row each time.
                                var v: View = adapter.getView(i, null, null);
                                findViewById<LinearLayout>(R.id.lnDataCards).addView(v)
                            }

                            //Se habilita el botón continuar
                            findViewById<Button>(R.id.btnContinueCards).setBackgroundColor(Color.rgb(254, 134, 70))
                            findViewById<Button>(R.id.btnContinueCards).setTextColor(Color.rgb(255, 255, 255))
                            findViewById<ImageView>(R.id.imgWrongCard).visibility = View.GONE;
                            //Se muestran los títulos de la lista
                            findViewById<LinearLayout>(R.id.lnTitles).visibility = View.VISIBLE

                            //Limpio las cajas
                            findViewById<EditText>(R.id.txtAddCards).setText("")
                            findViewById<EditText>(R.id.txtAlias).setText("")

                        } else {
                            val mensaje = respuesta.body!!.validarTarjetaResponse!!.responseError!!.mensaje!!
                            com.selvoto.android.utils.MessageUtil.message("", mensaje, "OK", aActivity);

                        }

                    } else {

                        com.selvoto.android.utils.MessageUtil.message("", "Error al obtener Movimientos", "OK", aActivity);

                    }
                }

            })

        }


    }

}
