/*
 * onCreate wires the buttons and notices, and login validates the fields and calls the login
 * service. loggedIn stores the credentials, updates the offers-service user and logs in there,
 * then picks the next screen. The LoginResponse kept in login is what previousView reads, reached
 * through SecondTask on a timer, to open PrincipalActivity. onActivityResult logs in again after a
 * password change and clears the session when the principal screen reports "Close". Timer tasks
 * run off the main thread, so SecondTask returns to it through runOnUiThread.
 */
package com.selvoto.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.selvoto.android.R
import com.selvoto.android.models.requests.UpdateUserRequest
import com.selvoto.android.utils.CallServiceUtil
import com.selvoto.android.utils.ConstantsUtil
import com.selvoto.android.utils.MessageUtil
import com.selvoto.android.utils.SettingsUtil
import com.selvoto.android.utils.invokers.ApiYopterInvoke
import com.selvoto.services.models.commons.Tarjeta
import com.selvoto.services.models.responses.LoginResponse
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask

/**
 * Logs the user in with mail and password. A temporary password (autentificacionEstatus "T") must
 * be changed first; then the principal screen opens with the user and their cards. Closing the
 * session there comes back here with the mail filled in.
 */
class LoginActivity : Activity() {
    /**
     * Set by loggedIn and cleared on close; previousView does nothing while it is null.
     */
    private var login: LoginResponse? = null
    /**
     * Kept from the last attempt so loggedIn can store it and pass it to the password change.
     */
    private var password = ""

