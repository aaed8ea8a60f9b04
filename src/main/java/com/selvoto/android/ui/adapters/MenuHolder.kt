/*
 * Shows one menu name as an image and reports clicks on it. The name is looked up as a drawable in
 * the app's package and loaded with Picasso, with icon_autos as the fallback.
 */
package com.selvoto.android.ui.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.selvoto.android.R
import com.selvoto.android.utils.interfaces.IOnItemClickListener
import com.squareup.picasso.Picasso

class MenuHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val context: Context = itemView.context
    private val imageMenu = itemView.findViewById<View>(R.id.imgMenuImage) as ImageView

    fun bindOfferItem(item : String, listener : IOnItemClickListener) {

        try {
            // getIdentifier returns 0 when no drawable has this name, and Picasso's load(int)
            // throws on a zero id, which sends control to the fallback below.
            Picasso.with(context)
                    .load(context.resources.getIdentifier(item, "drawable", context.packageName))
                    .into(imageMenu)
        } catch (e : Exception) {
            // Si no existe el recurso con ese nombre se usa la imagen por defecto
            try {
                Picasso.with(context)
                        .load(R.drawable.icon_autos)
                        .fit()
                        .into(imageMenu)
            }catch (e : Exception){
                Log.d("MenuItem", "No hubo imagen")
            }

        }
        // The listener is set again on every bind, replacing the previous one, so a recycled
        // holder reports the name it currently shows.
        imageMenu.setOnClickListener {
            listener.onItemClick(item)
        }
    }
}
