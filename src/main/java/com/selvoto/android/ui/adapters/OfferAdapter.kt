/*
 * Feeds a RecyclerView with OfferModel rows, giving every holder the latitude, longitude and
 * callback passed at construction. The adapter keeps the list it was given and changes it in place
 * in addItems and clearAdapter, then notifies the view. getOfferList returns that same list.
 */
package com.selvoto.android.ui.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.selvoto.android.R
import com.selvoto.android.models.OfferModel
import com.selvoto.android.utils.interfaces.IOfferHolderCallBack

class OfferAdapter(var mOfferList: ArrayList<OfferModel>, var mContext: Context, var latitud: Double, var longitud: Double, var callBack: IOfferHolderCallBack) : RecyclerView.Adapter<OfferHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.activity_offer_row, parent, false)
        return OfferHolder(view, latitud, longitud, callBack)
    }


    override fun onBindViewHolder(holder: OfferHolder, position: Int) {
        val model: OfferModel = mOfferList[position]
        holder.bindOfferItem(model, position)
    }

    override fun getItemCount(): Int {
        return mOfferList.size
    }

    fun addItems(data: ArrayList<OfferModel>) {
        val previousSize = mOfferList.size
        mOfferList.addAll(data)
        // The inserted range starts at the old size. For example, 10 existing items plus 5 new
        // ones notifies positions 10 to 14.
        notifyItemRangeInserted(previousSize, data.size)
    }

    fun clearAdapter() {
        this.mOfferList.clear()
        notifyDataSetChanged()
    }

    fun getLastOfferId(): Int {
        // Gives 0 when the list is empty; otherwise gives the idOffer of the last item.
        return if (this.mOfferList.size > 0)
            this.mOfferList[this.mOfferList.size-1].idOffer
        else
            0
    }

    fun getOfferList(): ArrayList<OfferModel> {
        return mOfferList
    }
}
