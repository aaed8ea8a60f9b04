package com.selvoto.android.ui.adapters

import android.app.AlertDialog
import android.view.View

// Cierra el diálogo de confirmación y el diálogo de opciones de la tarjeta
class DeleteCardCancelListener(private val listener: ListMyCardsAdapterDoEditarT2, private val confirmDialog: AlertDialog):
View.OnClickListener {
    /**
     * Cancelling also closes the options dialog, not just the confirmation.
     */
    override fun onClick(v: View?) {
        confirmDialog.dismiss()
        listener.adapter3.alertDialog1!!.dismiss()
    }
}
