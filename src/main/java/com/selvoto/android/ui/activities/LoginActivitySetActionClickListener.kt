/*
 * Handles the password-recovery action on the login screen by sending the entered email to the
 * service through SelvoToInvoker. An empty or invalid email shows an alert and the wrong-user
 * hint, then stops. Otherwise a progress dialog is shown and a request envelope is built from
 * fixed service credentials plus the email. The call is then enqueued with
 * LoginActivitySolicitarCallback, which dismisses the dialog and reports the result.
 */
package com.selvoto.android.ui.activities

import android.app.ProgressDialog
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.selvoto.android.R
import com.selvoto.android.utils.ConstantsUtil
import com.selvoto.android.utils.MessageUtil
import com.selvoto.services.SelvoToInvoker
import com.selvoto.services.models.body.SolicitarAutentificacionBody
import com.selvoto.services.models.commons.Identificacion
import com.selvoto.services.models.commons.SelvoToHeader
import com.selvoto.services.models.envelopes.SolicitarAutentificacionEnvelope
import com.selvoto.services.models.requests.SolicitarAutentificacionRequest
import com.selvoto.services.models.responses.SolicitarAutentificacionResponseEnvelope
import retrofit2.Call

internal class LoginActivitySetActionClickListener(val activity: LoginActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The empty check short-circuits, so validateEmail only sees non-empty text; either
        // failure returns before any dialog or network call.
        if (activity.findViewById<EditText>(R.id.txtUser).text.toString().isEmpty() || !activity.validateEmail(activity.findViewById<EditText>(R.id.txtUser).text.toString())) {
            MessageUtil.message("Alerta", "El campo correo debe estar lleno para poder utilizar esta opción", "OK", activity)

            activity.findViewById<LinearLayout>(R.id.lnWrongUser).visibility = View.VISIBLE
            (activity.findViewById<TextView>(R.id.txtWrongUser)).text = "Campo obligatorio"
            return
        }

        val oEnvelope = SolicitarAutentificacionEnvelope()
        val oHeader = SelvoToHeader()
        val oBody = SolicitarAutentificacionBody()
        val oFullRequest = SolicitarAutentificacionRequest()
        val oIdentificacion = Identificacion()
        val loadingDialog = ProgressDialog(activity)
        var oCall: Call<SolicitarAutentificacionResponseEnvelope?>

        // Not cancelable, so the user cannot dismiss it; only LoginActivitySolicitarCallback
        // dismisses it, on response or failure.
        loadingDialog.setCancelable(false)
        loadingDialog.setMessage("Validando datos ...")
        loadingDialog.isIndeterminate
        loadingDialog.show()

        // The service credentials come from ConstantsUtil; only the email comes from the form.
        oIdentificacion.usuario = ConstantsUtil.usuarioSV
        oIdentificacion.password = ConstantsUtil.passwordSV
        oIdentificacion.solicitante = ConstantsUtil.solicitanteSV

        oHeader.identificacion = oIdentificacion

        oEnvelope.aSoapenvHeader = oHeader

        oFullRequest.correo = activity.findViewById<EditText>(R.id.txtUser).text.toString()
        oBody.solicitarAutentificacionRequest = oFullRequest
        oEnvelope.bSoapenvBody = oBody

        oCall = SelvoToInvoker.selvoToApi.solicitarAutentificacion(oEnvelope) as Call<SolicitarAutentificacionResponseEnvelope?>
        // The request runs asynchronously, and Retrofit on Android delivers the callback on the
        // main thread, where it updates views.
        oCall.enqueue(LoginActivitySolicitarCallback(this, loadingDialog, activity))
    }

}
