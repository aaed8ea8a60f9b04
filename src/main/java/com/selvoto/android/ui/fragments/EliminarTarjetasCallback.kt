/*
 * Handles the server reply to a card-removal request. It closes the progress dialog and alerts on
 * an HTTP error, then prunes the fragment's card list and continues the chain.
 */
package com.selvoto.android.ui.fragments

import android.app.ProgressDialog
import android.support.v4.app.FragmentActivity
import com.selvoto.android.utils.MessageUtil
import com.selvoto.services.models.commons.Tarjeta
import com.selvoto.services.models.responses.EliminarTarjetaResponseEnvelope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EliminarTarjetasCallback(
    private val dialog: ProgressDialog,
    private val fragment: PrincipalMyCardsFragment,
    private val aActivity: FragmentActivity,
    private val identificador: String,
    private val callback: (Boolean) -> Unit,
    private val actualizado: Boolean
): Callback<EliminarTarjetaResponseEnvelope>{
    override fun onResponse(call: Call<EliminarTarjetaResponseEnvelope>?, response: Response<EliminarTarjetaResponseEnvelope>?) {
        if (dialog.isShowing)
            dialog.dismiss()

        // An error response only adds an alert. Cards whose estatus is "0" are still removed
        // locally, and the callback still runs with the flag value fixed at construction.
        if (!response!!.isSuccessful)
            MessageUtil.message("", "Fallo al eliminar tarjeta", "OK", aActivity)

        fragment.lstTarjetas = fragment.lstTarjetas!!.filter { it.estatus != "0"} as ArrayList<Tarjeta>
        callback(actualizado)

    }

    /**
     * A transport failure neither prunes the list nor calls the callback.
     */
    override fun onFailure(call: Call<EliminarTarjetaResponseEnvelope>?, e: Throwable?) {
        if (dialog.isShowing)
            dialog.dismiss()

        MessageUtil.message("", "Fallo al elimiar tarjeta ${e!!.message}", "OK", aActivity)
    }
}
