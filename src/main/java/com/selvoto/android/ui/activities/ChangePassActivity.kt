/*
 * Lets a user replace the current password with a new 8-character alphanumeric one and reports the
 * result back to the activity that started it. onCreate reads the identifier, current password,
 * mail and state from the launching Intent. Two TextWatchers strip disallowed characters and set
 * the two entries of activa, and activaCambioPassword enables the button only when both are true.
 * The click handler calls ActivarCuenta, which sends editarUsuario and, on code "0", chains to
 * CambiaAutificacionEstatus. That method sends editarAuntentificacion and, on code "0", finishes
 * with RESULT_OK; the progress dialog opened by the first call is passed along and dismissed on
 * each error path or on the second response.
 */
package com.selvoto.android.ui.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.google.android.gms.analytics.HitBuilders
import com.selvoto.android.R
import com.selvoto.android.services.AnalyticsApplicationService
import com.selvoto.android.utils.ConstantsUtil
import com.selvoto.android.utils.MessageUtil
import com.selvoto.services.SelvoToInvoker
import com.selvoto.services.models.body.EditarAutentificacionBody
import com.selvoto.services.models.body.EditarUsuarioBody
import com.selvoto.services.models.commons.Identificacion
import com.selvoto.services.models.commons.SelvoToHeader
import com.selvoto.services.models.envelopes.EditarAutentificacionEnvelope
import com.selvoto.services.models.envelopes.EditarUsuarioEnvelope
import com.selvoto.services.models.requests.EditarAutentificacionRequest
import com.selvoto.services.models.requests.EditarUsuarioRequest
import com.selvoto.services.models.responses.EditarAutentificacionResponseEnvelope
import com.selvoto.services.models.responses.EditarUsuarioResponseEnvelope

