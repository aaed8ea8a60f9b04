package com.selvoto.android.ui.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.selvoto.android.R

/**
 * Adapter personalizado para la lista de categorias
 */

class ListStatesAdapter
//Recibimos como parametros el contexto, el arreglo con filas y el estado seleccionado
(var mContext : Context, var arrValues : Array<String>, var estado : String) : ArrayAdapter<String>(mContext, -1, arrValues) {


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
        val inflater : LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The font is read from assets on every row. If the file is missing, creating the row
        // throws.
        val typeFace : Typeface = Typeface.createFromAsset(mContext.assets, "font/UniversCn.otf")
        /*
         * Llamamos al método inflate para transformar el recurso
         * xml a su representación en forma de objetos de vista.
         * Este método "infla" el diseño XML para instanciar
         * los objetos de vista
         */
        val rowView : View

        // Only a case-sensitive exact match with estado gets the selected layout and the check
        // mark. Equal entries are all marked.
        if(arrValues[position] == estado){
            rowView = inflater.inflate(R.layout.adapter_liststatesadapter_selected,
                    parent, false)
            // The same view id is looked up in both layouts, so each layout must define a TextView
            // with it.
            val tvStateAdapSelected  : TextView = rowView.findViewById(R.id.txvStateAdap)
            tvStateAdapSelected.text = arrValues[position]
            tvStateAdapSelected.typeface = typeFace
            val imgSelected : ImageView = rowView.findViewById(R.id.imgStateAdapSelect)
            imgSelected.setImageResource(R.drawable.ok)
        }else{
            rowView = inflater.inflate(R.layout.adapter_liststatesadapter_noselected,
                    parent, false)
            val tvStateAdapNoSelected  : TextView = rowView.findViewById(R.id.txvStateAdap)
            tvStateAdapNoSelected.text = arrValues[position]
            tvStateAdapNoSelected.typeface = typeFace
        }

        return rowView
    }
}
