/*
 * Displays one card model (oSTarjetModel) and its balance inside a fragment. Callers assign the
 * public fields before the view is created, because onCreateView reads them while filling texts
 * and fonts. It also routes taps to PrincipalActivity.messageResponse and picks the card image
 * from the first eight digits plus the on/off status. setActions then syncs an on/off toggle whose
 * user changes open a confirm dialog. Accept goes to CardMessageConfirmListener, while Cancel
 * restores the toggle through actionOn or actionOff.
 */
package com.selvoto.android.ui.fragments

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import com.selvoto.android.R
import com.selvoto.android.enumeration.TypeEnum
import com.selvoto.android.ui.activities.PrincipalActivity
import com.selvoto.android.utils.ConstantsUtil
import com.selvoto.android.utils.interfaces.IDialogCloseListener
import com.selvoto.services.models.commons.Tarjeta

class CardFragment : Fragment() {

    /**
     * Copied into the main balance text only if it is non-null when the view is created; later
     * changes to this field are not shown.
     */
    var saldoGuardado: String? = null
    var oSTarjetModel: Tarjeta? = null
    /**
     * Holds the balance TextView once onCreateView has run, so code outside the fragment can
     * update the balance; it is null before that.
     */
    var saldoPrincipal: TextView? = null
    var mDialogCallBack: IDialogCloseListener? = null
    private lateinit var rowView: View
    /**
     * First eight characters of the card number, set in onCreateView and reused by
     * actionOn/actionOff to choose the card image.
     */
    private var tarjetaBin = ""
    private var txvToggltTittle: TextView? = null
    var tgbDisabledCard: ToggleButton? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val act = activity!!
        val txtRegular = Typeface.createFromAsset(act.assets, "font/UniversCn.otf")
        val txtBold = Typeface.createFromAsset(act.assets, "font/UniversBold.otf")
        rowView = inflater.inflate(R.layout.adapter_listcarddisplay, container, false)

