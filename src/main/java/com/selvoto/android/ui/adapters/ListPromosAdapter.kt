/*
 * Binds list rows where each row holds a small group of promotions shown in two image slots.
 * getView inflates adapter_listpromotion only when no recycled view is given; otherwise it reuses
 * the ViewHolder kept in the view's tag. Each call looks both image views up again, cancels
 * pending Picasso loads and clears both images before loading new ones. Promotions are then spread
 * over the slots by index, and the holder is stored back in the tag.
 */
package com.selvoto.android.ui.adapters

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.android.sivaleservices.models.commons.PromocionModel
import com.selvoto.android.R
import com.squareup.picasso.Picasso

/**
 * Adapter customized for the Principal Screen
 * @param activity [Activity] Context of the Activity
 */
class ListPromosAdapter(var activity: Activity, var lstPromotions: ArrayList<ArrayList<PromocionModel>>, var bServG2G: Boolean): BaseAdapter() {

    /**
     * Each inner list is one row, so the count is the number of groups, not of promotions.
     */
    override fun getCount(): Int {
        return this.lstPromotions.size
    }

    override fun getItem(position: Int): Any {
        return lstPromotions[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        var inflater = activity.layoutInflater
        val holder: ViewHolder
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.adapter_listpromotion, parent, false)

            holder = ViewHolder()
        }

        else { holder = convertView.tag as ViewHolder }

        run {
            val promo: ArrayList<PromocionModel> = lstPromotions[position]
            var ctn = 0

            holder.imgPromo = convertView!!.findViewById(R.id.imgPromo)
            holder.imgPromo2 = convertView.findViewById(R.id.imgPromo2)

            // A recycled row starts with both slots cleared.
            holder.imgPromo?.let { Picasso.with(activity).cancelRequest(it); it.setImageDrawable(null) }
            holder.imgPromo2?.let { Picasso.with(activity).cancelRequest(it); it.setImageDrawable(null) }

            promo.forEach {

                // Even indexes load into imgPromo and odd ones into imgPromo2. With three
                // promotions, index 2 replaces index 0's image, and a one-item group leaves
                // imgPromo2 blank.
                if (ctn%2==0) {

                    try {

                        // icono is passed to Picasso as it is, with no path prefix added.
                        Picasso.with(activity).load(it.icono).into(holder.imgPromo)
                    } catch (e: Exception) {

                        try {
                            // The retry repeats the same call once; if it throws again, the
                            // failure is only logged and the slot stays cleared.
                            Picasso.with(activity).load(it.icono).into(holder.imgPromo)
                        } catch (e2: Exception) {

                            Log.d("LIST", "This offer not have images : " + it.icono)
                        }
                    }

                } else {

                    try {

                        Picasso.with(activity).load(it.icono).into(holder.imgPromo2)
                    } catch (e: Exception) {

                        try {
                            Picasso.with(activity).load(it.icono).into(holder.imgPromo2)
                        } catch (e2: Exception) {

                            Log.d("LIST", "This offer not have images : " + it.icono)
                        }
                    }
                }

                ctn++
            }

            // Keeping the holder in the tag lets a later getView that receives this view as
            // convertView reuse it instead of building a new one.
            convertView.tag = holder
        }

        return convertView
    }

    /**
     * Static ViewHolder class for load elements
     */
    private class ViewHolder {

        internal var imgPromo: ImageView? = null
        internal var imgPromo2: ImageView? = null
    }
}
