/*
 * Runs when the user confirms a card status change. It closes the alert, shows a blocking progress
 * dialog and sends tarjeta and strEstado through CallServiceUtil.desactivaTarjeta. When the reply
 * arrives, it closes the progress dialog, shows a message and calls actionOn or actionOff on the
 * fragment, chosen by the toggle and by whether the call succeeded.
 */
package com.selvoto.android.ui.fragments

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.view.View
import com.selvoto.android.utils.CallServiceUtil
import com.selvoto.android.utils.MessageUtil

class CardMessageConfirmListener(private val fragment: CardFragment, private val alertDialog: AlertDialog, private val dialog: ProgressDialog, private val aActivity: Activity, private val tarjeta: String, private val strEstado: String, private val strError: String, private val strAlerta: String): View.OnClickListener {
    override fun onClick(view: View?) {
        alertDialog.dismiss()

        dialog.setCancelable(false)
        dialog.setMessage("Espere ...")
        dialog.isIndeterminate
        dialog.show()

        val callServiceUtil = CallServiceUtil()
        callServiceUtil.aActivity = aActivity

        callServiceUtil.desactivaTarjeta(tarjeta, strEstado) {
            // The dialog may already be closed when the reply arrives, so it is dismissed only
            // while it is showing.
            if (dialog.isShowing) {
                dialog.dismiss()
            }

            // A codigo other than "0" counts as failure, and an empty mensaje falls back to
            // strError. Any null along the response chain throws a NullPointerException here.
            if (it.body!!.desactivaTarjetaResponse!!.responseError!!.codigo != "0") {
                MessageUtil.message("", if (it.body!!.desactivaTarjetaResponse!!.responseError!!.mensaje!! == "") strError else it.body!!.desactivaTarjetaResponse!!.responseError!!.mensaje!!, "Aceptar", aActivity)
                // On failure a checked toggle leads to actionOff and an unchecked one to actionOn.
                if (fragment.tgbDisabledCard!!.isChecked) {
                    fragment.actionOff()
                } else {
                    fragment.actionOn()
                }
            } else {
                MessageUtil.message("", strAlerta, "Aceptar", aActivity)
                // On success the fragment's callback gets the card number and the new state first.
                // Then a checked toggle leads to actionOn and an unchecked one to actionOff, the
                // reverse of the failure branch.
                fragment.mDialogCallBack!!.handleDialogClose(fragment.oSTarjetModel!!.tarjeta!!, strEstado)
                if (fragment.tgbDisabledCard!!.isChecked) {
                    fragment.actionOn()
                } else {
                    fragment.actionOff()
                }
            }
        }
    }
}
