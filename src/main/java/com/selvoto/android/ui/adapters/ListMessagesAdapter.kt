/*
 * Builds one inbox row per NotificacionModel, showing title, subtitle, a hidden content view and
 * the day-month-year of dateBegin, and marks read messages by switching the title from bold to
 * condensed. Read state lives in the readMail list, which loadArray rebuilds from
 * SharedPreferences on every getView and every row click, and which saveArray writes back after a
 * click adds or updates an entry. Clicking the check area toggles two images and reports the
 * position to PrincipalActivity. Clicking the row shows the message through PrincipalActivity and
 * then records it as read.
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
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.sivaleservices.models.commons.NotificacionModel
import com.selvoto.android.R
import com.selvoto.android.ui.activities.PrincipalActivity

/**
 * The -1 resource id is passed to ArrayAdapter because getView inflates its own layout and never
 * relies on the default one.
 */
class ListMessagesAdapter(var mContext: Activity, var arrValues: ArrayList<NotificacionModel>) : ArrayAdapter<NotificacionModel>(mContext, -1, arrValues) {
    private var UniCn: Typeface? = null
    private var UniBold: Typeface? = null
    private var UniL: Typeface? = null

    /**
     * Stored identifiers of read messages. It is null until loadArray runs, so the `!!` uses below
     * depend on loadArray running first.
     */
    private var readMail: MutableList<String>? = null
    private val arrayName = "mensajesBuzon"

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The three fonts are reloaded from assets for every row that is drawn.
        UniCn = Typeface.createFromAsset(mContext.assets, "font/UniversCn.otf")
        UniBold = Typeface.createFromAsset(mContext.assets, "font/UniversBold.otf")
        UniL = Typeface.createFromAsset(mContext.assets, "font/UniversL.otf")

        //Cargamos lista de mensajes leídos / no leídos
        loadArray()

        val mImageHolder: TextView
        val mContent: TextView

        val mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A new row is inflated on each call and convertView is ignored, so no state carries over
        // between rows.
        val mView = mInflater.inflate(R.layout.adapter_listmessagesadapter, parent, false)

        mImageHolder = mView.findViewById<TextView>(R.id.txvAdapterMessageTitle)
        mImageHolder.text = arrValues[position].nombre
        mImageHolder.typeface = UniBold

        var descripcion = mView.findViewById<TextView>(R.id.adapterMessageSubtitle)
        descripcion.text = arrValues[position].descripcion
        descripcion.typeface = UniCn
        

        mContent = mView.findViewById(R.id.txvAdapterMessageContent)
        // The content view gets the same descripcion as the subtitle but stays hidden.
        mContent.text = arrValues[position].descripcion
        mContent.typeface = UniCn
        mContent.visibility = View.GONE

        //Format fecha
        val tvAdapterMessageTime = mView.findViewById<TextView>(R.id.txvAdapterMessageTime)
        // This reads characters 0-3 as the year, 5-6 as the month and 8-9 as the day, so a value
        // shaped yyyy-MM-dd is shown as dd-MM-yyyy. A null or shorter dateBegin throws.
        val year = arrValues[position].dateBegin!!.substring(0, 4)
        val month = arrValues[position].dateBegin!!.substring(5, 7)
        val day = arrValues[position].dateBegin!!.substring(8, 10)
        tvAdapterMessageTime.text = "$day-$month-$year"
        tvAdapterMessageTime.typeface = UniL

        var imgAdapterReadOn: ImageView
        var imgAdapterReadOff: ImageView
        var rlAdapterMessageRead: RelativeLayout

        imgAdapterReadOn = mView.findViewById(R.id.imgAdapterMessageReadOn)
        imgAdapterReadOff = mView.findViewById(R.id.imgAdapterMessageReadOff)

        rlAdapterMessageRead = mView.findViewById(R.id.rlAdapterMessageRead)

