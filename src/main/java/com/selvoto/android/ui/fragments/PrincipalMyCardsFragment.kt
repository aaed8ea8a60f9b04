/*
 * Runs the card-management screen: it draws the user's cards as rows built with
 * ListMyCardsAdapter, checks a newly typed card number with the SelvoTo service, and later sends
 * pending changes back through separate add, edit and delete requests. Each card carries an
 * estatus string; cards validated here get "1", cards with "2" are sent through editarTarjeta, and
 * cards with "0" go through eliminarTarjeta and are left out of the redrawn list. lstTarjetas
 * holds every card, while lstTarjetasAdd holds only cards validated during this visit and not yet
 * sent. AgregaTarjetas, actualizaTarjetas and eliminarTarjetas each build an envelope with the
 * same Identificacion header and report through a Boolean callback. Leaving while
 * PrincipalActivity.modif is set asks for confirmation; accepting it drops the pending additions
 * and reloads the cards through a new login call.
 */
package com.selvoto.android.ui.fragments

import android.app.AlertDialog
import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.analytics.HitBuilders
import com.selvoto.android.R
import com.selvoto.android.services.AnalyticsApplicationService
import com.selvoto.android.ui.activities.PrincipalActivity
import com.selvoto.android.ui.adapters.ListMyCardsAdapter
import com.selvoto.android.utils.CallServiceUtil
import com.selvoto.android.utils.ConstantsUtil
import com.selvoto.android.utils.MessageUtil
import com.selvoto.android.utils.SettingsUtil
import com.selvoto.services.SelvoToInvoker
import com.selvoto.services.models.body.AgregarTarjetasBody
import com.selvoto.services.models.body.EditarTarjetaBody
import com.selvoto.services.models.body.EliminarTarjetaBody
import com.selvoto.services.models.body.ValidarTarjetaBody
import com.selvoto.services.models.commons.Identificacion
import com.selvoto.services.models.commons.SelvoToHeader
import com.selvoto.services.models.commons.Tarjeta
import com.selvoto.services.models.envelopes.AgregarTarjetasEnvolepe
import com.selvoto.services.models.envelopes.EditarTarjetaEnvelope
import com.selvoto.services.models.envelopes.EliminarTarjetaEnvelope
import com.selvoto.services.models.envelopes.ValidarTarjetaEnvelope
import com.selvoto.services.models.requests.AgregarTarjetasRequest
import com.selvoto.services.models.requests.EditarTarjetaRequest
import com.selvoto.services.models.requests.EliminarTarjetaRequest
import com.selvoto.services.models.requests.ValidarTarjetaRequest
import com.selvoto.services.models.responses.AgregarTarjetasResponseEnvelope
import com.selvoto.services.models.responses.LoginResponseEnvelope
import com.selvoto.services.models.responses.ValidarTarjetaResponseEnvelope

