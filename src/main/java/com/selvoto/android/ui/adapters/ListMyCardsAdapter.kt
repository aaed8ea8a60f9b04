/*
 * Shows each card of a Tarjeta list as a row with its alias, last four digits and row position,
 * and opens an options dialog when a row is tapped. getView fills each row from the entry whose
 * number equals cardNumer, which must be set first. Any error leaves that row unfilled. doEditarT
 * finds the tapped row's index, opens the options dialog kept in alertDialog1, and either edits
 * the alias in a nested dialog or hands deletion to ListMyCardsAdapterDoEditarT2. Each change
 * updates lstCards, sets modif on PrincipalActivity and passes the list to the fragment's
 * ActualizaListadoTarjetas.
 */
package com.selvoto.android.ui.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.selvoto.android.R
import com.selvoto.android.ui.activities.PrincipalActivity
import com.selvoto.android.ui.fragments.PrincipalMyCardsFragment
import com.selvoto.services.models.commons.Tarjeta

import kotlin.jvm.internal.Ref

class ListMyCardsAdapter(var aActivity: Activity, lstTarjetas: ArrayList<Tarjeta>, val identificador: String, var parent:PrincipalMyCardsFragment):ArrayAdapter<Tarjeta> (aActivity, -1, lstTarjetas) {
    internal var alertDialog1: AlertDialog? = null
    internal var lstCards: ArrayList<Tarjeta>? = ArrayList<Tarjeta>()
    lateinit var cardNumer:String
    init{
        // Replaces the empty initial list with the same list passed to ArrayAdapter, so changes to
        // its entries are seen by both.
        this.lstCards = lstTarjetas
    }
    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val context = context
        // Both fonts are loaded from assets on every call, and a new row is inflated every time
        // because convertView is not reused.
        val font = Typeface.createFromAsset(context.assets, "font/UniversCn.otf")
        val fontBold = Typeface.createFromAsset(context.assets, "font/UniversBold.otf")
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rowView = inflater.inflate(R.layout.adapter_listmycarddapter, parent, false)
        try {

            val txvAlia = rowView.findViewById<TextView>(R.id.txvAlias)
            val txvNumber = rowView.findViewById<TextView>(R.id.txvAcards)
            val txvId = rowView.findViewById<TextView>(R.id.txvNum)

            txvAlia.typeface = font
            txvNumber.typeface = font
            txvId.typeface = font

            // The row's card is chosen by cardNumer, not by position. If no entry matches, or
            // cardNumer is unset, the exception is swallowed below and the row stays blank.
            val card:Tarjeta = lstCards!!.find { it.tarjeta == cardNumer }!!

            var alia:String;
            try{
                // Fallback order is alias, then producto, then a placeholder. For example, a null
                // alias and an empty producto at position 2 give "Alias 2".
                if(card.alias != null && card.alias !=""){
                    alia = card.alias!!
                }
                else if(card.producto != null && card.producto !=""){
                    alia = card.producto!!
                }
                else{
                    alia = "Alias $position"
                }
            }catch (e:Exception){
                alia = "Alias $position"
            }

            txvAlia.text=alia
            txvId.text = position.toString()

            var cardNumber = card.tarjeta!!
            // Keeps the last four characters, so "12345678" is shown as "*5678". A number shorter
            // than four characters throws and leaves the row unfilled.
            cardNumber = cardNumber.substring(cardNumber.length - 4)

            txvNumber.text="*$cardNumber"

            rowView.findViewById<LinearLayout>(R.id.lnDoEdit).setOnClickListener { view -> doEditarT(view,fontBold,font) }
        }catch (e:Exception) {
        }
        return rowView
    }

    @SuppressLint("InflateParams")
    private fun doEditarT(vi: View, fontBold:Typeface, font:Typeface) {

        val main =  vi.parent as RelativeLayout
        val linearP = main.parent as LinearLayout

        // The row's place among its LinearLayout siblings is the index into lstCards, so the child
        // order must match the list order. The third row gives index 2, and an unmatched row falls
        // back to 0.
        var selectedIndex = 0;
        for(x in 0..linearP.childCount -1){
            if(linearP.getChildAt(x) == main){
                selectedIndex = x;
                break;
            }
        }

        val alertDialogBuilder = AlertDialog.Builder(aActivity)
        val inflater = aActivity.layoutInflater
        val promptsView = inflater.inflate(R.layout.alert_edit_deleter_card, null)


        // Compartida con los listeners de edición y borrado
        val tarjetaRef = Ref.ObjectRef<Tarjeta>()
        // An index past the end of lstCards ends the method before any dialog is built.
        try {
            tarjetaRef.element = lstCards!![selectedIndex]
        }catch (e:Exception){
            tarjetaRef.element = Tarjeta()
            return
        }

        val cardNumber = tarjetaRef.element.tarjeta!!
        val cardNumer1= cardNumber.substring(cardNumber.length-4)

        val txtEditarCard = promptsView!!.findViewById<TextView>(R.id.txvEditCard)
        txtEditarCard.typeface= fontBold
        txtEditarCard.setOnClickListener(View.OnClickListener {

            val alertDialogBuilder1 = AlertDialog.Builder(aActivity)
            val inflater1 = aActivity.layoutInflater
            val promptsView = inflater1.inflate(R.layout.alert_edit_card, null)

            val title= promptsView!!.findViewById<TextView>(R.id.txvTitleEditCard)

            title.typeface = fontBold

            val num = promptsView!!.findViewById<TextView>(R.id.txvNumCardEdit)
            num.text = "*$cardNumer1"
            num.typeface = font

            alertDialogBuilder1.setView(promptsView)

            val alertDialog = alertDialogBuilder1.create()

            alertDialog.show();

            val prodEdit = promptsView!!.findViewById<EditText>(R.id.txtAliasEdit)
            prodEdit.typeface = font
            prodEdit.setText(tarjetaRef.element.alias)

            val btnSaveEdit = promptsView!!.findViewById<Button>(R.id.btnSaveEdit)
            btnSaveEdit.typeface = fontBold
            val toast = Toast.makeText(aActivity, "Actualización exitosa", Toast.LENGTH_SHORT)
            btnSaveEdit.setOnClickListener(View.OnClickListener {

                // vi.parent is the tapped row's RelativeLayout, so its alias label is updated
                // directly without redrawing the list.
                val ln = vi.parent as RelativeLayout
                val txtAliasCart = ln.findViewById<TextView>(R.id.txvAlias)

                txtAliasCart.text = prodEdit.text.toString()

                alertDialog.dismiss()
                // alertDialog1 is the options dialog assigned at the end of doEditarT, before
                // either option can be tapped.
                alertDialog1!!.dismiss()
                toast.show()
                tarjetaRef.element.alias =  prodEdit.text.toString()

                // Every entry with the same card number gets the new alias and estatus "2". A
                // confirmed deletion sets "0" instead.
                lstCards!!.forEach{
                    if(it.tarjeta == tarjetaRef.element.tarjeta){
                        it.alias = prodEdit.text.toString()
                        it.estatus = "2"
                    }
                }

                parent.ActualizaListadoTarjetas(lstCards!!)

                (aActivity as PrincipalActivity)?.modif = true
            })

            val btnCancelEdit = promptsView!!.findViewById<Button>(R.id.btnCancelEdit)
            btnCancelEdit.typeface = fontBold
            btnCancelEdit.setOnClickListener(View.OnClickListener {
                alertDialog.dismiss()
                alertDialog1!!.dismiss()
            })
        })

        val delCard=promptsView!!.findViewById<TextView>(R.id.txvDeleteCard)
        delCard.typeface=fontBold

        // With a single card the delete option is hidden, so the last card cannot be removed from
        // this dialog.
        if(lstCards!!.size == 1){
            delCard.visibility =  View.GONE
        }

        // The listener receives tarjetaRef, so it acts on the card selected above.
        delCard.setOnClickListener(ListMyCardsAdapterDoEditarT2(this, fontBold, font, tarjetaRef))

        alertDialogBuilder.setView(promptsView)

        // Kept in a field so the edit dialog's buttons can close it as well.
        alertDialog1 = alertDialogBuilder.create()
        alertDialog1!!.show();
    }
}
