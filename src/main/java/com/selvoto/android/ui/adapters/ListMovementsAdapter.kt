/*
 * Fills a list of MovementModel rows, each showing a date, a dollar-prefixed amount and the
 * direction text in a condensed font. Clicking a row hands its movement to
 * PrincipalActivity.displayMovement when the context is that activity. The date is parsed as
 * dd-MM-yyyy and shown as dd/MM/yyyy. If parsing fails, the raw string is shown instead.
 */
package com.selvoto.android.ui.adapters

import android.content.Context
import android.graphics.Typeface
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.TextView

import com.selvoto.android.R
import com.selvoto.android.models.MovementModel
import com.selvoto.android.ui.activities.PrincipalActivity

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ListMovementsAdapter(var mContext: Context, var lstMovements: List<MovementModel>) : ArrayAdapter<MovementModel>(mContext, -1, lstMovements) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val context = context
        // The font is loaded from assets again for every row, and a new view is inflated each time
        // without using convertView.
        val face = Typeface.createFromAsset(context.assets, "font/UniversCn.otf")

        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val mView = mInflater.inflate(R.layout.adapter_listmovementsadapter, parent, false)

        val tvDate = mView.findViewById<TextView>(R.id.txvDate)
        tvDate.typeface = face
        tvDate.text = getFechaDDMMYYSlash(lstMovements[position].application)
        val tvAmount = mView.findViewById<TextView>(R.id.txvAmount)
        tvAmount.typeface = face
        // The amount is concatenated as is after "$", with no number formatting.
        tvAmount.text = "$" + lstMovements[position].amount
        val tvCommerce = mView.findViewById<TextView>(R.id.txvCommerce)
        tvCommerce.typeface = face
        tvCommerce.text = lstMovements[position].direction

        val mAdapterRow = mView.findViewById<RelativeLayout>(R.id.rlMovementL)

        mAdapterRow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mContext is PrincipalActivity) {
                    val s = mContext as PrincipalActivity
                    s.displayMovement(lstMovements[position])
                }
            }
        })

        return mView
    }

    /**
     * This reads the string as epoch milliseconds. A non-numeric value makes toLong throw
     * NumberFormatException.
     */
    fun getFechaDDMMYY(date: String): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date.toLong()
        val fechaFormateada = DateFormat.format("dd/MM/yyyy", calendar).toString()

        return fechaFormateada
    }

    private fun getFechaDDMMYYSlash(fecha: String?): String? {
        val fechaBD = fecha

        try {
            val myCal = Calendar.getInstance()

            // Any parse failure, including a null fecha, lands in the catch, and the method then
            // returns the original value, which may be null.
            val date = SimpleDateFormat("dd-MM-yyyy", Locale("es_ES")).parse(fecha)
            myCal.setTime(date)

            // This formatter uses the device's default locale.
            val fechaCompleta = SimpleDateFormat("dd/MM/yyyy").format(myCal.getTime())
            return fechaCompleta

        } catch (e: Exception) {

        }
        return fechaBD
    }
}
