package com.selvoto.android.ui.adapters

import android.app.AlertDialog
import android.view.View
import android.widget.Toast

import com.selvoto.android.ui.activities.PrincipalActivity

// Detecta la confirmación del borrado y lo ejecuta
class DeleteCardConfirmListener(private val listener: DeleteCardListener, private val confirmDialog: AlertDialog, private val toast: Toast):
        View.OnClickListener {
    override fun onClick(v: View?) {
        // The card is not removed, only marked "0" on every matching entry. The list size is
        // unchanged.
        listener.adapter.lstCards!!.forEach{
            if(it.getTarjeta() == listener.ref.element!!.getTarjeta()){
                it.setEstatus("0")
            }
        }

        confirmDialog.dismiss()
        // Both dialogs close before the fragment receives the updated list.
        listener.adapter.alertDialog1!!.dismiss()
        toast.show()
        (listener.adapter.aActivity as PrincipalActivity).setModif(true)

        listener.adapter.parent.ActualizaListadoTarjetas(listener.adapter.lstCards!!)
    }
}
