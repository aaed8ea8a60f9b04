/*
 * Handles a click on a saved card by showing a delete confirmation dialog, but only while the
 * adapter's card list holds more than one card; otherwise the click does nothing. The dialog is
 * inflated from alert_delete_card and styled with the two typefaces passed in. It names the card
 * held in tarjetaData. Its yes and no buttons get listener objects that receive this handler and
 * the shown dialog.
 */
package com.selvoto.android.ui.adapters

import android.app.AlertDialog
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.selvoto.services.models.commons.Tarjeta
import kotlin.jvm.internal.Ref

class ListMyCardsAdapterDoEditarT2 (val adapter3:ListMyCardsAdapter, val typefaceUb:Typeface, val typefaceUcn:Typeface, val tarjetaData: Ref.ObjectRef<Tarjeta>) :View.OnClickListener {
    override fun onClick(v: View) {
        if (adapter3.lstCards!!.size > 1) {

            var dialogBuilder = AlertDialog.Builder(adapter3.aActivity)
            var layout = adapter3.aActivity.getLayoutInflater().inflate(com.selvoto.android.R.layout.alert_delete_card, null)

            var txvTitleDeleteCard:TextView = layout.findViewById(com.selvoto.android.R.id.txvTitleDeleteCard)
            txvTitleDeleteCard.typeface = typefaceUb

            var txvRemoveCard:TextView = layout.findViewById(com.selvoto.android.R.id.txvRemoveCard)
            txvRemoveCard.typeface = typefaceUcn

            var txvNumCardDel:TextView = layout.findViewById(com.selvoto.android.R.id.txvNumCardDel)
            // tarjetaData is a shared mutable reference read at click time, so the dialog shows
            // whatever card it holds at that moment, followed by a question mark.
            txvNumCardDel.text = (tarjetaData.element as Tarjeta).tarjeta + "?"
            txvNumCardDel.typeface = typefaceUcn
            txvNumCardDel.setGravity(17)

            dialogBuilder.setView(layout)

            var alertDialog = dialogBuilder.create()
            alertDialog.show()

            // The buttons are looked up after show() on the same inflated layout that was set on
            // the dialog, so the listeners attach to the visible buttons.
            var btnNo = layout.findViewById(com.selvoto.android.R.id.btnNoDelete) as Button

            if (adapter3.lstCards!!.size == 1) {
                btnNo.visibility = View.GONE
                var btnSi = layout.findViewById(com.selvoto.android.R.id.btnSiDelete) as Button //boton Ok si es que queda una tarjeta

                btnSi.typeface = typefaceUb
                btnSi.setOnClickListener(DeleteCardCancelListener(this, alertDialog))
            } else {
                btnNo.typeface = typefaceUb
                // The toast is created but not shown here; it is handed to the no button's
                // listener together with the dialog.
                val toast2 = Toast.makeText(adapter3.aActivity, "Eliminación exitosa", Toast.LENGTH_SHORT)

                btnNo.setOnClickListener(DeleteCardConfirmListener(this, alertDialog, toast2))

                var btnSi = layout.findViewById(com.selvoto.android.R.id.btnSiDelete) as Button
                btnSi.typeface = typefaceUb

                btnSi.setOnClickListener(DeleteCardDismissListener(this, alertDialog))
            }

        }
    }
}
