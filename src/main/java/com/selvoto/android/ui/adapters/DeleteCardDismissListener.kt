package com.selvoto.android.ui.adapters

import android.app.AlertDialog
import android.view.View

// Cierra el diálogo de confirmación y el diálogo de opciones de la tarjeta
class DeleteCardDismissListener(private val listener: ListMyCardsAdapterDoEditarT2, private val confirmDialog: AlertDialog):
        View.OnClickListener {
    /**
     * Both dialogs close, so the card options never stay open behind.
     */
    override fun onClick(v: View?) {
        confirmDialog.dismiss()
        listener.adapter3.alertDialog1!!.dismiss()
    }
}
