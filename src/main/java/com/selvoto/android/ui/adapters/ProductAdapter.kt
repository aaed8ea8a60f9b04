/*
 * Lists products in a RecyclerView where each row holds a list of products; each row's layout is
 * inflated from fragment_product and the whole inner list goes to ProductHolder.bindOfferItem.
 */
package com.selvoto.android.ui.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.sivaleservices.models.commons.ProductoModel
import com.selvoto.android.R

class ProductAdapter(var lstProductos: ArrayList<ArrayList<ProductoModel>>, var mContext: Context):RecyclerView.Adapter<ProductHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductHolder {
        val view:View = LayoutInflater.from(mContext).inflate(R.layout.fragment_product, parent, false)
        return ProductHolder(view)
    }

    /**
     * Counts inner lists, not products: two lists of two products each give two rows.
     */
    override fun getItemCount(): Int = lstProductos.size

    override fun onBindViewHolder(holder: ProductHolder, position: Int) {
        val item:ArrayList<ProductoModel> = lstProductos[position]
        holder.bindOfferItem(item)
    }


}
