/*
 * Fills one product row with up to two product names and lets each slot open
 * PrincipalProductActivity when that product's action flag is on. The views are looked up once per
 * holder, and bindOfferItem walks the row's products and passes each slot with its product to
 * setAction.
 */
package com.selvoto.android.ui.adapters

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.sivaleservices.models.commons.ProductoModel
import com.selvoto.android.R
import com.selvoto.android.ui.activities.PrincipalProductActivity
import java.io.Serializable

class ProductHolder(vwContext: View) : RecyclerView.ViewHolder(vwContext) {

    private var txvProductTitle:TextView? = vwContext.findViewById(R.id.txvProductTitle)
    private var txvProductTitle2:TextView? = vwContext.findViewById(R.id.txvProductTitle2)
    private var lnProduct:LinearLayout? = vwContext.findViewById(R.id.lnProduct)
    private var lnProduct2:LinearLayout? = vwContext.findViewById(R.id.lnProduct2)
    private var mContext: Context = vwContext.context

    /**
     * With three products, indexes 0 and 2 both go to the first slot, so the third product's name
     * and action replace the first one's.
     */
    fun bindOfferItem(arrProds: ArrayList<ProductoModel>)
    {
        var intProductIndex:Int = 0
        arrProds.forEach {
            // Even positions fill the first slot, odd positions the second
            if(intProductIndex%2 == 0)
            {
                txvProductTitle!!.setText(it.nombre)
                setAction(lnProduct!!,it)
            }else{
                txvProductTitle2!!.setText(it.nombre)
                setAction(lnProduct2!!,it)
            }
            intProductIndex++
        }

    }

    /**
     * The !! on the flag throws if it is null. When the flag is true, a tap sends the product as a
     * Serializable extra named selectedProduct; otherwise the slot is disabled.
     */
    private fun setAction(objAction: LinearLayout,objProduct: ProductoModel){
        if(objProduct.boton_accion_is_active!!) {
            objAction.isEnabled = true
            objAction.setOnClickListener {
                val i: Intent = Intent(mContext, PrincipalProductActivity::class.java)
                i.putExtra("selectedProduct", objProduct as Serializable)
                mContext.startActivity(i)
            }
        }
        else { objAction.isEnabled = false}
    }
}
