/*
 * Wraps the calls that several screens make to the vouchers, notifications and offers services.
 * Each SOAP call builds a request, wraps it in a body and an envelope whose header carries a fixed
 * identity, and enqueues it. answer turns the reply into a callback that runs only on a successful
 * status with a body. Every other outcome goes to fail, which logs it and, when aActivity is set,
 * shows a dialog. The offers calls read and update the saved settings in SettingsUtil.
 */
package com.selvoto.android.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.util.Log
import com.android.sivaleservices.SelvoToPromosInvoker
import com.android.sivaleservices.models.body.NotificacionesBody
import com.android.sivaleservices.models.envelopes.NotificacionesEnvelope
import com.android.sivaleservices.models.requests.NotificacionesRequest
import com.android.sivaleservices.models.responses.NotificacionesResponseEnvelope
import com.selvoto.android.dao.HeartBeatDao
import com.selvoto.android.models.ExtrasModel
import com.selvoto.android.models.dao.HeartBeatDaoModel
import com.selvoto.android.models.requests.HeartBeatRequest
import com.selvoto.android.models.requests.LoginRequest as YopterLoginRequest
import com.selvoto.android.utils.invokers.ApiYopterInvoke
import com.selvoto.services.SelvoToInvoker
import com.selvoto.services.models.body.DesactivaTarjetaBody
import com.selvoto.services.models.body.LoginBody
import com.selvoto.services.models.commons.Identificacion
import com.selvoto.services.models.commons.SelvoToHeader
import com.selvoto.services.models.envelopes.DesactivaTarjetaEnvolope
import com.selvoto.services.models.envelopes.LoginEnvelope
import com.selvoto.services.models.requests.DesactivaTarjetaRequest
import com.selvoto.services.models.requests.LoginRequest
import com.selvoto.services.models.responses.DesactivaTarjetaResponseEnvelope
import com.selvoto.services.models.responses.LoginResponseEnvelope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import me.leolin.shortcutbadger.ShortcutBadger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Service calls shared by several screens. Each answer reaches its callback; a failed call is
 * logged and, when an activity is set, shown to the user.
 */
class CallServiceUtil {

    /**
     * Set this to show failures to the user; while it is null, failures are only logged.
     */
    var aActivity: Activity? = null

    /** Logs in with the user's mail and password; the answer holds the user and their cards. */
    fun LoginService(correo: String, password: String, callback: (LoginResponseEnvelope) -> Unit) {
        val request = LoginRequest()
        request.correo = correo
        // The password travels as the SHA-256 hex digest that encryptPass returns.
        request.autentificacion = ConstantsUtil.encryptPass(password)
        val body = LoginBody()
        body.loginRequest = request
        val envelope = LoginEnvelope()
        envelope.aSoapenvHeader = header(ConstantsUtil.usuarioSV, ConstantsUtil.passwordSV, ConstantsUtil.solicitanteSV)
        envelope.bSoapenvBody = body
        SelvoToInvoker.selvoToApi.login(envelope).enqueue(answer("login", callback))
    }

    /** Turns a card on or off: estado "P" or "A". */
    fun desactivaTarjeta(tarjeta: String, estado: String, callback: (DesactivaTarjetaResponseEnvelope) -> Unit) {
        val request = DesactivaTarjetaRequest()
        request.tarjeta = tarjeta
        request.estado = estado
        val body = DesactivaTarjetaBody()
        body.desactivaTarjetaRequest = request
        val envelope = DesactivaTarjetaEnvolope()
        envelope.aSoapenvHeader = header(ConstantsUtil.usuarioSV, ConstantsUtil.passwordSV, ConstantsUtil.solicitanteSV)
        envelope.bSoapenvBody = body
        SelvoToInvoker.selvoToApi.tarjeta(envelope).enqueue(answer("tarjeta", callback))
    }

    /** The notifications of a user; an empty id asks for those sent to every user. */
    fun NotificationService(idUsuario: String, callback: (NotificacionesResponseEnvelope) -> Unit) {
        val request = NotificacionesRequest()
        request.idUsuario = idUsuario
        val body = NotificacionesBody()
        body.notificacionesRequest = request
        val envelope = NotificacionesEnvelope()
        // The notifications header uses the CMS identity with the key kept in UsesUtil, not the
        // vouchers credentials.
        envelope.aSoapenvHeader = header(ConstantsUtil.usuarioSVcms, UsesUtil.keyServices, ConstantsUtil.solicitanteSVcms)
        envelope.bSoapenvBody = body
        SelvoToPromosInvoker.selvoToPromosApi.notificaciones(envelope).enqueue(answer("notificaciones", callback))
    }