        // Any exception is logged and the partly filled rowView is still returned. For example, a
        // card number shorter than 8 characters makes substring throw, so the image is not set and
        // setActions never wires the toggle.
        try {
            val txvMoves = rowView.findViewById<TextView>(R.id.txvMoves)
            val txvTuSaldo = rowView.findViewById<TextView>(R.id.txvTuSaldo)
            val txvBalance = rowView.findViewById<TextView>(R.id.txvBalance)

            tgbDisabledCard = rowView.findViewById<ToggleButton>(R.id.tgbDisabledCard)
            txvToggltTittle = rowView.findViewById(R.id.txvToggleTitle)


            // A non-null alias is used as is, and a null alias gives an empty string. A null model
            // throws inside the block and also yields an empty string.
            val alias = try {
                when {
                    oSTarjetModel!!.alias != null -> oSTarjetModel!!.alias!!
                    oSTarjetModel!!.alias != "" -> ""
                    else -> oSTarjetModel!!.producto!!
                }
            } catch (ex: Exception) {
                ""
            }

            txvTuSaldo.typeface = txtRegular

            val txvBalancePrincipal = rowView.findViewById<TextView>(R.id.txvBalancePrincipal)
            txvBalancePrincipal.typeface = txtBold
            saldoPrincipal = txvBalancePrincipal

            val txvAliasCard = rowView.findViewById<TextView>(R.id.txvAliasCard)
            txvAliasCard.typeface = txtBold

            // Without a saved balance, the layout's own text stays in place.
            if (saldoGuardado != null) {
                txvBalancePrincipal.text = saldoGuardado
            }

            txvAliasCard.text = alias

            rowView.findViewById<TextView>(R.id.txvLoading).typeface = txtBold

            val txvAliasPrincipal = rowView.findViewById<TextView>(R.id.txvAliasPrincipal)
            txvAliasPrincipal.typeface = txtRegular
            // Unlike txvAliasCard, this view receives the raw alias, which may be null.
            txvAliasPrincipal.text = oSTarjetModel!!.alias

            val txvPrincipalCards = rowView.findViewById<TextView>(R.id.txvPrincipalCards)
            txvPrincipalCards.typeface = txtRegular
            txvPrincipalCards.text = oSTarjetModel!!.tarjeta


            val txvNumberCard = rowView.findViewById<TextView>(R.id.txvNumberCard)
            txvNumberCard.typeface = txtRegular

            val txvShopping = rowView.findViewById<TextView>(R.id.txvShopping)
            txvShopping.text = oSTarjetModel!!.producto
            txvShopping.typeface = txtRegular

            val imgCircleSaldo = rowView.findViewById<ImageView>(R.id.imgCircleSaldo)
            // The tap sends the alias as currently displayed, the "Card" tag and the full card
            // number to the activity. It casts activity, so the host must be PrincipalActivity.
            imgCircleSaldo.setOnClickListener {
                (activity as PrincipalActivity).messageResponse("${txvAliasPrincipal.text}", "Card", oSTarjetModel!!.tarjeta!!)
            }
            val imgCardView = rowView.findViewById<ImageView>(R.id.imgCard)
            val imgWhere = rowView.findViewById<ImageView>(R.id.imgWhere)
            imgWhere.setOnClickListener {
                (activity as PrincipalActivity).messageResponse(alias, "Use", oSTarjetModel!!.tarjeta!!)
            }
            // The card image is tappable only when tipo differs from TypeEnum.G and idOrden is not
            // "0". In every other case, all balance views are hidden instead.
            if (oSTarjetModel!!.tipo != TypeEnum.G.toString() && oSTarjetModel!!.idOrden != "0") {
                imgCardView.setOnClickListener {
                    (activity as PrincipalActivity).messageResponse(alias, "Card", oSTarjetModel!!.tarjeta!!)
                }
            } else {
                txvMoves.visibility = View.GONE
                imgCircleSaldo.visibility = View.GONE
                txvBalance.visibility = View.GONE
                txvBalancePrincipal.visibility = View.GONE
            }
            val tarjeta = oSTarjetModel!!.tarjeta!!
            tarjetaBin = tarjeta.substring(0, 8)
            val estatus = oSTarjetModel!!.estatusOnOff ?: ""
            // The drawable is chosen from the BIN together with the on/off status, with a null
            // status treated as an empty string.
            imgCardView.setImageDrawable(act.resources.getDrawable(ConstantsUtil.getImageCard(tarjetaBin, estatus)))
            setActions()

        } catch (ex: Exception) {
            Log.e("Tarjetas", "Error al cargar las tarjeta")
        }

