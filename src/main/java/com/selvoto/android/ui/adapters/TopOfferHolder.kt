/*
 * Binds one offer card with the commerce name as the title, the offer title as the description and
 * an image loaded with Picasso. It then makes the image open OfferDetailActivity with the offer
 * passed as a JSON string.
 */
package com.selvoto.android.ui.adapters

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.selvoto.android.R
import com.selvoto.android.models.OfferModel
import com.selvoto.android.ui.activities.OfferDetailActivity
import com.squareup.picasso.Picasso

class TopOfferHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val offerTitle:TextView = itemView.findViewById(R.id.txvTopOfferTitle) as TextView
    private val offerDescription:TextView = itemView.findViewById(R.id.txvTopOfferDescription) as TextView
    private val offerImage:ImageView = itemView.findViewById(R.id.imgTopOfferImage) as ImageView
    private val offerTakeButton:Button = itemView.findViewById(R.id.btnTopTaketOffer) as Button
    private val mContext:Context = itemView.context

    fun bindOfferItem(item: OfferModel)
    {
        // Throws if commerce is null, since this !! sits outside the image try blocks.
        offerTitle.text = item.commerce!!.name
        offerDescription.text = item.title
        // The S3 URL template gets {1} and {2} replaced by 320 and full. Any exception here, such
        // as a null field or an empty image list, falls back to imageURL scaled to fit the view,
        // and if that also throws, only a debug log is written.
        try {
            val size = "320"
            val format = "full"
            Picasso.with(mContext).load(item.images!![0].s3URL!!.replace("{1}",size).replace("{2}",format)).into(offerImage)
        }catch (e:Exception){
            try {
                Picasso.with(mContext).load(item.images!![0].imageURL).fit().into(offerImage)
            }catch (e2:Exception){
                Log.d("TopOffer","No hubo imagen")
            }
        }

        offerImage.setOnClickListener{
            val i:Intent = Intent(mContext, OfferDetailActivity::class.java)
            val citem:String = Gson().toJson(item)
            i.putExtra("selectedOffer",citem)
            mContext.startActivity(i)
        }
    }



}
