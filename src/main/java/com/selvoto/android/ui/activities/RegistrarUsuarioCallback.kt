/*
 * Handles the reply to the user-registration call. If the HTTP response succeeds and its error
 * code is "0", it logs success and passes the returned identifier, with the still-showing progress
 * dialog, to owner.activity.AgregaTarjetas to continue. Every other outcome ends the same way: it
 * dismisses the dialog, shows a message in aActivity and logs a "FAILED" event under
 * owner.activity.eventName. Those outcomes are a non-"0" code, a non-2xx status, an exception
 * while reading the body, and a transport failure.
 */
package com.selvoto.android.ui.activities

import android.app.ProgressDialog

import com.selvoto.android.utils.MessageUtil
import com.selvoto.services.models.responses.RegistrarUsuarioResponseEnvelope

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegistrarUsuarioCallback(private val owner: SetActionsListener, private val dialog: ProgressDialog, private val aActivity: TermsActivity) : Callback<RegistrarUsuarioResponseEnvelope> {

    override fun onResponse(call: Call<RegistrarUsuarioResponseEnvelope>?,
                            response: Response<RegistrarUsuarioResponseEnvelope>?) {
        // Each !! below throws a NullPointerException when part of the body is missing, and the
        // catch turns that into the same dismiss-and-report path as a server error.
        try {
            if (response!!.isSuccessful) {
                if (response.body()!!.body!!.registrarUsuarioResponse!!.responseError!!.codigo == "0") {
                    MessageUtil.setFabricMessage(owner.activity.eventName, "SUCCESSFUL", "Registro de usuario satisfactorio")
                    val identificador = response.body()!!.body!!.registrarUsuarioResponse!!.identificador
                    // The dialog stays open here because AgregaTarjetas dismisses it when the card
                    // call finishes.
                    owner.activity.AgregaTarjetas(identificador!!, dialog)
                } else {
                    if (dialog.isShowing) dialog.dismiss()
                    MessageUtil.message("", response.body()!!.body!!.registrarUsuarioResponse!!.responseError!!.mensaje!!, "OK", aActivity)
                    MessageUtil.setFabricMessage(owner.activity.eventName, "FAILED", response.body()!!.body!!.registrarUsuarioResponse!!.responseError!!.mensaje!!)
                }
            } else {
                if (dialog.isShowing) dialog.dismiss()
                MessageUtil.message("", "Error al dar de alta al usuario el registro no fue satisfactorio", "OK", aActivity)

                MessageUtil.setFabricMessage(owner.activity.eventName, "FAILED", "Error al dar de alta al usuario el registro no fue satisfactorio")
            }
        } catch (ex: Exception) {
            if (dialog.isShowing) dialog.dismiss()
            // Prefixing a fixed label keeps the message readable even when ex.message is null,
            // which concatenates as "null".
            val message = "Excepción Alta Usuario " + ex.message
            MessageUtil.message("", message, "OK", aActivity)
            MessageUtil.setFabricMessage(owner.activity.eventName, "FAILED", message)
        }

    }

    /**
     * Runs when no HTTP response exists at all, such as a network or conversion failure.
     */
    override fun onFailure(call: Call<RegistrarUsuarioResponseEnvelope>?, t: Throwable?) {
        if (dialog.isShowing) dialog.dismiss()
        val message = "Excepción Alta Usuario " + t!!.message
        MessageUtil.message("", message, "OK", aActivity)
        MessageUtil.setFabricMessage(owner.activity.eventName, "FAILED", message)
    }
}
