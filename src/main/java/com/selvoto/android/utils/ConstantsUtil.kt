/*
 * Gathers app-wide constants and small helpers: service identities, the list of states with
 * converters between names and numbers, the card image choice, amount formatting, password
 * hashing, a network check and the status-bar colour. All members are stateless except passwordSV,
 * which is computed once when the companion initialises.
 */
package com.selvoto.android.utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.support.v4.content.ContextCompat
import com.selvoto.android.R
import java.math.BigInteger
import java.security.MessageDigest
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class ConstantsUtil {

    companion object {

        /** Request code of the intro screen, and the result code it answers with. */
        const val RESULT_INTRO_UTIL = 3

        /** The app's identity in the SOAP header of the vouchers services (AppVouchers, Tarjeta). */
        const val usuarioSV = "appandroid"
        const val passSV = "AppAndroid2019"
        /**
         * Hashed with encryptPass, the same digest CallServiceUtil applies to user passwords.
         */
        val passwordSV: String = encryptPass(passSV)
        const val solicitanteSV = "APPANDROID"

        /** The app's identity in the SOAP header of the CMS service. */
        const val usuarioSVcms = "appandroidcms"
        const val passSVcms = "AppAndroidCms2019"
        const val solicitanteSVcms = "APPANDROID"

        /** BIN of the fuel cards. */
        private const val BIN_FUEL = "50622101"

        /** The federal entities, numbered from 1 in this order. */
        val states = arrayOf(
            "Aguascalientes", "Baja California", "Baja California Sur", "Campeche", "Coahuila",
            "Colima", "Chiapas", "Chihuahua", "Ciudad de México", "Durango", "Guanajuato",
            "Guerrero", "Hidalgo", "Jalisco", "Estado de México", "Michoacán", "Morelos", "Nayarit",
            "Nuevo León", "Oaxaca", "Puebla", "Querétaro", "Quintana Roo", "San Luis Potosí",
            "Sinaloa", "Sonora", "Tabasco", "Tamaulipas", "Tlaxcala", "Veracruz", "Yucatán",
            "Zacatecas"
        )

        /** Tints the status bar with the app's colour. */
        fun colorBar(activity: Activity) {
            activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.status_bar)
        }

        fun isNetworkConnected(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Returns false both when there is no active network and when the active one is not
            // connected.
            return manager.activeNetworkInfo?.isConnected == true
        }

        /** A password as the services store it: its SHA-256 digest in hexadecimal. */
        fun encryptPass(pass: String): String {
            val digest = MessageDigest.getInstance("SHA-256").digest(pass.toByteArray(Charsets.UTF_8))
            // A signum of 1 makes BigInteger read the digest as positive. %064x pads with leading
            // zeros, so the text is always 64 characters long.
            return String.format("%064x", BigInteger(1, digest))
        }

        /** The name of a state from its number, "1" to "32". */
        fun getStringState(number: String): String = states[number.toInt() - 1]

        /** The number of a state from its name; "0" for a name that is not a state. */
        fun getNumberState(name: String): String = (states.indexOf(name) + 1).toString()

        /** The image of a card: by its first eight digits, and off when its status is "A". */
        fun getImageCard(bin: String, estatus: String): Int = when {
            // The status is checked first, so a fuel card that is off shows the off image.
            estatus == "A" -> R.drawable.card_off
            bin == BIN_FUEL -> R.drawable.card_fuel
            else -> R.drawable.card
        }

        /** An amount as shown: thousands separated by commas and two decimals, "1234.5" gives "1,234.50". */
        fun format(amount: String): String =
            DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.US)).format(amount.toDouble())
    }
}
