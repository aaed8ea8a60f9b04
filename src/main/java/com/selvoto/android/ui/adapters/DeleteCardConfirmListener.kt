/*
 * Handles confirmation of a card deletion: it closes both dialogs, shows the toast, sets modif on
 * PrincipalActivity and sends the updated list to ActualizaListadoTarjetas.
 */
package com.selvoto.android.ui.adapters

import android.app.AlertDialog
import android.view.View
import android.widget.Toast

import com.selvoto.android.ui.activities.PrincipalActivity

// Detecta la confirmación del borrado y lo ejecuta
class DeleteCardConfirmListener(private val listener: ListMyCardsAdapterDoEditarT2, private val confirmDialog: AlertDialog, private val toast: Toast):
        View.OnClickListener {
    override fun onClick(v: View?) {
        // Every entry whose number matches the selected card gets estatus "0" and stays in the
        // list instead of being removed.
        listener.adapter3.lstCards!!.forEach{
            if(it.tarjeta == listener.tarjetaData.element!!.tarjeta){
                it.estatus = "0"
            }
        }

        confirmDialog.dismiss()
        listener.adapter3.alertDialog1!!.dismiss()
        toast.show()
        (listener.adapter3.aActivity as PrincipalActivity).modif = true

        listener.adapter3.parent.ActualizaListadoTarjetas(listener.adapter3.lstCards!!)
    }
}
