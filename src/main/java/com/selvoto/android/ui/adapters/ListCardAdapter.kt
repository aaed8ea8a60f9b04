/*
 * Fills each row of a list with one card's number and alias. The list is also the one passed to
 * ArrayAdapter, so the rows read the same items the adapter counts.
 */
package com.selvoto.android.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.selvoto.android.R
import com.selvoto.services.models.commons.Tarjeta

/** The cards added during registration: number and alias. */
class ListCardAdapter(context: Context, private val cards: ArrayList<Tarjeta>) : ArrayAdapter<Tarjeta>(context, 0, cards) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as it is, and only a missing row is inflated. Both labels are
        // overwritten below, so a reused row never keeps the previous card's text.
        val row = convertView ?: LayoutInflater.from(context).inflate(R.layout.adapter_listcardadapter, parent, false)
        row.findViewById<TextView>(R.id.txvCardNumber).text = cards[position].tarjeta
        row.findViewById<TextView>(R.id.txvCardAlias).text = cards[position].alias
        return row
    }
}