        //Indica si el mensaje ya fue leído o no
        for (s in 0 until arrValues.size) {
            // The title keeps its bold face, meaning unread, unless a stored entry equals this
            // identifier. An identifier of 10 characters or fewer counts as read on any match. A
            // longer one counts as read only if its eighth space-separated token is not "no".
            for (v in readMail!!.indices) {
                if (arrValues[position].identificador == readMail!![v]) {
                    val nombreCompleto =  arrValues[position].identificador
                    if (nombreCompleto!!.length > 10){
                        // Index 7 needs at least eight space-separated tokens. For example, "a b c
                        // d e f g no" gives letra[7] = "no".
                        var  letra = Regex(" ").split( arrValues[position].identificador!!, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (letra[7] == "no"){
                            continue
                        } else {
                            mImageHolder.typeface = UniCn
                            break
                        }
                    } else {
                        mImageHolder.typeface = UniCn
                        break
                    }
                }
            }
        }

        //Click sobre la opción de check NO LEIDO
        rlAdapterMessageRead.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // isShown decides which of the two images is currently visible. The checked set in
                // PrincipalActivity changes only when one of them is shown.
                if (imgAdapterReadOff.isShown) {
                    imgAdapterReadOn.visibility = View.VISIBLE
                    imgAdapterReadOff.visibility = View.GONE
                    (context as PrincipalActivity).addCheckedMail(position)

                } else if (imgAdapterReadOn.isShown) {
                    imgAdapterReadOn.visibility = View.GONE
                    imgAdapterReadOff.visibility = View.VISIBLE
                    (context as PrincipalActivity).removeCheckedMail(position)
                }
            }
        })

        val mAdapterRow: RelativeLayout = mView.findViewById(R.id.rlAdapterMessage)
        mAdapterRow.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (context is PrincipalActivity) {
                    //Cargamos lista de mensajes leídos / no leídos
                    loadArray()

                    //Accedemos al mensaje seleccionado para mostrarlo
                    val s = context as PrincipalActivity
                    s.displaySelectedMail(arrValues[position])

                    //Se guarda el ID del mensaje para establecerlo como LEIDO y cambiarlo de vista y del array
                    var j = -1
                    // k stays true when no stored entry matches, or when the match is a long
                    // identifier whose eighth token is "no". In that second case j keeps that
                    // entry's index. A match of any other kind sets k to false, and then nothing
                    // is saved.
                    var k = true
                    var i = 0
                    val size = readMail!!.size
                    while (i < size) {
                        if (readMail!![i] == arrValues[position].identificador) {

                            val nombreCompleto =  arrValues[position].identificador
                            if (nombreCompleto!!.length > 10){
                                var  letra = Regex(" ").split( arrValues[position].identificador!!, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                                if (letra[7] == "no"){
                                    j = i
                                    break
                                }
                            }
                            k = false
                        }
                        i++
                    }

                    // If the message was never stored, its identifier is appended and persisted.
                    if (k && j == -1) {
                        //Identificador
                        readMail!!.add(arrValues[position].identificador!!)
                        saveArray()
                    } else if (k && j != -1) {

                        //Actualizar mensaje NO LEIDO por LEIDO
                        val identificador = arrValues[position].identificador
                        // The last space-separated token is swapped for "yes", so "a b c d e f g
                        // no" becomes "a b c d e f g yes", stored at the same index j.
                        val array = identificador!!.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        var identificadorFinal = ""
                        for (h in 0 until array.size - 1) {
                            identificadorFinal = identificadorFinal + array[h] + " "
                        }
                        identificadorFinal = identificadorFinal + "yes"

                        //Descartamos el anterior
                        readMail!!.removeAt(j)
                        //Introducimos el actualizado
                        readMail!!.add(j, identificadorFinal)
                        saveArray()
                    }
                }
            }
        })

        return mView
    }

    //Guardamos array con los ID de los mensajes que ya fueron leídos
    fun saveArray(): Boolean {
        // The size key and one key per index are written, and commit runs synchronously and
        // returns whether the write succeeded. Keys past the new size stay behind, but loadArray
        // reads only up to the stored size.
        val sharedPrefs = context.getSharedPreferences("preferencename", Activity.MODE_PRIVATE) /// 0 - for private mode
        val editor = sharedPrefs.edit()

        editor.putInt(arrayName + "_size", readMail!!.size)
        for (i in 0 until readMail!!.size)
            editor.putString(arrayName + "_" + i, readMail!![i])
        return editor.commit()
    }

    //Cargamos el array con los ID de los mensajes que ya fueron leídos
    fun loadArray() {
        val sharedPrefs = context.getSharedPreferences("preferencename", Activity.MODE_PRIVATE)
        val size = sharedPrefs.getInt(arrayName + "_size", 0)

        // A fresh list replaces the previous one, so earlier in-memory changes count only if
        // saveArray already persisted them. A missing index key makes the `!!` throw.
        readMail = ArrayList<String>()
        for (i in 0 until size) {
            readMail!!.add(sharedPrefs.getString(arrayName + "_" + i, null)!!)
        }
    }


}
