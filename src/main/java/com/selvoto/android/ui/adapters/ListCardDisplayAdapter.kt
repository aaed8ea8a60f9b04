/*
 * Builds list rows that show one stored card, picked by cardNumber rather than by row position, so
 * every row shows that same card. Each row gets the card's alias, its number, and a card image
 * chosen from the number's prefix and on/off status. Tapping the location icon passes the card to
 * PrincipalActivity.messageResponse.
 */
package com.selvoto.android.ui.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.selvoto.android.R
import com.selvoto.android.ui.activities.PrincipalActivity
import com.selvoto.android.utils.ConstantsUtil
import com.selvoto.services.models.commons.Tarjeta

class ListCardDisplayAdapter(var lstTarjetData: ArrayList<Tarjeta>,
                             var identificador: String,
                             var ac: Activity):
        ArrayAdapter<Tarjeta>(ac, -1, lstTarjetData) {

    /**
     * Must be assigned before the list draws. getView reads it on every call, and an unset value
     * throws UninitializedPropertyAccessException.
     */
    lateinit var cardNumber: String

    /**
     * Ignores both position and convertView: each call loads both fonts from assets and inflates a
     * fresh row.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val font = Typeface.createFromAsset(context.assets, "font/UniversCn.otf")
        val bold = Typeface.createFromAsset(context.assets, "font/UniversBold.otf")
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


        //LOS DATOS SE CARGARAN A TRAVES DE LSTTARJETDATA

        val row = inflater.inflate(R.layout.adapter_listcarddisplay, parent, false)

        // The !! throws if no card in lstTarjetData has tarjeta equal to cardNumber. If several
        // cards match, find returns the first.
        val oTarjetData: Tarjeta = lstTarjetData.find { it.tarjeta == cardNumber }!!
        // A non-null alias is shown as it is. A null alias gives an empty string, and so does any
        // exception raised inside the expression.
        val Alias = try {
            if(oTarjetData.alias!=null) oTarjetData.alias!! else if (oTarjetData.alias != "") "" else oTarjetData.producto!!

        } catch (x:Exception) {
            ""
        }


        row.findViewById<TextView>(R.id.txvTuSaldo).typeface = font
        row.findViewById<TextView>(R.id.txvBalancePrincipal).typeface = bold
        row.findViewById<TextView>(R.id.txvAliasPrincipal).typeface = font
        row.findViewById<TextView>(R.id.txvAliasPrincipal).text = Alias
        row.findViewById<TextView>(R.id.txvPrincipalCards).typeface = font
        row.findViewById<TextView>(R.id.txvPrincipalCards).text = oTarjetData.tarjeta
        row.findViewById<TextView>(R.id.txvNumberCard).typeface = font

        row.findViewById<TextView>(R.id.txvShopping).text = Alias
        row.findViewById<TextView>(R.id.txvShopping).typeface = font

        val imgUses = row.findViewById<ImageView>(R.id.imgLeft)
        // The cast requires the adapter's context to be a PrincipalActivity. The label sent
        // prefers producto, then alias, then an empty string, and always uses the fixed action
        // "Use".
        row.findViewById<ImageView>(R.id.imgWhere).setOnClickListener {
            (context as PrincipalActivity).messageResponse((oTarjetData.producto
                    ?: oTarjetData.alias ?: ""), "Use", oTarjetData.tarjeta!!)
        }
        // The first 8 digits of the card number select the card image
        val cardType = oTarjetData.tarjeta!!.substring(0, 8)
        // A null status is passed on as an empty string. The substring above throws if the card
        // number has fewer than 8 characters.
        val cardActivated: String = oTarjetData.estatusOnOff ?: ""
        // ConstantsUtil.getImageCard maps the prefix and status to the drawable resource that is
        // set as the left image.
        imgUses.setImageDrawable(ac.resources.getDrawable(ConstantsUtil.getImageCard(cardType, cardActivated)))

        return row
    }
}