import kotlinx.android.synthetic.main.activity_change_pass.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePassActivity : AppCompatActivity() {

    /**
     * Validity flags: index 0 for the new-password field, index 1 for the confirmation field. They
     * start as null and are read with !!, so both must be set before activaCambioPassword first
     * runs.
     */
    private val activa = arrayOfNulls<Boolean>(2)
    /**
     * Filled from Intent extras in onCreate. actualPass is later dereferenced with !!, so a
     * missing "actualPass" extra throws when the button is pressed. identificador and estado are
     * sent to the service as they are, even if null.
     */
    private var identificador: String? = null
    private var actualPass: String? = null
    private var actualMail: String?=null
    private var estado: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_pass)
        ConstantsUtil.colorBar(this)
        // Must come before the activaCambioPassword call below, which would throw on a null flag.
        activa[0] = false
        activa[1] = false

        val universCnFont = Typeface.createFromAsset(assets, "font/UniversCn.otf")
        val universBoldFont = Typeface.createFromAsset(assets, "font/UniversBold.otf")
        identificador = intent.getStringExtra("identificador")
        actualPass = intent.getStringExtra("actualPass")
        actualMail = intent.getStringExtra("actualMail")
        estado = intent.getStringExtra("estado")


        txvRestorePassword.typeface = universCnFont
        txvRestorePasswordText.typeface = universCnFont
        txtNewPassword.typeface = universCnFont
        txvWrongPassword.typeface = universCnFont
        txtConfirmNewPassword.typeface = universCnFont

        lnWrongConPassword.visibility = View.GONE
        txtWrongConPassword.typeface = universCnFont
        btnChangePass.typeface = universBoldFont

        // Same pale colours and disabled state as the else branch of activaCambioPassword, so the
        // button starts out unusable.
        btnChangePass.setBackgroundColor(Color.rgb(255, 184, 142))
        btnChangePass.setTextColor(Color.rgb(255, 243, 235))
        btnChangePass.isEnabled = false


        activaCambioPassword()
        setAction()

        // The cast needs the app's Application class to be AnalyticsApplicationService; otherwise
        // it throws ClassCastException.
        val application = application as AnalyticsApplicationService
        val defaultTracker = application.defaultTracker
        defaultTracker.setScreenName("Reestablecer Contraseña")
        defaultTracker.send(HitBuilders.ScreenViewBuilder().build())




    }

    /**
     * Called at the end of both afterTextChanged handlers. It enables the button and switches to
     * the stronger orange only when both activa flags are true; otherwise it restores the pale,
     * disabled look.
     */
    fun activaCambioPassword() {
        if (activa[0]!! && activa[1]!!) {
            btnChangePass.setBackgroundColor(Color.rgb(254, 134, 70))
            btnChangePass.setTextColor(Color.rgb(255, 255, 255))
            btnChangePass.isEnabled = true
        } else {
            btnChangePass.setBackgroundColor(Color.rgb(255, 184, 142))
            btnChangePass.setTextColor(Color.rgb(255, 243, 235))
            btnChangePass.isEnabled = false
        }

    }

    private fun setAction() {
        txvRestorePasswordText.setOnClickListener {

            val intentAvisoActivity = Intent(this, AvisoActivity::class.java)
            // Starts AvisoActivity with request code 4.
            startActivityForResult(intentAvisoActivity, 4)
        }


        txtNewPassword!!.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // Removes every character that is not an ASCII letter, a digit or Ñ/ñ. When text
            // changes, setText fires this watcher again; on that pass the text matches the regex,
            // the loop is skipped, and the cycle stops. Example: "ab-c" becomes "abc".
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                val texto = charSequence.toString()
                if (texto.isNotEmpty()) {
                    try {
                        val matchesANNregex = texto.matches("^[a-zA-Z0-9Ññ]*\$".toRegex())
                        var ss = texto
                        if (!matchesANNregex) {
                            // The index range is fixed from the starting length. After a removal
                            // shortens ss, ss[j] can go past its end; that exception reaches the
                            // catch below, which empties the field. Example: "a--" loses both
                            // dashes at j=1, then j=2 throws.
                            for (j in ss.indices) {
                                val c = "" + ss[j]
                                if (!c.matches("^[a-zA-Z0-9Ññ]*\$".toRegex())) {
                                    // replace drops every occurrence of that character, not only
                                    // the one at j.
                                    ss = ss.replace("" + ss[j], "")
                                }
                            }

                            if (texto != ss) {
                                txtNewPassword!!.setText(ss)
                            }
                            // setText puts the cursor at the start, so it is moved back to the
                            // end.
                            txtNewPassword!!.setSelection(txtNewPassword!!.text.length)
                        } else if (texto == " ")
                            txtNewPassword!!.setText("")
                    } catch (e: Exception) {
                        txtNewPassword!!.setText("")
                    }

                }

            }

            // A new password is accepted only if it has exactly 8 characters, is not all letters,
            // is not all digits, and has at most one neighbouring pair whose codes differ by one.
            // Example: "ab3x9k2m" has one such pair (a,b) and passes; "abc45xyz" has five and is
            // rejected.
            override fun afterTextChanged(editable: Editable) {


                if (editable.isEmpty() || editable.toString().isEmpty()) {
                    activa[0] = false
                    lnWrongPassword.visibility = View.VISIBLE
                    txvWrongPassword.text = "Campo obligatorio"
                    lnWrongPassword.visibility = View.GONE

                }

                // Only this check can set the flag to true; the checks after it can only clear it.
                if (editable.toString().length == 8) {
                    activa[0] = true
                    lnWrongPassword.visibility = View.GONE

                } else {
                    activa[0] = false
                }

                val chaine = editable.toString()

                if (chaine.length == 8) {
                    // Count adjacent characters that ascend or descend by one
                    var count = 0
                    for (i in 1 until chaine.length) {
                        // Char arithmetic compares character codes in both directions, so '3'
                        // followed by '4' counts, and so does 'b' followed by 'a'.
                        if (chaine[i - 1] + 1 == chaine[i] || chaine[i - 1] - 1 == chaine[i]) {
                            count += 1
                        }
                    }
                    // Two or more such pairs reject the password.
                    if (count > 1) {
                        activa[0] = false
                        lnWrongPassword.visibility = View.VISIBLE
                        txvWrongPassword.text = "Patrón inválido"
                    }

                }

                // The empty string matches both regexes, so an empty field also ends up with
                // "Patrón inválido" showing.
                if (chaine.matches("^[a-zA-ZÑñ]*\$".toRegex()) || chaine.matches("^[0-9]*\$".toRegex())) {
                    activa[0] = false
                    lnWrongPassword.visibility = View.VISIBLE
                    txvWrongPassword.text = "Patrón inválido"

                }
                // Refreshes the button after the flag has settled for this edit.
                activaCambioPassword()


            }

        })

        txtConfirmNewPassword.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {


            }

            // Applies the same character filtering as the new-password field, with the same
            // fixed-range loop and the same catch that clears the field.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (charSequence.toString().length > 0) {

                    try {
                        val matchesANNregex =
                                charSequence.toString().matches("^[a-zA-Z0-9Ññ]*\$".toRegex())

                        var ss = charSequence.toString()
                        if (!matchesANNregex) {
                            for (j in ss.indices) {
                                val c = "" + ss[j]
                                if (!c.matches("^[a-zA-Z0-9Ññ]*\$".toRegex())) {
                                    ss = ss.replace("" + ss[j], "")
                                }
                            }
                            if (charSequence.toString() != ss) {
                                txtConfirmNewPassword.setText(ss)
                            }
                            txtConfirmNewPassword.setSelection(txtConfirmNewPassword.text.toString().length)
                        } else if (charSequence.toString() == " ")
                            txtConfirmNewPassword.setText("")
                    } catch (e: Exception) {
                        txtConfirmNewPassword.setText("")
                    }

                }
            }

            // The flag becomes true once the length is 8. It is cleared again when the text
            // differs from the new password, but only while that password's own flag is true.
            // Nothing else resets it for lengths other than 8. If the new password is invalid, the
            // button stays disabled through activa[0] anyway.
            override fun afterTextChanged(editable: Editable) {

                if (editable.isEmpty() || editable.toString().isEmpty()) {
                    activa[1] = false
                    lnWrongConPassword.visibility = View.VISIBLE
                    txtWrongConPassword.text = "Campo obligatorio"
                }

                if (editable.toString().length == 8) {
                    activa[1] = true
                    lnWrongConPassword.visibility = View.GONE
                }

                if (editable.toString() != txtNewPassword!!.text.toString()) {
                    // After its own watcher runs, the new-password text normally passes this
                    // regex, so in practice the mismatch branch depends on activa[0].
                    if (txtNewPassword!!.text.toString().matches("^[a-zA-Z0-9Ññ]*\$".toRegex())) {
                        if (activa[0]!!) {
                            activa[1] = false
                            // The mismatch message is shown under both fields at once.
                            lnWrongPassword.visibility = View.VISIBLE
                            txvWrongPassword.text = "No coincide"
                            lnWrongConPassword.visibility = View.VISIBLE
                            txtWrongConPassword.text = "No coincide"
                        }
                    }
                }
                if (editable.toString() == txtNewPassword!!.text.toString()) {
                    if (!(editable.toString().isEmpty() || editable.toString().length <= 0)) {
                        // The error rows are hidden only if the length check above already set the
                        // flag.
                        if (activa[1]!!) {
                            activa[1] = true
                            lnWrongPassword.visibility = View.GONE
                            lnWrongConPassword.visibility = View.GONE
                        }
                    }

                }

                activaCambioPassword()


            }
        })



        // Checks again that neither field is empty and that they are equal before sending,
        // independent of the activa flags.
        btnChangePass.setOnClickListener{

            if (txtNewPassword.text.toString().length == 0) return@setOnClickListener
            if (txtConfirmNewPassword.text.toString().length == 0) return@setOnClickListener
            if (txtNewPassword.text.toString() != txtConfirmNewPassword.text.toString()) return@setOnClickListener

            ActivarCuenta()
        }



    }

    /**
     * First of two chained service calls. It sends the old and new passwords, each passed through
     * encryptPass, with an empty correo. The header credentials come from ConstantsUtil. The
     * dialog cannot be cancelled and stays open on success, so CambiaAutificacionEstatus can
     * dismiss it.
     */
    private fun ActivarCuenta() {
        val editarUsuarioEnvelope = EditarUsuarioEnvelope()
        val selvoToHeader = SelvoToHeader()
        val editarUsuarioBody = EditarUsuarioBody()
        val editarUsuarioRequest = EditarUsuarioRequest()
        val context: Activity = this
        val dialog = ProgressDialog(context)
        if (ConstantsUtil.isNetworkConnected(context)) {
            dialog.setCancelable(false) // set cancelable to false
            dialog.setMessage("Actualizando Datos ...") // set message
            dialog.isIndeterminate
            dialog.show()

            val identificacion = Identificacion()
            identificacion.usuario = ConstantsUtil.usuarioSV
            identificacion.password = ConstantsUtil.passwordSV
            identificacion.solicitante = ConstantsUtil.solicitanteSV
            selvoToHeader.identificacion = identificacion
            editarUsuarioEnvelope.aSoapenvHeader = selvoToHeader

            editarUsuarioRequest.identificador = identificador
            editarUsuarioRequest.correo = ""
            editarUsuarioRequest.autentificacion = ConstantsUtil.encryptPass(actualPass!!)
            editarUsuarioRequest.autentificacionNueva = ConstantsUtil.encryptPass(txtNewPassword.text.toString())
            editarUsuarioRequest.entidadFederativa = estado
            editarUsuarioBody.editarUsuarioRequest = editarUsuarioRequest
            editarUsuarioEnvelope.bSoapenvBody = editarUsuarioBody

            // enqueue runs the request off the main thread; Retrofit on Android delivers the
            // callbacks on the main thread, so they can touch views and show dialogs.
            val editarUsuarioResponseResponseCall = SelvoToInvoker.selvoToApi.editarUsuario(editarUsuarioEnvelope)
            editarUsuarioResponseResponseCall.enqueue(object : Callback<EditarUsuarioResponseEnvelope>{
                override fun onResponse(call: Call<EditarUsuarioResponseEnvelope>?, response: Response<EditarUsuarioResponseEnvelope>?) {

                    if (response!!.isSuccessful) {
                        val editarUsuarioResponseEnvelope = response.body()
                        // Code "0" means success. The !! chain requires every nested element of
                        // the response to be present; any other code shows the server's mensaje.
                        if (editarUsuarioResponseEnvelope!!.body!!.editarUsuarioResponse!!.responseError!!.codigo == "0") {
                            CambiaAutificacionEstatus(dialog)

                        } else {
                            if (dialog.isShowing()) {
                                dialog.dismiss()
                            }
                            MessageUtil.message("", editarUsuarioResponseEnvelope.body!!.editarUsuarioResponse!!.responseError!!.mensaje!!, "OK", context)
                            return
                        }
                    } else {
                        // A non-2xx HTTP status shows a generic message instead of a server
                        // message.
                        if (dialog.isShowing()) {
                            dialog.dismiss()
                        }
                        MessageUtil.message("", "Error al cambiar contraseña", "OK", context)
                        return
                    }

                }

                override fun onFailure(call: Call<EditarUsuarioResponseEnvelope>?, t: Throwable?) {
                    if (dialog.isShowing()) {
                        dialog.dismiss()
                    }
                    // Network or parsing failures add the throwable's message to the text.
                    MessageUtil.message("", "Error al cambiar contraseña " + t!!.message, "OK", context)
                   return
                }

            })





        }else {
            // With no connection, no dialog is shown and no request is sent.
            MessageUtil.message("CambioPass", "Favor de Revisar su conexión a Internet", "OK", context)
        }
    }

    /**
     * Second step, run only after editarUsuario returns code "0". It stores the encrypted new
     * password as the authentication value for the same identificador. It receives the dialog that
     * is still open and always dismisses it once this call finishes.
     */
    private fun CambiaAutificacionEstatus(dialog: ProgressDialog) {
        val editarAutentificacionEnvelope = EditarAutentificacionEnvelope()
        val selvoToHeader = SelvoToHeader()
        val editarAutentificacionBody = EditarAutentificacionBody()
        val editarAutentificacionRequest = EditarAutentificacionRequest()
        val context: Activity = this

        val identificacion = Identificacion()
        identificacion.usuario = ConstantsUtil.usuarioSV
        identificacion.password = ConstantsUtil.passwordSV
        identificacion.solicitante = ConstantsUtil.solicitanteSV
        selvoToHeader.identificacion = identificacion
        editarAutentificacionEnvelope.aSoapenvHeader = selvoToHeader


        editarAutentificacionRequest.identificador = identificador
        editarAutentificacionRequest.autentificacion = ConstantsUtil.encryptPass(txtNewPassword.text.toString())
        editarAutentificacionBody.editarAutentificacionRequest = editarAutentificacionRequest
        editarAutentificacionEnvelope.bSoapenvBody = editarAutentificacionBody

        val editarAutentificacionResponseResponseCall = SelvoToInvoker.selvoToApi.editarAuntentificacion(editarAutentificacionEnvelope)
        editarAutentificacionResponseResponseCall.enqueue(object : Callback<EditarAutentificacionResponseEnvelope>{
            override fun onResponse(call: Call<EditarAutentificacionResponseEnvelope>?, response: Response<EditarAutentificacionResponseEnvelope>?) {

                // Dismissed before the result is checked, so the dialog closes on success, error
                // code or HTTP error alike.
                if (dialog.isShowing()) {
                    dialog.dismiss()
                }
                if (response!!.isSuccessful) {
                    val editarAutentificacionResponseEnvelope = response.body()

                    if (editarAutentificacionResponseEnvelope!!.body!!.editarAutentificacionResponse!!.responseError!!.codigo == "0") {

                        // The caller receives the unchanged mail and the new password in plain
                        // text under "correo" and "pass". It only gets them if it started this
                        // activity for a result.
                        val retorno = Intent()
                        retorno.putExtra("correo",actualMail)
                        retorno.putExtra("pass", txtNewPassword.text.toString())
                        setResult(Activity.RESULT_OK,retorno)
                        finish()

                    } else {
                        MessageUtil.message("", editarAutentificacionResponseEnvelope.body!!.editarAutentificacionResponse!!.responseError!!.mensaje!!, "OK", context)
                        return
                    }

                } else {
                    MessageUtil.message("", "Error al cambiar autentificacion", "OK", context)
                    return
                }


            }

            override fun onFailure(call: Call<EditarAutentificacionResponseEnvelope>?, t: Throwable?) {
                if (dialog.isShowing()) {
                    dialog.dismiss()
                }
                MessageUtil.message("", "Error al cambiar autentificacion " + t!!.message, "OK", context)
                return
            }

        })

    }
}
