/*
 * On a tap it checks connectivity, shows a progress dialog and sends an envelope. The envelope has
 * a header with the app's fixed service identification and a body with the registration data read
 * from TermsActivity. RegistrarUsuarioCallback receives the dialog together with this listener and
 * the activity; nothing here closes the dialog.
 */
package com.selvoto.android.ui.activities

import android.app.ProgressDialog
import android.view.View
import com.selvoto.android.utils.ConstantsUtil
import com.selvoto.android.utils.MessageUtil
import com.selvoto.services.SelvoToInvoker
import com.selvoto.services.models.body.RegistrarUsuarioBody
import com.selvoto.services.models.commons.Identificacion
import com.selvoto.services.models.commons.SelvoToHeader
import com.selvoto.services.models.envelopes.RegistrarUsuarioEnvelope
import com.selvoto.services.models.requests.RegistrarUsuarioRequest

/**
 * Accepting the terms registers the user with the data the registration screens gathered; the
 * callback then adds the user's cards.
 */
class SetActionsListener(val activity: TermsActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!ConstantsUtil.isNetworkConnected(activity)) {
            MessageUtil.message("", "Por favor revisa tu conexión a internet", "OK", activity)
            // Without a network nothing is sent and no dialog appears.
            return
        }
        val dialog = ProgressDialog(activity)
        // Because the dialog is not cancelable, Back cannot dismiss it while the request runs.
        dialog.setCancelable(false)
        dialog.setMessage("Registrando usuario ...")
        dialog.show()

        // The header identifies the app with constants, not with the user's own credentials.
        val identificacion = Identificacion()
        identificacion.usuario = ConstantsUtil.usuarioSV
        identificacion.password = ConstantsUtil.passwordSV
        identificacion.solicitante = ConstantsUtil.solicitanteSV
        val header = SelvoToHeader()
        header.identificacion = identificacion

        val request = RegistrarUsuarioRequest()
        request.correo = activity.correo
        // The password goes out only as the result of encryptPass, never as typed.
        request.autentificacion = ConstantsUtil.encryptPass(activity.contra!!)
        request.nombre = activity.nombre
        request.apellidoPaterno = activity.apellidoP
        request.apellidoMaterno = activity.apellidoM
        request.genero = activity.genero
        request.fechaNacimiento = activity.fechaNac
        request.entidadFederativa = activity.estado
        request.recibirInformacion = activity.informacion
        request.recibirPromociones = activity.promociones
        request.telefono = activity.telefono
        // A fixed platform tag sent with every registration.
        request.sistemaOperativo = "Android"
        val body = RegistrarUsuarioBody()
        body.registrarUsuarioRequest = request

        val envelope = RegistrarUsuarioEnvelope()
        envelope.aSoapenvHeader = header
        envelope.bSoapenvBody = body
        SelvoToInvoker.selvoToApi.registrarUsuario(envelope).enqueue(RegistrarUsuarioCallback(this, dialog, activity))
    }
}
