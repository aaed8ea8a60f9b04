/*
 * Closes the progress dialog. On an HTTP success it sets the shared flag and passes it to the
 * callback; otherwise it shows an error alert.
 */
package com.selvoto.android.ui.fragments

import android.app.ProgressDialog
import android.support.v4.app.FragmentActivity
import com.selvoto.android.utils.MessageUtil
import com.selvoto.services.models.responses.EditarTarjetaResponseEnvelope
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActualizaTarjetasCallback(
    private val dialog: ProgressDialog,
    private val aActivity: FragmentActivity,
    private val fragment: PrincipalMyCardsFragment,
    private val identificador: String,
    private val actualizado: Ref.BooleanRef,
    private val callback: (Boolean) -> Unit
): Callback<EditarTarjetaResponseEnvelope>{
    /**
     * Only a successful response reaches the callback, so a rejected update ends the chain at the
     * alert.
     */
    override fun onResponse(call: Call<EditarTarjetaResponseEnvelope>?, response: Response<EditarTarjetaResponseEnvelope>?) {
        if (dialog.isShowing)
            dialog.dismiss()

        if (response!!.isSuccessful) {
            actualizado.element = true
            callback(actualizado.element)
        } else
            MessageUtil.message("", "Fallo al actualizar tarjeta", "OK", aActivity)
    }

    /**
     * Transport errors add the exception text to the alert and never invoke the callback.
     */
    override fun onFailure(call: Call<EditarTarjetaResponseEnvelope>?, e: Throwable?) {
        if (dialog.isShowing)
            dialog.dismiss()

        MessageUtil.message("", "Fallo al actualizar tarjeta ${e!!.message}", "OK", aActivity)
    }
}
