package com.selvoto.android.ui.adapters

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import com.android.sivaleservices.models.commons.ProductoModel
import com.selvoto.android.R
import com.selvoto.android.ui.activities.PrincipalActivity
import com.squareup.picasso.Picasso

/**
 * Adapter customized for the Principal Screen
 * @param activity Context of the Activity
 */
class ListProductsAdapter(var activity: Activity, var lstProductos: ArrayList<ArrayList<ProductoModel>>, var bServG2G: Boolean): BaseAdapter() {

    private val eventName = "UP_BENEFICIOS"

    override fun getCount(): Int {
        return this.lstProductos.size
    }

    /**
     * Each position is one row, which is a list of products rather than a single product.
     */
    override fun getItem(position: Int): Any {
        return lstProductos[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var inflater = activity.layoutInflater
        val holder: ViewHolder
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.fragment_product, parent, false)

            holder = ViewHolder()
        }

        else { holder = convertView.tag as ViewHolder }

        run {
            // Products in the row alternate between two slots by index. Index 0 goes to
            // imgProduct/rlProduct, 1 to imgProduct2/rlProduct2, 2 back to the first slot, and so
            // on. A later item replaces an earlier one in the same slot. A one-item row leaves the
            // second slot empty.
            val prod: ArrayList<ProductoModel> = lstProductos[position]
            var ctn = 0

            holder.imgProduct = convertView!!.findViewById(R.id.imgProduct)
            holder.imgProduct2 = convertView.findViewById(R.id.imgProduct2)
            holder.rlProduct = convertView.findViewById(R.id.rlProduct)
            holder.rlProduct2 = convertView.findViewById(R.id.rlProduct2)

            // A recycled row starts with both slots cleared.
            holder.imgProduct?.let { Picasso.with(activity).cancelRequest(it); it.setImageDrawable(null) }
            holder.imgProduct2?.let { Picasso.with(activity).cancelRequest(it); it.setImageDrawable(null) }
            holder.rlProduct?.setOnClickListener(null)
            holder.rlProduct2?.setOnClickListener(null)

            // Each product's logo is appended to this prefix to build its image URL.
            val imgPath = activity.getString(R.string.path_image)

            prod.forEach {

                if (ctn%2==0) {

                    val imgURL = imgPath + it.logo

                    try {
                        Picasso.with(activity).load(imgURL).into(holder.imgProduct)
                    } catch (e: Exception) {
                        try {
                            Picasso.with(activity).load(imgURL).into(holder.imgProduct)
                        } catch (e2: Exception) {
                            Log.d("LIST", "This offer not have images : $imgURL")
                        }
                    }

                    // rlProduct must exist in fragment_product, or the !! throws here.
                    setAction(holder.rlProduct!!, it)

                } else {

                    val imgURL = imgPath + it.logo
                    try {
                        Picasso.with(activity).load(imgURL).into(holder.imgProduct2)
                    } catch (e: Exception) {
                        try {
                            Picasso.with(activity).load(imgURL).into(holder.imgProduct2)
                        } catch (e2: Exception) {
                            Log.d("LIST", "This offer not have images : $imgURL")
                        }
                    }

                    setAction(holder.rlProduct2!!, it)
                }

                ctn++
            }

            convertView.tag = holder
        }

        return convertView
    }

    /**
     * Set Action for the PictureAction
     * @param objAction Element for set listener
     * @param objProduct Product Object for open products
     */
    private fun setAction (objAction: RelativeLayout, objProduct: ProductoModel) {

        // The activity must be a PrincipalActivity, or the cast throws when the slot is tapped.
        objAction.setOnClickListener({v ->

            run {
                (activity as PrincipalActivity).openProducts(objProduct)
            }
        })
    }

    /**
     * Static ViewHolder class for load elements
     */
    private class ViewHolder {

        internal var rlProduct: RelativeLayout? = null
        internal var rlProduct2: RelativeLayout? = null
        internal var imgProduct: ImageView? = null
        internal var imgProduct2: ImageView? = null
    }
}