        return rowView
    }

    companion object {
        /**
         * Returns a fragment with no card assigned, so the caller must set oSTarjetModel before
         * the view is created.
         */
        fun newInstance(): Fragment {
            return CardFragment()
        }
    }


    private fun setActions() {
        // "A" shows the card as inactive (toggle off), "P" as active (toggle on)
        var estatus = oSTarjetModel!!.estatusOnOff ?: ""
        // Any status other than "A" or "P" leaves the toggle and its title in their layout
        // defaults. The state is set before the listener is attached, so this does not open the
        // dialog.
        if (estatus == "A") {
            tgbDisabledCard!!.isChecked = false
            txvToggltTittle!!.text = activity!!.resources.getString(R.string.inactivo)
        } else if (estatus == "P") {
            tgbDisabledCard!!.isChecked = true
            txvToggltTittle!!.text = activity!!.resources.getString(R.string.activo)
        }

        // Programmatic isChecked changes in actionOn and actionOff also fire this listener. The
        // isPressed check limits the dialog to real user touches.
        tgbDisabledCard!!.setOnCheckedChangeListener { v, b ->
            if (v.isPressed) {
                var messaje = ""
                var titulo = ""
                var actions = ""
                var error = ""
                var alerta = ""
                // b is the state the user just switched to, so true asks to turn the card on.
                if (b) {
                    titulo = "Encender tarjeta ${oSTarjetModel!!.tarjeta!!}"
                    messaje = "Al encenderla podrás volver a realizar pagos con ella. Puedes volver a apagarla cuando lo desees."
                    actions = "Encender"
                    alerta = "Tu tarjeta ha sido encendida exitosamente."
                    error = "Ocurrió un error y tu tarjeta no pudo encenderse. Por favor vuelve a intentarlo"
                } else {
                    titulo = "Apagar tarjeta ${oSTarjetModel!!.tarjeta!!}"
                    messaje = "Si apagas esta tarjeta, no podrás realizar ningún pago con ella. Puedes volver a encenderla cuando lo desees."
                    actions = "Apagar"
                    alerta = "Tu tarjeta ha sido apagada exitosamente."
                    error = "Ocurrió un error y tu tarjeta no pudo apagarse. Por favor vuelve a intentarlo"
                }
                messageConfirmCard(titulo, messaje, actions, "Cancelar", activity!!, b, oSTarjetModel!!.tarjeta!!, alerta, error)
            }
        }
    }


    private fun messageConfirmCard(title: String, message: String, strAcept: String, strCancel: String, aActivity: Activity, estado: Boolean, tarjeta: String, strAlerta: String, strError: String) {

        val txtRegular = Typeface.createFromAsset(aActivity.assets, "font/UniversCn.otf")
        val txtBold = Typeface.createFromAsset(aActivity.assets, "font/UniversBold.otf")

        val mProgressDialog = ProgressDialog(aActivity)
        // Maps the requested state onto the same status codes setActions reads: on becomes "P" and
        // off becomes "A".
        var estado2 = when (estado) {
            true -> "P"
            false -> "A"
        }

        val dialogBuilder = AlertDialog.Builder(aActivity)
        val inflater = aActivity.layoutInflater
        val dialogView = inflater.inflate(R.layout.alert_messagead, null)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()
        alertDialog.show()
        try {
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val txvTitle = dialogView.findViewById<TextView>(R.id.txvMessageadTitle)
        // An empty title hides the title view instead of showing a blank line.
        if (title == "") {
            txvTitle.visibility = View.GONE
        } else {
            txvTitle.text = title
            txvTitle.typeface = txtBold
        }

        val txvMessage = dialogView.findViewById<TextView>(R.id.txvMessageadMessage)
        txvMessage.text = message
        txvMessage.typeface = txtRegular

        val btnAccept = dialogView.findViewById<Button>(R.id.btnMessageadAccept)
        val btnCancel = dialogView.findViewById<Button>(R.id.btnMessageadCancel)

        // An empty label keeps the button text defined in the layout.
        if (strAcept != "") {
            btnAccept.text = strAcept
        }
        btnAccept.typeface = txtBold
        if (strCancel != "") {
            btnCancel.text = strCancel
        }
        btnCancel.typeface = txtBold

        // Accept hands the dialogs, card number, target status ("P" or "A") and both result
        // messages to CardMessageConfirmListener.
        btnAccept.setOnClickListener(CardMessageConfirmListener(this, alertDialog, mProgressDialog, aActivity, tarjeta, estado2, strError, strAlerta))

        // By the time Cancel is pressed, the user has already flipped the toggle, so it is flipped
        // back. Example: an "A" card switched on is checked, so actionOff restores unchecked, the
        // "A" image and the inactive title.
        btnCancel.setOnClickListener {
            alertDialog.dismiss()
            if (tgbDisabledCard!!.isChecked) {
                actionOff()
            } else {
                actionOn()
            }
        }
    }

    /**
     * Puts the toggle, card image (status "P") and title into the active state together. Because
     * the change is not a press, it does not reopen the dialog. It relies on tarjetaBin and
     * rowView being set by onCreateView.
     */
    fun actionOn() {
        tgbDisabledCard!!.isChecked = true
        rowView.findViewById<ImageView>(R.id.imgCard).setImageDrawable(activity!!.resources.getDrawable(ConstantsUtil.getImageCard(tarjetaBin, "P")))
        txvToggltTittle!!.text = activity!!.resources.getString(R.string.activo)
    }

    /**
     * Mirror of actionOn for the inactive state, using status "A" for the image and the inactivo
     * title.
     */
    fun actionOff() {
        tgbDisabledCard!!.isChecked = false
        rowView.findViewById<ImageView>(R.id.imgCard).setImageDrawable(activity!!.resources.getDrawable(ConstantsUtil.getImageCard(tarjetaBin, "A")))
        txvToggltTittle!!.text = activity!!.resources.getString(R.string.inactivo)
    }


}
