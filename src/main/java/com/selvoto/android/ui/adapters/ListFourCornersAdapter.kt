/*
 * Shows each Giro in the list as one row whose title text view holds its giro field in the bold
 * font.
 */
package com.selvoto.android.ui.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.android.sivaleservices.models.commons.Giro
import com.selvoto.android.R

class ListFourCornersAdapter(aActivity: Activity,
                             val lstValues: ArrayList<Giro>):
        ArrayAdapter<Giro>(aActivity, -1, lstValues) {

    /**
     * Inflates a new row on every call without reusing convertView, and reloads the bold font from
     * assets each time. Position indexes lstValues directly, which is the same list passed to the
     * ArrayAdapter.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val bold = Typeface.createFromAsset(context.assets, "font/UniversBold.otf")

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val row = inflater.inflate(R.layout.adapter_listfourcornersadapter, parent, false)
        val tv = row.findViewById<TextView>(R.id.txvAdapterPromosTitle)
        tv.text = lstValues[position].giro
        tv.typeface = bold

        return row

    }
}
