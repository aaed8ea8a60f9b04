package com.selvoto.android.ui.adapters

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.selvoto.android.R
import com.selvoto.android.ui.activities.PrincipalActivity
import com.selvoto.services.models.commons.Tarjeta

/**
 * Adater personalizado para la modal de seleccion de tarjetas
 */
class ListSelectorAdapter
(val activity : Activity, val lstTarjetData: ArrayList<Tarjeta>, val selector : String, val alertDialog : AlertDialog) : ArrayAdapter<Tarjeta>(activity, -1, lstTarjetData) {
    /*
     * Sobrescribimos el método getView que será llamado cada vez que el sistema
     * necesite mostrar una fila
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        /*
         * En primer lugar recuperamos en inflater el servicio
         * LAYOUT_INFLATER_SERVICE que es el encargado de convertir
         * un recurso xml en objetos layout
         */
        val inflater = context
                .getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        /*
         * Llamamos al método inflate para transformar el recurso
         * xml a su representación en forma de objetos de vista.
         * Este método "infla" el diseño XML para instanciar
         * los objetos de vista
         */
        val rowView = inflater.inflate(R.layout.adapter_listselectoradapter,
                parent, false)

        /*
         * Modificamos el objeto TextView para que muestre lo
         * que nos indica el array con el mismo índice en
         * lstValues
         */
        val listSelectorAdapterRow = rowView.findViewById<View>(R.id.listSelectorAdapterRow) as TextView
        // A null alias or card number becomes an empty string, so neither the label nor the
        // callback ever receives null.
        var strAlias = lstTarjetData[position].alias
        var strTarjeta = lstTarjetData[position].tarjeta
        if (strAlias == null)
            strAlias = ""
        if (strTarjeta == null)
            strTarjeta = ""

        listSelectorAdapterRow.text = strAlias

        listSelectorAdapterRow.setOnClickListener(View.OnClickListener {
            // Outside PrincipalActivity the click does nothing and the dialog stays open.
            if (context is PrincipalActivity) {
                (context as PrincipalActivity).messageResponse(strAlias, selector, strTarjeta)
                (context as PrincipalActivity).clearExtraCategoryUses()
                // The dialog closes only after the activity has taken the selection and cleared
                // the extra category uses.
                alertDialog.dismiss()
            }
        })
        return rowView
    }
}