    /** Opens the principal screen once a login is done, after the delay of SecondTask. */
    class SecondTask(val activity: LoginActivity) : TimerTask() {
        override fun run() {
            activity.runOnUiThread(LoginActivitySecondTaskRunnable(this))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        SettingsUtil.setInstance(applicationContext)
        ConstantsUtil.colorBar(this)
        val txtUser = findViewById<EditText>(R.id.txtUser)
        // A mail passed in by the caller takes priority over the one saved in settings.
        txtUser.setText(intent.getStringExtra("emailAccount") ?: SettingsUtil.mSettings!!.email)
        // An index of "1" marks an arrival right after a finished registration.
        if (intent.getStringExtra("index") == "1") {
            (findViewById<TextView>(R.id.txvLoginMessage)).text = getString(R.string.registro_exitoso)
        }
        // Until a registration or this notice's OK stores firstMessage "S", the login asks to register again.
        if (PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(getString(R.string.firstMessage), "") != "S") {
            MessageUtil.message("", "Por seguridad se han eliminado los registros de la App anterior, favor de iniciar el proceso de registro nuevamente.", "OK", this)
        }
        findViewById<Button>(R.id.btnLogin).setOnClickListener { login() }
        findViewById<TextView>(R.id.txvForgotPassword).setOnClickListener(LoginActivitySetActionClickListener(this))
        findViewById<Button>(R.id.btnRegister).setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }
        // After LOGO_DELAY_MS (1500 ms), the timer thread runs LoginActivityHideWithDelayRunnable
        // directly, not through runOnUiThread.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                LoginActivityHideWithDelayRunnable(this@LoginActivity).run()
            }
        }, LOGO_DELAY_MS)
    }

    /**
     * Uses Android's built-in mail pattern; an empty string does not match.
     */
    fun validateEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    private fun login() {
        val correo = findViewById<EditText>(R.id.txtUser).text.toString().trim()
        // Unlike the mail, the password is not trimmed, so spaces count.
        password = findViewById<EditText>(R.id.txtPasswordLogin).text.toString()
        val wrongUser = !validateEmail(correo)
        // Both fields are checked before returning, so each error line shows or hides on the same
        // tap.
        findViewById<LinearLayout>(R.id.lnWrongUser).visibility = if (wrongUser) View.VISIBLE else View.GONE
        // The text is set even when the error line stays hidden: an empty field gets "Campo
        // obligatorio" and any other bad mail gets "Correo no válido".
        findViewById<TextView>(R.id.txtWrongUser).text = if (correo.isEmpty()) "Campo obligatorio" else "Correo no válido"
        findViewById<LinearLayout>(R.id.lnWrongPasswordLogin).visibility = if (password.isEmpty()) View.VISIBLE else View.GONE
        if (wrongUser || password.isEmpty()) return

        val service = CallServiceUtil()
        service.aActivity = this
        service.LoginService(correo, password) { envelope ->
            val response = envelope.body?.loginResponse
            // Only error code "0" counts as success. A missing body or response takes the error
            // branch with the default message.
            if (response?.responseError?.codigo == "0") {
                loggedIn(correo, response)
            } else {
                findViewById<LinearLayout>(R.id.lnWrongPasswordLogin).visibility = View.VISIBLE
                findViewById<TextView>(R.id.txvWrongPasswordLogin).text =
                    response?.responseError?.mensaje ?: "Usuario o contraseña incorrectos"
            }
        }
    }

    private fun loggedIn(correo: String, response: LoginResponse) {
        login = response
        val usuario = response.usuario!!
        val settings = SettingsUtil.mSettings!!
        settings.email = correo
        settings.password = password
        settings.setIdentificador(usuario.identificador)
        // The user's G2G service value is saved under serv_G2G, or "NA" when the user has no such
        // service.
        val g2g = usuario.servicios?.firstOrNull { it.id == "G2G" }?.value ?: "NA"
        PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
            .putString(getString(R.string.saved_password_selvoto), password)
            .putString(getString(R.string.serv_G2G), g2g)
            .apply()
        // The offers-service profile is only updated when a token and a customer id are already
        // stored in settings.
        if (settings.token != "" && settings.iDCustomer != "") {
            val update = UpdateUserRequest()
            update.birthday = usuario.fechaNacimiento
            update.gender = usuario.genero
            // For example, entidadFederativa "09" is sent as 9, while a missing or non-numeric
            // value is sent as 0.
            update.idState = usuario.entidadFederativa?.toIntOrNull() ?: 0
            ApiYopterInvoke.yopterApi.updateSelvoToUser(settings.token, settings.iDCustomer!!.toLong(), update)
                .enqueue(LoginActivityUpdateSelvoToUserCallback())
        }
        CallServiceUtil().loginYopter()
        // A temporary password ("T") leads to ChangePassActivity. Its OK result brings the new
        // mail and password back to onActivityResult.
        if (usuario.autentificacionEstatus == "T") {
            val change = Intent(this, ChangePassActivity::class.java)
            change.putExtra("identificador", usuario.identificador)
            change.putExtra("actualPass", password)
            change.putExtra("actualMail", correo)
            change.putExtra("estado", usuario.entidadFederativa)
            startActivityForResult(change, CHANGE_PASSWORD)
        } else {
            // Any other status reaches the principal screen through SecondTask after
            // WELCOME_DELAY_MS (300 ms).
            Timer().schedule(SecondTask(this), WELCOME_DELAY_MS)
        }
    }

    /** Opens the principal screen with the user and the cards of the last login. */
    fun previousView() {
        val response = login ?: return
        val usuario = response.usuario!!
        // The cards are copied into an ArrayList because the extra must be Serializable. With no
        // cards the list is empty and numT is 0.
        val cards = ArrayList<Tarjeta>(response.tarjetas.orEmpty())
        val principal = Intent(this, PrincipalActivity::class.java)
        principal.putExtra("listaTarjetas", cards as Serializable)
        principal.putExtra("identificador", usuario.identificador)
        principal.putExtra("correo", usuario.correo)
        principal.putExtra("gender", usuario.genero)
        principal.putExtra("bornDate", usuario.fechaNacimiento)
        principal.putExtra("numT", cards.size)
        principal.putExtra("estado", usuario.entidadFederativa)
        // Started for a result so that closing the principal screen returns here.
        startActivityForResult(principal, PRINCIPAL)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, and results without data, change nothing.
        if (resultCode != RESULT_OK || data == null) return
        if (requestCode == CHANGE_PASSWORD) {
            findViewById<EditText>(R.id.txtUser).setText(data.getStringExtra("correo"))
            findViewById<EditText>(R.id.txtPasswordLogin).setText(data.getStringExtra("pass"))
            // login() reads the fields just filled, so the new password is validated and sent as
            // if the user had typed it.
            login()
        } else if (requestCode == PRINCIPAL && data.dataString == "Close") {
            // Clearing login, the stored password and the token ends the session, while the mail
            // stays filled in for the next login.
            login = null
            SettingsUtil.mSettings!!.password = ""
            SettingsUtil.mSettings!!.setToken(null)
            findViewById<EditText>(R.id.txtUser).setText(data.getStringExtra("correo") ?: "")
            findViewById<EditText>(R.id.txtPasswordLogin).setText("")
        }
    }

    companion object {
        private const val CHANGE_PASSWORD = 1
        private const val PRINCIPAL = 2
        private const val LOGO_DELAY_MS = 1500L
        private const val WELCOME_DELAY_MS = 300L
    }
}