    /** Logs in to the offers service with the saved user; its token and customer id are kept. */
    fun loginYopter() {
        val settings = SettingsUtil.mSettings!!
        val request = YopterLoginRequest()
        request.email = settings.email
        request.password = settings.password
        request.externalIdUser = settings.identificador
        request.userAgent = settings.generateUserAgent()
        // The token and customer id are saved only when the login answers successfully; otherwise
        // the old values stay.
        ApiYopterInvoke.yopterApi.login(request).enqueue(answer("auth/login") {
            settings.setToken(it.token)
            settings.setIDCustomer(it.customer.idCustomer.toString())
        })
    }

    /**
     * Stores a heartbeat from the last known position and sends every stored one; the sent ones
     * are deleted once the platform answers, and its answer is the app icon's badge.
     */
    fun sendHeartBeat(context: Context, origen: String) {
        val settings = SettingsUtil.mSettings!!
        val beat = HeartBeatRequest()
        beat.latitude = settings.latitudeHB.toDouble()
        beat.longitude = settings.longitudeHB.toDouble()
        beat.beat_at = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date())
        val extra = ExtrasModel()
        extra.key = "origen"
        extra.value = origen
        beat.extras = arrayListOf(extra)
        val dao = HeartBeatDao()
        // The new beat is stored before the table is read, so the batch includes it along with any
        // beats that failed to send earlier.
        dao.setHeartBeatDB(beat)
        val stored = dao.getHeartBeatDB()?.map { it.idHeartBeat to request(it) }
        // When the store returns null, the new beat is sent alone and nothing is deleted
        // afterwards.
        val beats = stored?.map { it.second } ?: listOf(beat)
        ApiYopterInvoke.yopterApi.setHeartbeat(settings.token, beats).enqueue(answer("heartbeat") {
            // Only the ids read before sending are deleted, so a beat stored while the call was in
            // flight stays for the next send.
            stored?.forEach { (idHeartBeat, _) -> dao.deleteHeartBeatDao(idHeartBeat) }
            settings.badgeIcon = it.badge
            // The send date recorded is the new beat's local time, in the yyyy-MM-dd'T'HH:mm:ss
            // form.
            settings.setSendDateHB(beat.beat_at)
            ShortcutBadger.applyCount(context, it.badge)
        })
    }

    /** A stored heartbeat back in the form the platform takes. */
    private fun request(model: HeartBeatDaoModel) = HeartBeatRequest().also { beat ->
        beat.latitude = model.latitude
        beat.longitude = model.longitude
        beat.altitude = model.altitude
        beat.speed = model.speed
        beat.accuracy = model.accuracy
        beat.beat_at = model.beatAt
        // The extras are copied into new ExtrasModel objects, and a null list becomes an empty
        // one.
        beat.extras = ArrayList(model.extras.orEmpty().map { stored ->
            ExtrasModel().also { it.key = stored.key; it.value = stored.value }
        })
    }

    private fun header(usuario: String, password: String, solicitante: String): SelvoToHeader {
        val identificacion = Identificacion()
        identificacion.usuario = usuario
        identificacion.password = password
        identificacion.solicitante = solicitante
        val header = SelvoToHeader()
        header.identificacion = identificacion
        return header
    }

    /**
     * One callback shape serves every call: T is the reply type, and operation only names the call
     * in the log.
     */
    private fun <T> answer(operation: String, callback: (T) -> Unit) = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            // A 2xx answer with a null body counts as a failure and is reported by its HTTP code.
            if (response.isSuccessful && body != null) {
                callback(body)
            } else {
                fail(operation, "HTTP " + response.code())
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            fail(operation, t.message)
        }
    }

    private fun fail(operation: String, reason: String?) {
        Log.e("CallServiceUtil", "$operation: $reason")
        // The dialog needs the activity as its context. The message is the same for every
        // operation.
        aActivity?.let {
            AlertDialog.Builder(it).setMessage("No fue posible conectar con el servicio, intenta más tarde.")
                .setPositiveButton("OK", null).show()
        }
    }
}
