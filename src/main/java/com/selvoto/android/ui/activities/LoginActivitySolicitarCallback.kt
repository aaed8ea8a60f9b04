/*
 * Receives the result of the recovery-email request sent by LoginActivitySetActionClickListener,
 * and first dismisses the progress dialog in every case. A service code of "0" confirms the email
 * was sent, then clears the password field and both error hints. Any other code shows the
 * service's message and also clears the email field. An HTTP error or a transport failure shows a
 * generic error.
 */
package com.selvoto.android.ui.activities

import android.app.ProgressDialog
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.selvoto.android.R
import com.selvoto.android.utils.MessageUtil
import com.selvoto.services.models.responses.SolicitarAutentificacionResponseEnvelope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivitySolicitarCallback internal constructor(private val listener: LoginActivitySetActionClickListener, private val dialog: ProgressDialog, private val aActivity: LoginActivity) : Callback<SolicitarAutentificacionResponseEnvelope?> {
    override fun onResponse(call: Call<SolicitarAutentificacionResponseEnvelope?>?, response: Response<SolicitarAutentificacionResponseEnvelope?>?) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        if (response!!.isSuccessful) {
            val mFull = response.body()
            // Every step from body to codigo uses !!, so a missing body or error block throws
            // NullPointerException instead of reaching the else branch.
            if (mFull!!.body!!.solicitarAutentificacionResponse!!.responseError!!.codigo == "0") {
                // The address is read from the field when the response arrives, not when the
                // request was sent.
                MessageUtil.message("", "Te hemos enviado un correo a " + listener.activity.findViewById<EditText>(R.id.txtUser).text.toString() + " para recuperar tu contraseña", "OK", aActivity)

                listener.activity.findViewById<LinearLayout>(R.id.lnWrongUser).visibility = View.GONE

                listener.activity.findViewById<EditText>(R.id.txtPasswordLogin).setText("")

                listener.activity.findViewById<LinearLayout>(R.id.lnWrongPasswordLogin).visibility = View.GONE
            } else {
                // The service's mensaje is shown verbatim; a null mensaje throws.
                MessageUtil.message("", mFull.body!!.solicitarAutentificacionResponse!!.responseError!!.mensaje!!, "OK", aActivity)

                listener.activity.findViewById<EditText>(R.id.txtUser).setText("")

                listener.activity.findViewById<LinearLayout>(R.id.lnWrongUser).visibility = View.GONE

                listener.activity.findViewById<EditText>(R.id.txtPasswordLogin).setText("")

                listener.activity.findViewById<LinearLayout>(R.id.lnWrongPasswordLogin).visibility = View.GONE
            }
        } else
            MessageUtil.message("", "Error al validar los datos", "OK", aActivity)
    }

    /**
     * Network errors arrive here; the dialog is dismissed first, as in onResponse, and the
     * throwable's message is appended to the alert.
     */
    override fun onFailure(call: Call<SolicitarAutentificacionResponseEnvelope?>?, t: Throwable?) {
        if (dialog.isShowing)
            dialog.dismiss()
        MessageUtil.message("Login", "Error en login " + t!!.message, "OK", aActivity)
    }

}