import kotlin.jvm.internal.Ref

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PrincipalMyCardsFragment : Fragment() {

    private lateinit var rootView: View
    /**
     * Read from the "numT" argument; the cards already in lstTarjetas are drawn in onCreateView
     * only when this is above zero.
     */
    private var numT: Int = 0
    private lateinit var lnListCards: LinearLayout
    private lateinit var lnTitles: LinearLayout
    /**
     * Cards validated during this visit but not yet sent; AgregaTarjetas sends them all in one
     * request and clears the list on success, and the "Sí" answer in checkDifs discards them.
     */
    private lateinit var lstTarjetasAdd: ArrayList<Tarjeta>
    /**
     * Read from the "identificador" argument and passed to every adapter row and to the sync
     * methods; it stays uninitialized if the fragment has no arguments.
     */
    lateinit var identificador: String
    /**
     * Full card list, including cards flagged "0"; it is read as it stands when onCreateView runs
     * and is replaced by ActualizaListadoTarjetas and getTarjetas.
     */
    var lstTarjetas: ArrayList<Tarjeta>? = null
    private var numTact: Int = 0
    private var toReturn: Boolean = false
    private lateinit var txtDigitsCards: EditText
    private lateinit var txtAliasCard: EditText

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        // Both typefaces are loaded from assets each time the view is built; activity!! throws if
        // the fragment is not attached.
        val arialNarrow = Typeface.createFromAsset(activity!!.assets, "font/UniversCn.otf")
        val arialBold = Typeface.createFromAsset(activity!!.assets, "font/UniversBold.otf")

        lstTarjetasAdd = ArrayList()

        val args = arguments
        if (args != null) {
            // A bundle without the "identificador" key makes the !! throw here.
            identificador = args.getString("identificador")!!
            numT = args.getInt("numT")
        }

        rootView = inflater.inflate(R.layout.fragmentprincipalmyaddcards, container, false)

        val lnAddCards = rootView.findViewById<LinearLayout>(R.id.lnAddCards)
        lnTitles = rootView.findViewById<LinearLayout>(R.id.lnTitles)
        lnAddCards.visibility = View.GONE

        val txvTitleAdd = rootView.findViewById<TextView>(R.id.txvTitleAdd)
        txvTitleAdd.typeface = arialNarrow

        val txvCardTitleAddCards = rootView.findViewById<TextView>(R.id.txvCardTitleAddCards)
        txvCardTitleAddCards.typeface = arialNarrow

        lnListCards = rootView.findViewById<LinearLayout>(R.id.lnListCards)
        // When numT is positive and lstTarjetas is still null, an empty list is created, so the
        // loop below draws nothing.
        if (numT > 0) {
            if (lstTarjetas == null) {
                lstTarjetas = ArrayList()
            }
            // One adapter draws every row: cardNumer is set before each getView call, and iCard
            // advances with the loop, so the position passed equals the list index of the card
            // just set. A null convertView means a new row view is built for each card.
            val adapter = ListMyCardsAdapter(activity!!, lstTarjetas!!, identificador, this)
            var iCard=0
            for (tarjeta in lstTarjetas!!) {
                adapter.cardNumer = tarjeta.tarjeta!!
                val listItem = adapter.getView(iCard, null, null)
                lnListCards.addView(listItem)
                iCard++
            }
        }

        val txtCardAddCards = rootView.findViewById<TextView>(R.id.txvCardAddCards)
        txtCardAddCards.typeface = arialNarrow

        val btnAdd = rootView.findViewById<Button>(R.id.btnAdd)
        btnAdd.typeface = arialBold
        btnAdd.setBackgroundColor(Color.rgb(255,184,142))
        btnAdd.setTextColor(Color.rgb(255,243,235))
        // Starts disabled; the button is handed to the AddButtonTextWatcher on the card-number
        // field.
        btnAdd.isEnabled = false
        btnAdd.setOnClickListener {
            doAgregarTarjeta()
        }

        txtDigitsCards = rootView.findViewById<EditText>(R.id.txtDigitsCards)
        txtDigitsCards.typeface = arialNarrow
        txtDigitsCards.addTextChangedListener(
                AddButtonTextWatcher(btnAdd)
        )

        val txvAliasAddCards = rootView.findViewById<TextView>(R.id.txvAliasAddCards)
        txvAliasAddCards.typeface = arialNarrow

        txtAliasCard = rootView.findViewById<EditText>(R.id.txtAliasCard)
        txtAliasCard.typeface = arialNarrow

        val btnBack = rootView.findViewById<Button>(R.id.btnBack)
        btnBack.typeface = arialBold
        btnBack.setOnClickListener {
            checkDifs()
        }

        val btnSaveCard = rootView.findViewById<Button>(R.id.btnSaveCard)
        btnSaveCard.typeface = arialBold
        btnSaveCard.setOnClickListener (AgregaTarjetasClickListener(this))

        // The column titles are hidden only when the list exists and is empty.
        if (lstTarjetas != null) {
            if (lstTarjetas!!.size == 0)
                lnTitles.visibility = View.GONE
        }

        // numTact starts as the number of cards present and is reloaded from
        // PrincipalActivity.numT on each add attempt.
        numTact = lstTarjetas!!.size

        (activity!!.application as AnalyticsApplicationService).defaultTracker.setScreenName("Mis Tarjetas")
        (activity!!.application as AnalyticsApplicationService).defaultTracker.send(
                HitBuilders.ScreenViewBuilder().build()
        )

        return rootView
    }

    /**
     * Only an input of exactly 16 characters reaches validaTarjeta; 15 or 17 characters, or an
     * empty field, end the method without a message.
     */
    private fun doAgregarTarjeta () {

        if (txtDigitsCards.text.toString().isNotEmpty())
            if (txtDigitsCards.text.toString().length == 16) {
                numTact = (activity as PrincipalActivity).numT

                val card = txtDigitsCards.text.toString()
                validaTarjeta(card, txtAliasCard.text.toString())
            }

    }

    /**
     * Rejects numbers already in lstTarjetas, then asks the service to validate the number. On
     * codigo "0" it builds a Tarjeta from the returned producto and tipo and appends a row for it.
     * Every other outcome shows a message and changes nothing.
     */
    private fun validaTarjeta(cardNumber: String, strAlias: String) {

        val validarTarjetaEnvelope = ValidarTarjetaEnvelope()
        val selvoToHeader = SelvoToHeader()
        val validarTarjetaBody = ValidarTarjetaBody()
        val validarTarjetaRequest = ValidarTarjetaRequest()

        val aActivity = activity!!
        val fActual = this

        val dialog = ProgressDialog(activity)

        // The duplicate check runs before any network call, so a repeated number never reaches the
        // service.
        if (lstTarjetas!!.filter { it.tarjeta == cardNumber }.isNotEmpty()) {
                MessageUtil.message("", "Ya contiene el número de tarjeta que quiere asignar", "OK", aActivity)
                return
        }

        if (!ConstantsUtil.isNetworkConnected(activity!!)) {
            MessageUtil.message("Login", "Favor de Revisar su conexión a Internet", "OK", activity!!)
            return
        }
        // The dialog cannot be cancelled, so it stays until onResponse or onFailure dismisses it.
        dialog.setCancelable(false)
        dialog.setMessage("Validando Tarjeta ...")
        dialog.isIndeterminate
        dialog.show()

        val identificacion = Identificacion()
        identificacion.usuario = ConstantsUtil.usuarioSV
        identificacion.password = ConstantsUtil.passwordSV
        identificacion.solicitante = ConstantsUtil.solicitanteSV
        selvoToHeader.identificacion = identificacion

        validarTarjetaEnvelope.aSoapenvHeader = selvoToHeader

        // The literal "0" is sent as identificador here, not the fragment's identificador; the
        // alias is sent as typed and may be empty.
        validarTarjetaRequest.identificador = "0"
        validarTarjetaRequest.tarjeta = cardNumber
        validarTarjetaRequest.alias = strAlias

        validarTarjetaBody.validarTarjetaRequest = validarTarjetaRequest
        validarTarjetaEnvelope.bSoapenvBody = validarTarjetaBody

        // The request runs asynchronously; the callback uses aActivity and fActual, captured
        // before the call, instead of reading activity when the reply arrives.
        SelvoToInvoker.selvoToApi.validarTarjeta(validarTarjetaEnvelope).enqueue(object : Callback<ValidarTarjetaResponseEnvelope> {

            override fun onResponse(call: Call<ValidarTarjetaResponseEnvelope>?, response: Response<ValidarTarjetaResponseEnvelope>?) {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }

                if (response!!.isSuccessful) {
                    val validarTarjetaResponseEnvelope = response.body()
                    // A codigo of "0" means the card is accepted; any other code shows the
                    // service's own mensaje.
                    if (validarTarjetaResponseEnvelope!!.body!!.validarTarjetaResponse!!.responseError!!.codigo == "0") {
                        // Checked again because two validations of the same number can both pass
                        // the first check before either reply arrives; the later reply is then
                        // dropped without a message.
                        if (lstTarjetas!!.any { it.tarjeta == cardNumber })
                            return
                        val tarjeta = Tarjeta()
                        tarjeta.tarjeta = cardNumber
                        tarjeta.alias = strAlias
                        tarjeta.estatus = "1"
                        tarjeta.producto = validarTarjetaResponseEnvelope.body!!.validarTarjetaResponse!!.producto
                        tarjeta.tipo = validarTarjetaResponseEnvelope.body!!.validarTarjetaResponse!!.tipo
                        // The card goes into lstTarjetas so later duplicate checks see it, and
                        // into lstTarjetasAdd so AgregaTarjetas sends it; the modif flag set just
                        // below makes checkDifs ask before leaving.
                        lstTarjetas!!.add(tarjeta)
                        lstTarjetasAdd.add(tarjeta)
                        // This adapter is built over lstTarjetasAdd, so position size - 1 is the
                        // card just appended; after a second addition the size is 2 and position 1
                        // is drawn.
                        val adapter = ListMyCardsAdapter(aActivity, lstTarjetasAdd, identificador, fActual)
                        adapter.cardNumer = cardNumber
                        val listItem = adapter.getView(lstTarjetasAdd.size - 1, null, null)
                        lnListCards.addView(listItem)
                        // The inputs are cleared only after a successful validation, so a rejected
                        // number stays in the field for correction.
                        txtDigitsCards.setText("");
                        txtAliasCard.setText("");
                        (aActivity as PrincipalActivity).modif = true

                    } else {
                        MessageUtil.message("", validarTarjetaResponseEnvelope.body!!.validarTarjetaResponse!!.responseError!!.mensaje!!, "OK", aActivity)
                    }
                } else {
                    // Reached for a non-2xx HTTP reply, where no body is read.
                    MessageUtil.message("", "Falló al validar tarjeta", "OK", aActivity)
                }

            }

            override fun onFailure(call: Call<ValidarTarjetaResponseEnvelope>?, t: Throwable?) {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                // Network or parsing failure; the throwable's message is appended to the text
                // shown.
                MessageUtil.message("", "Falló al validar tarjeta ${t!!.message}", "OK", aActivity)
            }
        })

    }

    /**
     * Takes over the given list as lstTarjetas and redraws only cards whose estatus is not "0".
     * With statuses ["1", "0", "2"] two rows are drawn, at positions 0 and 1 of the filtered list.
     */
    fun ActualizaListadoTarjetas (lstTarjetasModif: ArrayList<Tarjeta>) {
        lstTarjetas= lstTarjetasModif
        val newList = ArrayList<Tarjeta>(lstTarjetasModif.filter { it.estatus != "0" })
        val adapter = ListMyCardsAdapter(activity!!, newList, identificador, this)

        // Existing rows are removed first; without this, every refresh would add the cards again
        // below the old rows.
        lnListCards.removeAllViews()

        var iCard=0
        for (tarjeta in newList) {
            adapter.cardNumer = tarjeta.tarjeta!!
            val listItem = adapter.getView(iCard, null, null)
            lnListCards.addView(listItem)
            iCard++
        }
    }

    /**
     * Sends every card in lstTarjetasAdd in one AgregarTarjetas request. The callback gets true
     * either at once when nothing is pending or after a codigo "0" reply. A lost connection, an
     * error code, a non-2xx reply or a failure only shows a message, and the callback is not
     * invoked.
     */
    internal fun AgregaTarjetas (identificador: String, callback: ((Boolean) -> Unit)) {
        var actualizado = false
        if (lstTarjetasAdd.size > 0) {
            val dialog = ProgressDialog(activity!!)

            val agregarTarjetasEnvolepe = AgregarTarjetasEnvolepe()
            val selvoToHeader = SelvoToHeader()
            val agregarTarjetasBody = AgregarTarjetasBody()
            val agregarTarjetasRequest = AgregarTarjetasRequest()

            // Returning here skips both the request and the callback.
            if (!ConstantsUtil.isNetworkConnected(activity!!)) {
                MessageUtil.message("AgregarTarjetas", "Favor de Revisar su conexión a Internet", "OK", activity!!)
                return
            }
            dialog.setCancelable(false)
            dialog.setMessage("Agregando Tarjetas ...")
            dialog.isIndeterminate
            dialog.show()

            val identificacion = Identificacion()
            identificacion.usuario = ConstantsUtil.usuarioSV
            identificacion.password = ConstantsUtil.passwordSV
            identificacion.solicitante = ConstantsUtil.solicitanteSV
            selvoToHeader.identificacion = identificacion

            agregarTarjetasEnvolepe.aSoapenvHeader = selvoToHeader

            agregarTarjetasRequest.identificador = identificador
            agregarTarjetasRequest.tarjetas = lstTarjetasAdd


            agregarTarjetasBody.agregarTarjetasRequest = agregarTarjetasRequest
            agregarTarjetasEnvolepe.bSoapenvBody = agregarTarjetasBody

            SelvoToInvoker.selvoToApi.agregarTarjetas(agregarTarjetasEnvolepe).enqueue(object : Callback<AgregarTarjetasResponseEnvelope> {

                override fun onResponse(call: Call<AgregarTarjetasResponseEnvelope>?, response: Response<AgregarTarjetasResponseEnvelope>?) {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                    if (response!!.isSuccessful) {
                        // On success the sent cards are marked "1" and the pending list is
                        // emptied, so a second call falls into the else branch below.
                        if (response.body()!!.body!!.agregarTarjetasResponse!!.responseError!!.codigo == "0") {
                            // Only the added cards are set to "1", so the cards marked "2" and
                            // "0" still reach actualizaTarjetas and eliminarTarjetas.
                            for (tarjeta in lstTarjetasAdd) {
                                tarjeta.estatus = "1"
                            }
                            lstTarjetasAdd.clear()
                            actualizado = true
                            callback(actualizado)
                        } else {
                            MessageUtil.message("", response.body()!!.body!!.agregarTarjetasResponse!!.responseError!!.mensaje!!, "OK", activity!!)
                        }
                    } else {
                        // The text joins the error body object's string form, the HTTP code and
                        // the HTTP message.
                        val errMsgEdi = "Error al agregar Tarjetas " + response.errorBody() + " -> código: " + response.code() + " -> mensaje: " + response.message()
                        MessageUtil.message("", errMsgEdi, "OK", activity!!)
                    }
                }

                override fun onFailure(call: Call<AgregarTarjetasResponseEnvelope>?, t: Throwable?) {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                    MessageUtil.message("", "Falló al agregar Tarjetas ${t!!.message}", "OK", activity!!)
                }
            })
        }
        else {
            // Nothing pending counts as success, so the caller can go on to the next sync step.
            actualizado = true
            callback(actualizado)
        }
    }

    /**
     * Sends one editarTarjeta request per card whose estatus is "2", each with its own progress
     * dialog. When no card has "2", the callback gets true at once.
     */
    internal fun actualizaTarjetas (identificador: String, callback: ((Boolean) -> Unit)) {
        // A Ref.BooleanRef is one mutable object, so every ActualizaTarjetasCallback created in
        // the loop reads and writes the same flag, which starts as true.
        val actualizado = Ref.BooleanRef()
        actualizado.element = true
        if (lstTarjetas!!.any { it.estatus == "2" }){
            val listModif = lstTarjetas!!.filter { it.estatus == "2" }
            for (tarjeta in listModif) {

                val editarTarjetaEnvelope = EditarTarjetaEnvelope()
                val selvoToHeader = SelvoToHeader()
                val editarTarjetaBody = EditarTarjetaBody()
                val editarTarjetaRequest = EditarTarjetaRequest()

                val dialog = ProgressDialog(activity!!)

                // A lost connection returns from the whole method, so cards later in the list are
                // not sent, while requests already enqueued still complete.
                if (!ConstantsUtil.isNetworkConnected(activity!!)) {
                    MessageUtil.message("", "Favor de Revisar su conexión a Internet", "OK", activity!!)
                    return
                }
                dialog.setCancelable(false)
                dialog.setMessage("Guardando cambios ...")
                dialog.isIndeterminate
                dialog.show()

                val identificacion = Identificacion()
                identificacion.usuario = ConstantsUtil.usuarioSV
                identificacion.password = ConstantsUtil.passwordSV
                identificacion.solicitante = ConstantsUtil.solicitanteSV
                selvoToHeader.identificacion = identificacion

                editarTarjetaEnvelope.aSoapenvHeader = selvoToHeader

                editarTarjetaRequest.identificador = identificador
                editarTarjetaRequest.tarjeta = tarjeta.tarjeta
                editarTarjetaRequest.alias = tarjeta.alias


                editarTarjetaBody.editarTarjetaRequest = editarTarjetaRequest
                editarTarjetaEnvelope.bSoapenvBody = editarTarjetaBody

                // Each callback object gets that card's dialog, the activity, this fragment, the
                // identificador, the shared flag and the caller's callback.
                SelvoToInvoker.selvoToApi.editarTarjeta(editarTarjetaEnvelope).enqueue(ActualizaTarjetasCallback(dialog, activity!!, this, identificador, actualizado, callback))
            }
        }
        else {
            callback(actualizado.element)
        }
    }

    /**
     * Sends one eliminarTarjeta request per card whose estatus is "0". Unlike the add and edit
     * steps, it passes false to the callback when there is nothing to delete.
     */
    internal fun eliminarTarjetas (identificador: String, callback: ((Boolean) -> Unit)) {
        var actualizado = false
        val aActivity = activity!!
        if (lstTarjetas!!.filter { it.estatus == "0" }.isNotEmpty()){
            val listModif = lstTarjetas!!.filter { it.estatus == "0" }
            for (tarjeta in listModif) {

                val eliminarTarjetaEnvelope = EliminarTarjetaEnvelope()
                val selvoToHeader = SelvoToHeader()
                val eliminarTarjetaBody = EliminarTarjetaBody()
                val eliminarTarjetaRequest = EliminarTarjetaRequest()

                val dialog = ProgressDialog(activity)

                // As in actualizaTarjetas, a lost connection ends the loop and the method, while
                // requests already enqueued continue.
                if (!ConstantsUtil.isNetworkConnected(activity!!)) {
                    MessageUtil.message("", "Favor de Revisar su conexión a Internet", "OK", aActivity)
                    return
                }
                dialog.setCancelable(false)
                dialog.setMessage("Guardando cambios ...")
                dialog.isIndeterminate
                dialog.show()

                val identificacion = Identificacion()
                identificacion.usuario = ConstantsUtil.usuarioSV
                identificacion.password = ConstantsUtil.passwordSV
                identificacion.solicitante = ConstantsUtil.solicitanteSV
                selvoToHeader.identificacion = identificacion

                eliminarTarjetaEnvelope.aSoapenvHeader = selvoToHeader

                eliminarTarjetaRequest.identificador = identificador
                eliminarTarjetaRequest.tarjeta = tarjeta.tarjeta

                eliminarTarjetaBody.eliminarTarjetaRequest = eliminarTarjetaRequest
                eliminarTarjetaEnvelope.bSoapenvBody = eliminarTarjetaBody

                // A separate EliminarTarjetasCallback is created for each card, each receiving
                // this card's dialog and the same caller callback.
                SelvoToInvoker.selvoToApi.eliminarTarjeta(eliminarTarjetaEnvelope).enqueue(EliminarTarjetasCallback(dialog, this, aActivity, identificador, callback, false))
                }
            }
        else {
            callback(actualizado)
        }
    }

    /**
     * When PrincipalActivity.modif is set, shows a confirmation dialog and leaves the screen as it
     * is until an answer is given. Otherwise it moves the activity to item 0 and resets modif.
     * toReturn is never assigned in this class, so the method returns true when the dialog is
     * shown and false when it navigates away.
     */
    fun checkDifs():Boolean {

        if ((activity as PrincipalActivity).modif) {

            val arialNarrow = Typeface.createFromAsset(activity!!.assets, "font/UniversCn.otf")
            val arialBold = Typeface.createFromAsset(activity!!.assets, "font/UniversBold.otf")

            val alertDialog = AlertDialog.Builder(activity!!)
            val inflaterTit = activity!!.layoutInflater
            val dialogTit = inflaterTit.inflate(R.layout.alert_messagead, null)
            alertDialog.setView(dialogTit)
            val alert = alertDialog.create()
            alert.show()

            val txvMessageAltTitle = dialogTit.findViewById<TextView>(R.id.txvMessageadTitle)
            txvMessageAltTitle.text = "Cambios pendientes"
            txvMessageAltTitle.typeface = arialBold

            val txvMessageAltMessage = dialogTit.findViewById<TextView>(R.id.txvMessageadMessage)
            txvMessageAltMessage.text = "Hay cambios pendientes, ¿Estás seguro de querer continuar y perder los cambios?"
            txvMessageAltMessage.typeface = arialNarrow
            txvMessageAltMessage.gravity = Gravity.CENTER
            txvMessageAltMessage.setPadding(50,0,50,0)

            val btnYes = dialogTit.findViewById<Button>(R.id.btnYes)
            val btnNo = dialogTit.findViewById<Button>(R.id.btnNo)

            btnYes.text = "Sí"
            btnYes.typeface = arialBold
            btnNo.text = "No"
            btnNo.typeface = arialBold

            btnYes.setOnClickListener {
                // "Sí" removes the pending cards from lstTarjetas before clearing lstTarjetasAdd,
                // so both lists agree before getTarjetas replaces lstTarjetas.
                lstTarjetas!!.removeAll(lstTarjetasAdd)
                lstTarjetasAdd.clear()
                alert.dismiss()
                getTarjetas()
            }

            btnNo.setOnClickListener(DismissClickListener(alert))

            // The return happens right after the dialog is shown, before the user answers.
            return !toReturn

        } else {
            (activity as PrincipalActivity).selectItem(0)
            (activity as PrincipalActivity).modif = false
            return toReturn
        }
    }

    /**
     * Reloads the cards by repeating LoginService with the stored email and the activity's
     * password. On codigo "0" it takes the returned cards and the value of the "G2G" service. The
     * finally block always pushes the card count, list, modif = false and the G2G value to the
     * activity and selects item 0, even after a failed reply or an exception.
     */
    internal fun getTarjetas() {
        val callUtil = CallServiceUtil()
        callUtil.aActivity = activity!!
        // Stays "" when the login code is not "0", so the activity then receives an empty string
        // rather than "NA".
        var strG2G: String = ""
        callUtil.LoginService(SettingsUtil.mSettings!!.email, (activity as PrincipalActivity).getPassword(), { loginResponseEnvelope: LoginResponseEnvelope ->
            try {
                if (loginResponseEnvelope.body!!.loginResponse!!.responseError!!.codigo == "0") {
                    // The cast throws if the returned list is not an ArrayList; the outer catch
                    // then logs it and lstTarjetas keeps its old value.
                    lstTarjetas = loginResponseEnvelope.body!!.loginResponse!!.tarjetas!! as ArrayList<Tarjeta>
                    try {
                        // first throws when no service has id "G2G", and that case is mapped to
                        // "NA".
                        val servicio = loginResponseEnvelope.body!!.loginResponse!!.usuario!!.servicios!!.first { it.id == "G2G" }
                        strG2G = servicio.value!!
                    } catch (ex: Exception) {
                        strG2G = "NA"
                    }
                }
            } catch (ex: Exception) {
                // Only logged; the finally block below still updates the activity with whatever
                // lstTarjetas holds.
                Log.d("Editar", "Error al cargar Tarjetas")
            } finally {
                (activity as PrincipalActivity).numT = lstTarjetas!!.size
                (activity as PrincipalActivity).setLista(lstTarjetas!!)
                (activity as PrincipalActivity).modif = false
                (activity as PrincipalActivity).strServG2g = strG2G
                (activity as PrincipalActivity).selectItem(0)
            }
        })
    }
}
