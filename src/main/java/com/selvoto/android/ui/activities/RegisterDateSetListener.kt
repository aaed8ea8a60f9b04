/*
 * Writes the date picked in the dialog into the given Calendar and shows it as dd/MM/yyyy in the
 * registration birth date field.
 */
package com.selvoto.android.ui.activities

import android.app.DatePickerDialog
import android.widget.DatePicker

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class RegisterDateSetListener(private val cal: Calendar): DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, monthOfYear)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        val myFormat = "dd/MM/yyyy"
        // Locale.US keeps the digits and separators fixed whatever the device locale.
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        RegisterActivity.txtFechaNacimiento!!.setText(sdf.format(cal.time))
    }
}
