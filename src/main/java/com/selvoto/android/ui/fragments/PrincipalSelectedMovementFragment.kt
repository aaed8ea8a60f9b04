/*
 * Shows the details of one card movement: the card's product name, masked number and balance, then
 * the movement's direction, date, transaction, folio, amount, application and authorization, and
 * finally reports a screen view to analytics. setMovement must run before the view is created,
 * because onCreateView dereferences selectedMovement with !!. A missing card is replaced by an
 * empty Tarjeta. Tapping the uses label passes the card's type and number to PrincipalActivity, so
 * the fragment must be hosted by that activity.
 */
package com.selvoto.android.ui.fragments

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.gms.analytics.HitBuilders
import com.selvoto.android.R
import com.selvoto.android.models.MovementModel
import com.selvoto.android.services.AnalyticsApplicationService
import com.selvoto.android.ui.activities.PrincipalActivity
import com.selvoto.services.models.commons.Tarjeta

import java.util.Calendar

class PrincipalSelectedMovementFragment : Fragment() {
    /**
     * Set only through setMovement; read during onCreateView.
     */
    private var selectedMovement: MovementModel? = null
    private var oTarjectData: Tarjeta? = null

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, v: ViewGroup?, savedInstanceState: Bundle?): View?
    {

        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        val view = inflater.inflate(R.layout.fragmentprincipalselectedmovement, v, false)

        // Text Types
        val univerCnTypeFace = Typeface.createFromAsset(activity!!.assets, "font/UniversCn.otf")
        // Both fonts are loaded from the activity's assets each time the view is created; activity
        // must be attached or the !! throws.
        val univerBoldTypeFace = Typeface.createFromAsset(activity!!.assets, "font/UniversBold.otf")

        // Data Card
        if(oTarjectData == null ) oTarjectData = Tarjeta()

        // Card Name
        val txvMyCardName = view.findViewById(R.id.txvMyCardName) as TextView
        txvMyCardName.typeface = univerBoldTypeFace
        txvMyCardName.text = oTarjectData!!.producto

        // Balance caption
        val txvCellMyCardBalance = view.findViewById(R.id.txvCellMyCardBalance) as TextView
        txvCellMyCardBalance.typeface = univerCnTypeFace

        // Card Balance
        val txvMyCardBalance = view.findViewById(R.id.txvMyCardBalance) as TextView
        txvMyCardBalance.typeface = univerBoldTypeFace
        // If sSaldo is null the balance text is left as the layout defines it.
        if(selectedMovement?.sSaldo != null)
            txvMyCardBalance.text = "$ ${selectedMovement?.sSaldo}"

        // Number Card
        val txvNumberCard = view.findViewById(R.id.txvCellMyCardNumber) as TextView
        txvNumberCard.typeface = univerBoldTypeFace
        // Keeps the last four characters, so "1234567890" shows "*7890"; a num shorter than four
        // characters makes substring throw.
        txvNumberCard.text = "*${selectedMovement!!.num.substring(selectedMovement!!.num.length - 4)}"

        // Use
        val txvMyCardUses = view.findViewById(R.id.txvMyCardUses) as TextView
        txvMyCardUses.typeface = univerCnTypeFace
        // tipo and tarjeta are read when the label is tapped, and both must be non-null then or
        // the !! throws.
        txvMyCardUses.setOnClickListener {
            (activity as PrincipalActivity).messageResponse(
                oTarjectData!!.tipo!!,
                "Use",
                oTarjectData!!.tarjeta!!
            )
        }

        // Direction
        val txvSelectedMovementDirection = view.findViewById(R.id.txvSelectedMovementDirection) as TextView
        txvSelectedMovementDirection.typeface = univerCnTypeFace
        txvSelectedMovementDirection.text = selectedMovement!!.direction.uppercase()

        // Date
        val txvSelectedMovementDate = view.findViewById(R.id.txvSelectedMovementDate) as TextView
        txvSelectedMovementDate.typeface  = univerCnTypeFace
        // The timestamp is turned into text here, and the helper parses it back with toLong.
        txvSelectedMovementDate.text = getFechaMMMDDYYYYHHSS(selectedMovement!!.date.time.toString()).uppercase()

        // Transaction
        val txvSelectedMovementTransaction = view.findViewById(R.id.txvSelectedMovementTransaction) as TextView
        txvSelectedMovementTransaction.typeface = univerCnTypeFace
        txvSelectedMovementTransaction.text = "SI VALE TRANSACCION ${selectedMovement!!.transaction}"

        // number
        val txvSelectedMovementNumber = view.findViewById(R.id.txvSelectedMovementNumber) as TextView
        txvSelectedMovementNumber.typeface = univerCnTypeFace
        txvSelectedMovementNumber.text = "FOLIO: ${selectedMovement!!.number}"

        // Amount
        val txvSelectedMovementAmount = view.findViewById(R.id.txvSelectedMovementAmount) as TextView
        txvSelectedMovementAmount.typeface = univerBoldTypeFace
        // substring(0, length) yields the whole amount, so "150.00" shows "$150.00".
        txvSelectedMovementAmount.text = "$${selectedMovement!!.amount.substring(0, selectedMovement!!.amount.length)}"

        // Application
        val txvSelectedMovementApplication = view.findViewById(R.id.txvSelectedMovementApplication) as TextView
        txvSelectedMovementApplication.typeface = univerCnTypeFace
        txvSelectedMovementApplication.text = "Aplicación: ${selectedMovement!!.application}"

        // Authorization
        val txvSelectedMovementAuthorization = view.findViewById(R.id.txvSelectedMovementAuthorization) as TextView
        txvSelectedMovementAuthorization.typeface = univerCnTypeFace
        txvSelectedMovementAuthorization.text = "Autorización: ${selectedMovement!!.authorization}"

        // Report the screen view to analytics
        val application = activity!!.application as AnalyticsApplicationService
        // The application object must be an AnalyticsApplicationService, or the cast above throws.
        val mTracker = application.defaultTracker
        mTracker.setScreenName("Detalle Movimiento")
        mTracker.send(HitBuilders.ScreenViewBuilder().build())

        return view
    }

    /**
     * Call before the fragment's view is created; a later call does not update views that already
     * exist.
     */
    fun setMovement(movement: MovementModel, oTarjectData: Tarjeta) {
        this.selectedMovement = movement
        this.oTarjectData = oTarjectData
    }

    /**
     * Reads the text as epoch milliseconds in the default time zone, so "0" gives "Jan 01 1970
     * 00:00" in UTC; non-numeric text makes toLong throw.
     */
    fun getFechaMMMDDYYYYHHSS(date: String): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = date.toLong()
        // The pattern gives hours and minutes, and month names follow the device locale.
        return DateFormat.format("MMM dd yyyy HH:mm", cal).toString()
    }
}
