/*
 * Renders a list of strings in which every entry equal to category uses the selected-row layout
 * and all other entries use the unselected layout. Both layouts contain the txvE text view, which
 * receives the entry text and the condensed font.
 */
package com.selvoto.android.ui.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.selvoto.android.R

class ListExtraCategoriesUsesAdapter(val mContext: Context,
                                     val lstValues: List<String>,
                                     val category:String):
        ArrayAdapter<String>(mContext, -1, lstValues) {


    /**
     * A new row is inflated on each call and convertView is not reused, so each row's layout
     * always follows the current category.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {




        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val font = Typeface.createFromAsset(context.assets, "font/UniversCn.otf")

        val row: View

        // Equality is exact and case-sensitive: with category "Food", an entry "food" gets the
        // unselected layout.
        if (lstValues[position] == category) {
            row = inflater.inflate(R.layout.adapter_listcategoryadapter_selected, parent, false)
            val tv = row.findViewById<TextView>(R.id.txvE)
            tv.text = lstValues[position];
            tv.typeface = font
        } else {
            row = inflater.inflate(R.layout.adapter_listcategoryadapter_noselected, parent, false)
            val tv = row.findViewById<TextView>(R.id.txvE)
            tv.text = lstValues[position]
            tv.typeface = font
        }

        return row
    }
}
