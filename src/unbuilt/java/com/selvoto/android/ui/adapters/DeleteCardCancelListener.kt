package com.selvoto.android.ui.adapters

import android.app.AlertDialog
import android.view.View

// Cierra el diálogo de confirmación y el diálogo de opciones de la tarjeta
class DeleteCardCancelListener(private val listener: DeleteCardListener, private val confirmDialog: AlertDialog):
View.OnClickListener {
    /**
     * Cancelling also closes the options dialog, not just the confirmation.
     */
    override fun onClick(v: View?) {
        confirmDialog.dismiss()
        listener.adapter.alertDialog1!!.dismiss()
    }
}
