/*
 * Backs a RecyclerView of offers with a mutable list that callers can grow, empty or patch in
 * place. Each change is followed by the matching RecyclerView notification, so only the affected
 * rows rebind.
 */
package com.selvoto.android.ui.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvoto.android.R
import com.selvoto.android.models.OfferModel

class TopOfferAdapter(var mContext: Context,var lstOffers:ArrayList<OfferModel>):RecyclerView.Adapter<TopOfferHolder>() {




    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopOfferHolder {
        val view:View = LayoutInflater.from(mContext).inflate(R.layout.top_offer_item, parent, false)
        return TopOfferHolder(view)
    }

    override fun onBindViewHolder(holder: TopOfferHolder, position: Int) {
        val offerItem:OfferModel = lstOffers[position]
        holder.bindOfferItem(offerItem)
    }

    override fun getItemCount(): Int = lstOffers.size

    /**
     * The range starts at the old size, so appended offers follow the existing ones: with 10 items
     * and 5 new ones, positions 10 to 14 are reported as inserted.
     */
    fun addItems(data: List<OfferModel>) {
        val oldSize = this.lstOffers.size
        lstOffers.addAll(data)
        notifyItemRangeInserted(oldSize, data.size)
    }

    fun clearAdapter(){
        lstOffers.clear()
        notifyDataSetChanged()
    }

    /**
     * An empty list gives 0.
     */
    fun getLastOfferId():Int{
        return if(lstOffers.size > 0) lstOffers[lstOffers.size - 1].idOffer  else 0
    }

    fun getOfferList():List<OfferModel>{
        return this.lstOffers
    }

    /**
     * Replaces every offer whose id matches, not just the first: with ids 5, 7, 5 and an update
     * for id 5, positions 0 and 2 change. With no match the list is left untouched.
     */
    fun updateItem(updatedItem: OfferModel){
        if(lstOffers.size <= 0) return;
        val itemCount: Int = lstOffers.size
        for(i in 0 until itemCount) {
            if (lstOffers[i].idOffer == updatedItem.idOffer) {
                lstOffers[i] = updatedItem;    // LOOP THROUGH THE ITEMS OF THE ADAPTER, GET THE ITEM THAT NEEDS TO BE UPDATED
                notifyItemChanged(i);      // NOTIFY THE ADAPTER THAT THE ITEM AT A SPECIFIC INDEX WAS CHANGED
            }
        }
    }

}
