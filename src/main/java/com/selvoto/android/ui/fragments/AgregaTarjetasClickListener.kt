/*
 * Starts the add-card flow on click. Each step runs only from the previous step's completion
 * callback, so adding, updating, removing and reloading cards happen strictly in that order.
 */
package com.selvoto.android.ui.fragments

import android.view.View
import com.selvoto.android.utils.MessageUtil

class AgregaTarjetasClickListener(
    private val fragment: PrincipalMyCardsFragment
): View.OnClickListener{
    override fun onClick(v: View?) {
        fragment.AgregaTarjetas(fragment.identificador) {
            // A false result from adding stops the whole chain without any message.
            if (it) {
                fragment.actualizaTarjetas(fragment.identificador) {
                    fragment.eliminarTarjetas(fragment.identificador) {
                        try {
                            fragment.getTarjetas()
                        }
                        catch (e: Exception) {
                            MessageUtil.message("", "Hubo un problema al agregar la tarjeta favor de volver a intentar o volver a ingresar", "OK", fragment.activity!!)
                        }
                    }
                }
            }
        }
    }
}
