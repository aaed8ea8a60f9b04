/*
 * Fills a list with one button row per Tarjeta. Each button's hint reads "Titular" or "Adicional"
 * depending on the type of the card whose number equals cardNumber.
 */
package com.selvoto.android.ui.adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import com.selvoto.android.R
import com.selvoto.services.models.commons.Tarjeta

/**
 * The -1 resource id is never used to build rows, because getView inflates its own layout.
 */
class ListMyCardAdapter(@get:JvmName("getContext_2") var context: Activity, var lstCards:ArrayList<Tarjeta>) : ArrayAdapter<Tarjeta>(context, -1, lstCards) {

    /**
     * Must be assigned before the list draws any row. Reading it unset throws, and so does the
     * lookup below if no card has this number.
     */
    lateinit var cardNumber:String

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val rowView = inflater.inflate(R.layout.adapter_listmycardadapter, parent, false)

        val cardB=rowView.findViewById<Button>(R.id.cardB)
        cardB.setHintTextColor(context.resources.getColor(R.color.colorSelvoTo))

        // The hint is taken from the card matching cardNumber, not from the row's own item
        val card=lstCards.firstOrNull { it.tarjeta==cardNumber }

        // Type "T" gives "Titular". Any other type gives "Adicional" plus the row index, so
        // position 2 shows "Adicional 2".
        cardB.hint = if(card!!.tipo=="T") "Titular" else "Adicional $position"

        return rowView
    }
}
