/*
 * Shows one card's balance and transactions, plus a horizontal strip of card buttons for switching
 * cards when two or more cards exist. onCreateView builds the screen from lstTarjetData and
 * oTarjetData, which are assigned from outside before the view is created. It highlights the
 * selected button and requests movements for the current card. selectCard repaints the strip,
 * updates the selection fields and requests again. getMovementsFromService sends an envelope
 * (header plus body) through SelvoToInvoker asynchronously; on result code "0" it hands the
 * response to LoadSaldo, which parses each transaction date and fills the movements list.
 */
package com.selvoto.android.ui.fragments

import android.app.AlertDialog
import android.app.ProgressDialog
import android.graphics.Point
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.android.sivaleservices.models.commons.Transaction
import com.google.android.gms.analytics.HitBuilders
import com.selvoto.android.R
import com.selvoto.android.models.MovementModel
import com.selvoto.android.services.AnalyticsApplicationService
import com.selvoto.android.ui.activities.PrincipalActivity
import com.selvoto.android.ui.adapters.ListMovementsAdapter
import com.selvoto.android.ui.adapters.ListMyCardAdapter
import com.selvoto.android.utils.ConstantsUtil
import com.selvoto.android.utils.MessageUtil
import com.selvoto.services.SelvoToInvoker
import com.selvoto.services.models.body.ConsultarMovimientosBody
import com.selvoto.services.models.commons.Identificacion
import com.selvoto.services.models.commons.ResponseError
import com.selvoto.services.models.commons.SelvoToHeader
import com.selvoto.services.models.commons.Tarjeta
import com.selvoto.services.models.envelopes.ConsultarMovimientosEnvelope
import com.selvoto.services.models.requests.ConsultarMovimientosRequest
import com.selvoto.services.models.responses.ConsultarMovimientosResponse
import com.selvoto.services.models.responses.ConsultarMovimientosResponseEnvelope

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Relies on the hosting activity being a PrincipalActivity, because the uses-label click and
 * selectCard cast activity to that type.
 */
class PrincipalMyMovementsCardFragment : Fragment() {

    private lateinit var rootView: View

    /**
     * Three typefaces are loaded from assets once per view creation and reused for labels here and
     * in the alias edit dialog.
     */
    private var UCn: Typeface? = null
    private var UB: Typeface? = null
    private var UL: Typeface? = null

    /**
     * Both card fields are public lateinit and are set by the caller; reading them before
     * assignment throws, which the try blocks in onCreateView catch to fall back to empty values.
     */
    lateinit var lstTarjetData: ArrayList<Tarjeta>
    lateinit var oTarjetData: Tarjeta

    private lateinit var lnCards: LinearLayout
    private lateinit var adapterC: ListMyCardAdapter

    /**
     * Nullable until LoadSaldo first looks it up, so getMovementsFromService clears its adapter
     * with a safe call.
     */
    private var lstMyCardMovements: ListView? = null

    private lateinit var txvMyCardName: TextView
    private lateinit var txvCardSaldo: TextView
    private lateinit var txvMyCardNumber: TextView

    /**
     * Never changed from -1 here, so actualCardNamePosition ends up as the selected index minus
     * one.
     */
    private var cardNamePosition = -1
    private var actualCardNamePosition = -1

    /**
     * Read from the fragment arguments and sent as the request identifier; each built movement
     * also carries it as its sender.
     */
    private var identificador = ""

