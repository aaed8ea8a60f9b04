package com.selvoto.android.ui.adapters

import android.app.AlertDialog
import android.view.View

// Cierra el diálogo de confirmación y el diálogo de opciones de la tarjeta
class DeleteCardDismissListener(private val listener: DeleteCardListener, private val confirmDialog: AlertDialog):
        View.OnClickListener {
    /**
     * Both dialogs close, so the card options never stay open behind.
     */
    override fun onClick(v: View?) {
        confirmDialog.dismiss()
        listener.adapter.alertDialog1!!.dismiss()
    }
}