    override fun onCreateView(inflater: LayoutInflater, v: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        rootView = inflater.inflate(R.layout.fragmentprincipalmycards, v, false)

        // The "identificador" argument is required; a missing argument or a null string throws
        // here.
        identificador = this.arguments!!.getString("identificador")!!

        UCn = Typeface.createFromAsset(this.activity!!.assets, "font/UniversCn.otf")
        UB = Typeface.createFromAsset(this.activity!!.assets, "font/UniversBold.otf")
        UL = Typeface.createFromAsset(this.activity!!.assets, "font/UniversL.otf")

        lnCards = rootView.findViewById(R.id.lnCards)
        val hsvConatinerPtherAccounts = rootView.findViewById<HorizontalScrollView>(R.id.hsvConatinerPtherAccounts)
        val lnSeparator = rootView.findViewById<LinearLayout>(R.id.lnSeparator)

        txvMyCardName = rootView.findViewById(R.id.txvMyCardName)
        txvMyCardName.typeface = UB

        // If oTarjetData was never assigned, the uninitialized-property exception is caught and
        // the name label is left empty.
        try {
            txvMyCardName.text = oTarjetData.alias
        }catch (e: Exception) {
            txvMyCardName.text = ""
            Log.d("Alias", e.message)
        }

        // Tapping the card name opens the alias edit dialog.
        txvMyCardName.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                doEditando()
            }
        })

        val txvNotExist = rootView.findViewById<TextView>(R.id.txvNotExist)
        txvNotExist.typeface = UB
        txvNotExist.visibility = View.GONE

        val txTitle_Mysaldo = rootView.findViewById<TextView>(R.id.txvMyCardBalance)
        txTitle_Mysaldo.typeface = UCn

        txvCardSaldo = rootView.findViewById(R.id.txvCardSaldo)
        txvCardSaldo.typeface = UB

        txvMyCardNumber = rootView.findViewById(R.id.txvMyCardNumber)
        txvMyCardNumber.typeface = UB

        // Keeps only the last four digits of the card number, e.g. a number ending in 3456 shows
        // "*3456"; a missing card, a null number or one shorter than four characters falls back to
        // "*".
        val lastNumber = try {
            "*" + oTarjetData.tarjeta!!.substring(oTarjetData.tarjeta!!.length - 4)
        }catch(e: Exception) {
            "*"
        }
        txvMyCardNumber.text = lastNumber

        val txvMyCardUses = rootView.findViewById<TextView>(R.id.txvMyCardUses)
        txvMyCardUses.typeface = UCn
        // Passes the card type, the literal "Use" and the full card number to the activity's
        // messageResponse.
        txvMyCardUses.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                (this@PrincipalMyMovementsCardFragment.activity as PrincipalActivity).messageResponse(oTarjetData.tipo!!, "Use", oTarjetData.tarjeta!!)
            }

        })

        val txvMovements_Title = rootView.findViewById<TextView>(R.id.txvMyCardMovementsL)
        txvMovements_Title.typeface = UL

        val txvMy_date = rootView.findViewById<TextView>(R.id.txvMyCardDateMovements)
        txvMy_date.typeface = UB

        val txvMov_fechaL = rootView.findViewById<TextView>(R.id.txvDateL)
        txvMov_fechaL.typeface = UB

        val txvMov_montoL = rootView.findViewById<TextView>(R.id.txvAmountL)
        txvMov_montoL.typeface = UB

        val txvMov_comL = rootView.findViewById<TextView>(R.id.txvCommerceL)
        txvMov_comL.typeface = UB

        // If lstTarjetData is unassigned, the catch creates an empty list, so the adapter reports
        // zero cards and the strip is hidden below.
        try {
            adapterC = ListMyCardAdapter(this.activity!!, lstTarjetData)
        }catch (e: Exception){
            lstTarjetData = ArrayList()
            adapterC = ListMyCardAdapter(this.activity!!, lstTarjetData)
        }

        val queryC = adapterC.getCount()
        // The strip appears only for two or more cards; with one or none, the strip, its scroll
        // container and the separator are all hidden.
        if(queryC >= 2)
        {
            // The screen width in pixels sets each button's width, e.g. 1080 px gives 540 px each
            // for two cards, or 360 px each for three or more cards, which then scroll
            // horizontally.
            var widther: Int
            val display = this.activity!!.getWindowManager().getDefaultDisplay()
            val size = Point()
            display.getSize(size)
            widther = size.x
            var k2: Int = 0
            for(o in lstTarjetData)
            {
                // cardNumber is set on the adapter before each getView call, so each row is built
                // with its own card's number.
                adapterC.cardNumber = o.tarjeta!!
                val view = adapterC.getView(k2, null, null)

                // Child 1 of each row is treated as the card button; the remembered Seleccionado
                // index is highlighted, or the first card when nothing has been selected yet.
                if (Seleccionado != -1 && Seleccionado == k2) {
                    if(isAdded()) {
                        ((view!! as LinearLayout).getChildAt(1) as Button).setBackgroundColor(getResources().getColor(R.color.colorSelvoTo))
                        ((view as LinearLayout).getChildAt(1) as Button).setTextColor(getResources().getColor(R.color.white))
                        ((view as LinearLayout).getChildAt(1) as Button).setHintTextColor(getResources().getColor(R.color.white))
                    }
                } else if (k2 == 0 && Seleccionado == -1) {
                    if(isAdded()) {
                        ((view!! as LinearLayout).getChildAt(1) as Button).setBackgroundColor(getResources().getColor(R.color.colorSelvoTo))
                        ((view as LinearLayout).getChildAt(1) as Button).setTextColor(getResources().getColor(R.color.white))
                        ((view as LinearLayout).getChildAt(1) as Button).setHintTextColor(getResources().getColor(R.color.white))
                    }
                }

                ((view!! as LinearLayout).getChildAt(1) as Button).setOnClickListener(object: View.OnClickListener{
                    // The clicked button is handed to selectCard, which finds its row by identity.
                    override fun onClick(v: View?) {
                        selectCard(v!!)
                    }
                })

                // Layout params are adjusted after addView, using the params that the LinearLayout
                // assigned to the row.
                lnCards.addView(view)
                if (queryC == 2)
                    view.getLayoutParams().width = widther / 2
                if (queryC != 2)
                    view.getLayoutParams().width = widther / 3
                k2++
            }
        } else {
            lnCards.visibility = LinearLayout.GONE
            hsvConatinerPtherAccounts.visibility = HorizontalScrollView.GONE
            lnSeparator.visibility = LinearLayout.GONE
        }

        // Value 1 is set on initial load; selectCard sets 2.
        getGlobal = 1;
        try
        {
            // Loads movements for the current card; an unassigned card falls back to an empty
            // number, which skips the network call in getMovementsFromService.
            getMovementsFromService(oTarjetData.tarjeta!!)
        }catch(e: Exception)
        {
            getMovementsFromService("")
        }
        // Reports a "Movimientos" screen view through the application's Google Analytics tracker.
        val application = activity!!.application as AnalyticsApplicationService
        val mTracker = application.defaultTracker
        mTracker.setScreenName("Movimientos")
        mTracker.send(HitBuilders.ScreenViewBuilder().build())

        return rootView
    }

    /**
     * Walks lstTarjetData and the strip's child rows by the same index k, so the list order must
     * match the order of the rows added in onCreateView.
     */
    private fun selectCard(v: View) {
        var k = 0;
        for (o in lstTarjetData) {
            // Compares by reference (===) to find the button that was clicked; every other button
            // is reset to a white background with brand-coloured text.
            if ((((lnCards.getChildAt(k) as LinearLayout).getChildAt(1) as Button) === v)) {
                getGlobal = 2
                ((lnCards.getChildAt(k) as LinearLayout).getChildAt(1) as Button).setBackgroundColor(getResources().getColor(R.color.colorSelvoTo))
                (((lnCards.getChildAt(k) as LinearLayout).getChildAt(1) as Button).setTextColor(getResources().getColor(R.color.white)))
                ((lnCards.getChildAt(k) as LinearLayout).getChildAt(1) as Button).setHintTextColor(getResources().getColor(R.color.white))

                // For type "T" the additional index is reset to 0; for any other type the number
                // is taken from the button hint.
                if (o.tipo == "T") {
                    selectedAditional = 0
                    txvMyCardName.text = o.producto
                } else {
                    val titleAdicionals =
                        ((lnCards.getChildAt(k) as LinearLayout).getChildAt(1) as Button).hint.toString() + ""
                    // Splitting on "dicional " turns a hint ending in "dicional 2" into two parts,
                    // and the second part, "2", is parsed; a hint without that text leaves one
                    // part, and reading index 1 throws.
                    val arrCard = titleAdicionals.split("dicional ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    selectedAditional = Integer.parseInt(arrCard[1])
                    toEdit = -1
                    txvMyCardName.text = o.producto
                }

                // Remembered so that a rebuilt view in onCreateView highlights the same card
                // again.
                Seleccionado = k

                // The request is started before oTarjetData is reassigned, but LoadSaldo runs only
                // when the response arrives, so it reads the new card.
                getMovementsFromService(o.tarjeta!!)
                val lastNumber = "*" + o.tarjeta!!.substring(o.tarjeta!!.length - 4)
                txvMyCardNumber.text = lastNumber
                actualCardNamePosition = cardNamePosition + k
                (activity as PrincipalActivity).cardNumber = o.tarjeta!!
                oTarjetData = o
            } else {
                ((lnCards.getChildAt(k) as LinearLayout).getChildAt(1) as Button).setBackgroundColor(getResources().getColor(R.color.white))
                ((lnCards.getChildAt(k) as LinearLayout).getChildAt(1) as Button).setTextColor(getResources().getColor(R.color.colorSelvoTo))
                ((lnCards.getChildAt(k) as LinearLayout).getChildAt(1) as Button).setHintTextColor(getResources().getColor(R.color.colorSelvoTo))
            }
            k++
        }
        // The adapter is notified after the loop; the strip rows were created from it earlier and
        // are not rebuilt here.
        adapterC.notifyDataSetChanged()
    }

    /**
     * Index of the selected card in lstTarjetData, or -1 while the first card is shown by default.
     */
    private var Seleccionado = -1
    private var getGlobal = 1
    private var selectedAditional = 0
    private var toEdit = -1

    /**
     * Clears the no-data label, the list and the balance first, so the previous card's data
     * disappears even if the request then fails or is skipped.
     */
    private fun getMovementsFromService(tarjeta: String)
    {
        rootView.findViewById<TextView>(R.id.txvNotExist).visibility = TextView.GONE
        lstMyCardMovements?.adapter = null
        txvCardSaldo.text = ""

        var body : ConsultarMovimientosBody = ConsultarMovimientosBody()
        var request : ConsultarMovimientosRequest = ConsultarMovimientosRequest()
        var envelope : ConsultarMovimientosEnvelope = ConsultarMovimientosEnvelope()
        var header: SelvoToHeader = SelvoToHeader()
        var dialog = ProgressDialog(this.activity!!)

        // Without a network connection, a message is shown and no request is made.
        if (!ConstantsUtil.isNetworkConnected(this.activity!!)) {
            MessageUtil.message("Login","Favor de Revisar su conexión a Internet", "OK", this.activity!!)
            return
        }

        dialog.setCancelable(false)
        dialog.setMessage("Obteniendo Movimientos ...")
        dialog.isIndeterminate
        // The progress dialog is shown, and the call made, only for a non-empty card number, so an
        // empty number leaves the screen cleared.
        if (!TextUtils.isEmpty(tarjeta))
            dialog.show()

        // Service credentials come from ConstantsUtil and go in the envelope header.
        val identificacion = Identificacion()
        identificacion.usuario = ConstantsUtil.usuarioSV
        identificacion.password = ConstantsUtil.passwordSV
        identificacion.solicitante = ConstantsUtil.solicitanteSV

        header.identificacion = identificacion
        envelope.aSoapenvHeader = (header)

        // The alias is always sent empty.
        request.identificador = identificador
        request.tarjeta = tarjeta
        request.alias = ""

        body.consultarMovimientosRequest = request
        envelope.bSoapenvBody = (body)

        // Asynchronous request through Retrofit; the callbacks run later, and both of them dismiss
        // the progress dialog first.
        if(!TextUtils.isEmpty(tarjeta)) {

            val callResponse = SelvoToInvoker.selvoToApi.consultarMovimientos(envelope)

            callResponse.enqueue(object : Callback<ConsultarMovimientosResponseEnvelope> {
                override fun onResponse(call: Call<ConsultarMovimientosResponseEnvelope>?, response: Response<ConsultarMovimientosResponseEnvelope>?) {
                    if (dialog.isShowing)
                        dialog.dismiss()

                    try
                    {
                        // A non-2xx HTTP status shows a generic error dialog; a 2xx status still
                        // needs result code "0" in the response body before data is loaded.
                        if(response!!.isSuccessful)
                        {
                            try {
                                val envelope: ConsultarMovimientosResponseEnvelope = response!!.body()!!
                                // A null anywhere along the body chain throws, and the inner catch
                                // only writes a debug log.
                                if (envelope!!.body!!.consultarMovimientosResponse!!.responseError!!.codigo == "0") {
                                    LoadSaldo(envelope!!.body!!.consultarMovimientosResponse!!)

                                } else {
                                    // For a non-zero code, the service's own message text is shown
                                    // to the user.
                                    val erroResponse: ResponseError = envelope!!.body!!.consultarMovimientosResponse!!.responseError!!
                                    MessageUtil.message("", erroResponse.mensaje!!, "OK", this@PrincipalMyMovementsCardFragment.activity!!)
                                }
                            }catch(e: Exception)
                            {
                                Log.d("Saldo", "Error Saldo")
                            }

                        }
                        else
                        {
                            MessageUtil.message("", "Error al obtener Movimientos", "OK", this@PrincipalMyMovementsCardFragment.activity!!)
                            return
                        }
                    }catch (e: Exception) {
                        // Any exception outside the inner try, such as a null response or a
                        // detached activity, is sent as a FAILED "SALDO" event through
                        // MessageUtil.
                        MessageUtil.setFabricMessage("SALDO", "FAILED", "Error al obtener Movimientos, fallo en onResponse: " + e.message)
                    }
                }

                // A transport failure only logs a FAILED event; the user sees the cleared screen
                // with no dialog.
                override fun onFailure(call: Call<ConsultarMovimientosResponseEnvelope>?, t: Throwable?) {
                    if (dialog.isShowing)
                        dialog.dismiss()

                    MessageUtil.setFabricMessage("SALDO", "FAILED", "Error al obtener Movimientos, fallo y entra al onFailure")
                }
            })

        }
    }

    /**
     * Builds one MovementModel per transaction and sets the list adapter; any exception, such as a
     * null field or an unparseable date, stops the whole load and only logs, leaving the list
     * empty.
     */
    private fun LoadSaldo(consultarMovimientos: ConsultarMovimientosResponse)
    {
        val txSaldo = rootView.findViewById<TextView>(R.id.txvCardSaldo)
        val txtPeriod = rootView.findViewById<TextView>(R.id.txvPeriod)
        lstMyCardMovements = rootView.findViewById<ListView>(R.id.lstMyCardMovements)
        var list: ArrayList<MovementModel> = arrayListOf()

        try
        {
            // The formatted balance text is shown with a "$ " prefix and is also stored on each
            // movement as its total.
            val saldo: String = ConstantsUtil.format(consultarMovimientos.saldo!!)
            txSaldo.text = "$ $saldo"

            val lstTransactions: List<Transaction> = consultarMovimientos.transacciones!!
            // The period label is computed from the first and last transactions; an empty list
            // makes first() throw, so nothing is shown.
            txtPeriod.text = calculatePeriod(lstTransactions)

            for (o in lstTransactions) {
                val fecha_tran: String = o.transactionDate!!
                // The first eight characters are read as yyyyMMdd. The deprecated Date constructor
                // takes the year minus 1900 and a zero-based month, so a year field of 2020
                // becomes 120 and a month field of 03 becomes 2.
                val yearTran = Integer.parseInt(fecha_tran.substring(0, 4)) - 1900
                val monthTran = Integer.parseInt(fecha_tran.substring(4, 6)) - 1
                val dateTran = Integer.parseInt(fecha_tran.substring(6, 8))
                var hourTran:Int = 0
                var minuteTran:Int = 0
                var secondTran:Int = 0

                // The time layout depends on total length, and index 8 is always skipped. For 12
                // or 14 characters the hour is the single character at index 9; for 13 or any
                // other length it is characters 9–10. Minutes and seconds follow the hour, e.g. 13
                // characters give minutes at 11–12 and no seconds.
                if(fecha_tran.length == 12) {
                    hourTran = Integer.parseInt(fecha_tran.substring(9, 10))
                    minuteTran = Integer.parseInt(fecha_tran.substring(10, 12))
                }else if(fecha_tran.length == 13) {
                    hourTran = Integer.parseInt(fecha_tran.substring(9, 11))
                    minuteTran = Integer.parseInt(fecha_tran.substring(11, 13))
                }else if(fecha_tran.length == 14) {
                    hourTran = Integer.parseInt(fecha_tran.substring(9, 10))
                    minuteTran = Integer.parseInt(fecha_tran.substring(10, 12))
                    secondTran = Integer.parseInt(fecha_tran.substring(12, 14))
                }else{
                    hourTran = Integer.parseInt(fecha_tran.substring(9, 11))
                    minuteTran = Integer.parseInt(fecha_tran.substring(11, 13))
                    secondTran = Integer.parseInt(fecha_tran.substring(13, 15))
                }

                // Hour, minute and second default to zero when the branch above does not set them.
                val fecha_movimiento: Date = Date(yearTran, monthTran, dateTran, hourTran, minuteTran, secondTran)
                val acceptorName_tran : String = o.acceptorName!!
                val transactionOrder_tran : String = o.transactionOrder!!
                val authorizationNumber_tran : String = o.authorizationNumber!!
                val amount_tran : String = o.amount!!
                // Display date in dd-MM-yyyy order, rebuilt from the same yyyyMMdd prefix.
                val fecha: String = fecha_tran.substring(6, 8) + "-" + fecha_tran.substring(4, 6) + "-" + fecha_tran.substring(0, 4)

                // The authorization number fills both the receipt and the movement-number fields;
                // the card number comes from oTarjetData, which is the currently selected card.
                list.add(MovementModel(
                    acceptorName_tran, //nombre
                    fecha_movimiento, //fecha
                    transactionOrder_tran, //transactionOrder
                    authorizationNumber_tran, //recibo
                    amount_tran, // monto
                    fecha, //fecha_tran
                    authorizationNumber_tran, //number_movement
                    oTarjetData.tarjeta!!, //numbercard
                    "", //send_account
                    identificador, //sender
                    saldo //saldo_total
                ))
            }

            // Setting the adapter replaces any previous list contents.
            val detailMovementsAdapter = ListMovementsAdapter(this.activity!!, list)
            lstMyCardMovements!!.adapter = detailMovementsAdapter
        }catch(e: Exception)
        {
            Log.d("LoadSaldo", e.message)
        }
    }

    /**
     * Builds a label from the month abbreviations of the first and last transactions, with the
     * year always taken from the first transaction.
     */
    private fun calculatePeriod(lstTransactions: List<Transaction>): String {
        val firstTransactionDate = lstTransactions.first().transactionDate!!
        val lastTransactionDate = lstTransactions.last().transactionDate!!

        val strFirstDate = getMonthName(firstTransactionDate)
        val strLastDate = getMonthName(lastTransactionDate)

        val period: String

        // Month names are compared ignoring case; when they match, the result is one month plus
        // the year, otherwise "last - first year".
        period = if(strFirstDate.equals(strLastDate, true)) {
            strFirstDate + " " + firstTransactionDate.substring(0, 4)
        } else {
            strLastDate + " - " + strFirstDate + " " + firstTransactionDate.substring(0, 4)
        }

        return period
    }

    /**
     * Returns the short month name for the date part before the first space, or an empty string if
     * parsing fails.
     */
    private fun getMonthName(date: String): String {
        var strDate = ""

        try {

            // Splitting on a space keeps only the leading yyyyMMdd part, so any time suffix does
            // not affect parsing.
            val strTemp = date.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            strDate = strTemp[0]

            val cal = Calendar.getInstance()
            val df = SimpleDateFormat("yyyyMMdd", Locale("es_ES"))
            cal.time = df.parse(strDate)
            // The output pattern uses the device's default locale, so the month abbreviation
            // follows the device language.
            val sdf = SimpleDateFormat("MMM")
            strDate = sdf.format(cal.time)

        } catch (e: Exception) {
            strDate = ""
        }

        return strDate
    }

    /**
     * Opens a dialog showing the masked card number and its current alias, with Save and Cancel
     * buttons.
     */
    private fun doEditando() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this.activity)
        val view: View = this.activity!!.layoutInflater.inflate(R.layout.alert_edit_card, null)

        val txvTitleEditCard = view.findViewById<TextView>(R.id.txvTitleEditCard)
        txvTitleEditCard.setTypeface(UB)

        // Reads oTarjetData directly, so the dialog reflects the card most recently set by
        // selectCard.
        val strNumberCard = oTarjetData.tarjeta!!
        val strNumber = "*" + strNumberCard.substring(strNumberCard.length - 4)
        val numCard = view.findViewById<TextView>(R.id.txvNumCardEdit)
        numCard.text = strNumber
        numCard.setTypeface(UCn)

        builder.setView(view)
        // The dialog is shown before its buttons are wired; the views already belong to the
        // inflated layout, so the lookups that follow still work.
        val dialog2: android.app.AlertDialog = builder.create()
        dialog2.show()

        val txtAliasEdit = view.findViewById<EditText>(R.id.txtAliasEdit)
        txtAliasEdit.setTypeface(UCn)
        txtAliasEdit.setText(oTarjetData.alias)

        val btnSaveEdit = view.findViewById<Button>(R.id.btnSaveEdit)
        btnSaveEdit.setTypeface(UB)
        btnSaveEdit.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // An empty alias field is filled with the card type before the dialog closes.
                if (txtAliasEdit.text.toString() == "") {
                    txtAliasEdit.setText(oTarjetData.tipo)
                }
                dialog2.dismiss()

                // The additional-card index is only read into a local value here.
                if(selectedAditional != 0) {
                    val aditionalIndex = selectedAditional
                }
            }
        })

        val btnCancelEdit = view.findViewById<Button>(R.id.btnCancelEdit)
        btnCancelEdit.setTypeface(UB)
        btnCancelEdit.text = "Cancelar"
        // Cancel only closes the dialog.
        btnCancelEdit.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                dialog2.dismiss()
            }
        })
    }
}
