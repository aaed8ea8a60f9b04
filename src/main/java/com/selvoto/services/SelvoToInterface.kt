/*
 * Declares the SOAP operations of the voucher service as Retrofit endpoints. SelvoToInvoker turns
 * this interface into a working client with retrofit.create and keeps it in its companion object.
 * Each method posts one envelope object, which the Simple XML converter writes into the request
 * body, and sends two fixed headers: a SOAPAction naming the operation and a text/xml
 * Content-Type. Most operations share the AppVouchers endpoint and differ only by SOAPAction,
 * while tarjeta posts to Tarjeta. Every method returns a Retrofit Call that does nothing until
 * execute or enqueue is run, and that can be run only once.
 */
package com.selvoto.services

import com.selvoto.services.models.envelopes.AgregarTarjetaEnvelope
import com.selvoto.services.models.envelopes.AgregarTarjetasEnvolepe
import com.selvoto.services.models.envelopes.ConsultarMovimientosEnvelope
import com.selvoto.services.models.envelopes.ConsultarSaldoEnvelope
import com.selvoto.services.models.envelopes.DesactivaTarjetaEnvolope
import com.selvoto.services.models.envelopes.EditarAutentificacionEnvelope
import com.selvoto.services.models.envelopes.EditarTarjetaEnvelope
import com.selvoto.services.models.envelopes.EditarUsuarioEnvelope
import com.selvoto.services.models.envelopes.EliminarTarjetaEnvelope
import com.selvoto.services.models.envelopes.InformacionUsuarioEnvelope
import com.selvoto.services.models.envelopes.LoginEnvelope
import com.selvoto.services.models.envelopes.ProgramasEnvelope
import com.selvoto.services.models.envelopes.RegistrarProgramaEnvelope
import com.selvoto.services.models.envelopes.RegistrarUsuarioEnvelope
import com.selvoto.services.models.envelopes.SolicitarAutentificacionEnvelope
import com.selvoto.services.models.envelopes.ValidarTarjetaEnvelope
import com.selvoto.services.models.envelopes.ValidarUsuarioEnvelope
import com.selvoto.services.models.responses.ActivarCuentaResponseEnvelope
import com.selvoto.services.models.responses.AgregarTarjetaResponseEnvelope
import com.selvoto.services.models.responses.AgregarTarjetasResponseEnvelope
import com.selvoto.services.models.responses.ConsultarMovimientosResponseEnvelope
import com.selvoto.services.models.responses.ConsultarSaldoResponseEnvelope
import com.selvoto.services.models.responses.DesactivaTarjetaResponseEnvelope
import com.selvoto.services.models.responses.EditarAutentificacionResponseEnvelope
import com.selvoto.services.models.responses.EditarTarjetaResponseEnvelope
import com.selvoto.services.models.responses.EditarUsuarioResponseEnvelope
import com.selvoto.services.models.responses.EliminarTarjetaResponseEnvelope
import com.selvoto.services.models.responses.InformacionUsuarioResponseEnvelope
import com.selvoto.services.models.responses.LoginResponseEnvelope
import com.selvoto.services.models.responses.RegistrarUsuarioResponseEnvelope
import com.selvoto.services.models.responses.SolicitarAutentificacionResponseEnvelope
import com.selvoto.services.models.responses.ValidarTarjetaResponseEnvelope
import com.selvoto.services.models.responses.ValidarUsuarioResponseEnvelope

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface SelvoToInterface {
    /**
     * Headers declared this way are compile-time constants, so any value that changes per request
     * has to travel inside the envelope, not in a header.
     */
    @Headers(
        "SOAPAction: http://ws.vouchers.example/exposition/servicios/appvouchers/activarCuenta",
        "Content-Type: text/xml;charset=UTF-8"
    )
    /**
     * AppVouchers has no leading slash, so Retrofit resolves it against the end of the base URL.
     * The default base ends in a slash, and a base URL without one is rejected when SelvoToInvoker
     * builds Retrofit.
     */
    @POST("AppVouchers")
    fun activarCuenta(@Body activarCuentaEnvelope: LoginEnvelope): Call<ActivarCuentaResponseEnvelope>

    /**
     * Typed responses are read by the Simple XML converter built in SelvoToInvoker. In non-strict
     * mode, elements the response class does not map are ignored.
     */
    @Headers(
        "SOAPAction: http://ws.vouchers.example/exposition/servicios/appvouchers/agregarTarjeta",
        "Content-Type: text/xml;charset=UTF-8"
    )
    @POST("AppVouchers")
    fun agregarTarjeta(@Body agregarTarjetaEnvelope: AgregarTarjetaEnvelope): Call<AgregarTarjetaResponseEnvelope>

    @Headers(
        "SOAPAction: http://ws.vouchers.example/exposition/servicios/appvouchers/agregarTarjetas",
        "Content-Type: text/xml;charset=UTF-8"
    )
    /**
     * agregarTarjetas has its own envelope and response types, separate from the single-card
     * agregarTarjeta, and goes to the same endpoint under a different SOAPAction.
     */
    @POST("AppVouchers")
    fun agregarTarjetas(@Body agregarTarjetasEnvelope: AgregarTarjetasEnvolepe): Call<AgregarTarjetasResponseEnvelope>

    @Headers(
        "SOAPAction: http://ws.vouchers.example/exposition/servicios/appvouchers/consultarMovimientos",
        "Content-Type: text/xml;charset=UTF-8"
    )
    @POST("AppVouchers")
    fun consultarMovimientos(@Body consultarMovimientosEnvelope: ConsultarMovimientosEnvelope): Call<ConsultarMovimientosResponseEnvelope>

    @Headers(
        "SOAPAction: http://ws.vouchers.example/exposition/servicios/appvouchers/consultarSaldo",
        "Content-Type: text/xml;charset=UTF-8"
    )
    @POST("AppVouchers")
    fun consultarSaldo(@Body consultarSaldoEnvelope: ConsultarSaldoEnvelope): Call<ConsultarSaldoResponseEnvelope>

    @Headers(
        "SOAPAction: http://ws.vouchers.example/exposition/servicios/appvouchers/editarAuntentificacion",
        "Content-Type: text/xml;charset=UTF-8"
    )
    /**
     * The Kotlin method name matches the operation in its SOAPAction header. Renaming the method
     * does not change what is sent, since only the headers and body go on the wire.
     */
    @POST("AppVouchers")
    fun editarAuntentificacion(@Body editarAutentificacionEnvelope: EditarAutentificacionEnvelope): Call<EditarAutentificacionResponseEnvelope>

    @Headers(
        "SOAPAction: http://ws.vouchers.example/exposition/servicios/appvouchers/editarTarjeta",
        "Content-Type: text/xml;charset=UTF-8"
    )
    @POST("AppVouchers")
    fun editarTarjeta(@Body editarTarjetaEnvelope: EditarTarjetaEnvelope): Call<EditarTarjetaResponseEnvelope>

    @Headers(
        "SOAPAction: http://ws.vouchers.example/exposition/servicios/appvouchers/editarUsuario",
        "Content-Type: text/xml;charset=UTF-8"
    )
    @POST("AppVouchers")
    fun editarUsuario(@Body editarUsuarioEnvelope: EditarUsuarioEnvelope): Call<EditarUsuarioResponseEnvelope>

    @Headers(
        "SOAPAction: http://ws.vouchers.example/exposition/servicios/appvouchers/eliminarTarjeta ",
        "Content-Type: text/xml;charset=UTF-8"
    )
    @POST("AppVouchers")
    fun eliminarTarjeta(@Body eliminarTarjetaEnvelope: EliminarTarjetaEnvelope): Call<EliminarTarjetaResponseEnvelope>

    @Headers(
        "SOAPAction: http://ws.vouchers.example/exposition/servicios/appvouchers/informacionUsuario",
        "Content-Type: text/xml;charset=UTF-8"
    )
    @POST("AppVouchers")
    fun informacionUsuario(@Body informacionUsuarioEnvelope: InformacionUsuarioEnvelope): Call<InformacionUsuarioResponseEnvelope>

    @Headers(
        "SOAPAction: http://ws.vouchers.example/exposition/servicios/appvouchers/login",
        "Content-Type: text/xml;charset=UTF-8"
    )
    /**
     * login takes the same LoginEnvelope type as activarCuenta, so one built envelope can be
     * passed to either call, and the two requests differ only in SOAPAction.
     */
    @POST("AppVouchers")
    fun login(@Body loginEnvelope: LoginEnvelope): Call<LoginResponseEnvelope>

    @Headers(
        "SOAPAction: http://ws.vouchers.example/exposition/servicios/appvouchers/programas ",
        "Content-Type: text/xml;charset=UTF-8"
    )
    /**
     * Unlike most methods, programas returns the raw ResponseBody, which Retrofit hands back
     * without running the XML converter. The caller must parse it and close it, or the connection
     * is not released.
     */
    @POST("AppVouchers")
    fun programas(@Body programasEnvelope: ProgramasEnvelope): Call<ResponseBody>

    @Headers(
        "SOAPAction: http://ws.vouchers.example/exposition/servicios/appvouchers/registrarPrograma ",
        "Content-Type: text/xml;charset=UTF-8"
    )
    /**
     * registrarPrograma also yields an unparsed ResponseBody with the same duty to read and close
     * it. An HTTP error status does not throw; it leaves body() null and puts the payload in
     * errorBody().
     */
    @POST("AppVouchers")
    fun registrarPrograma(@Body registrarProgramaEnvelope: RegistrarProgramaEnvelope): Call<ResponseBody>

    @Headers(
        "SOAPAction: http://ws.vouchers.example/exposition/servicios/appvouchers/registrarUsuario",
        "Content-Type: text/xml;charset=UTF-8"
    )
    @POST("AppVouchers")
    fun registrarUsuario(@Body registrarUsuarioEnvelope: RegistrarUsuarioEnvelope): Call<RegistrarUsuarioResponseEnvelope>

    @Headers(
        "SOAPAction: http://ws.vouchers.example/exposition/servicios/appvouchers/solicitarAutentificacion",
        "Content-Type: text/xml;charset=UTF-8"
    )
    @POST("AppVouchers")
    fun solicitarAutentificacion(@Body solicitarAutentificacion: SolicitarAutentificacionEnvelope): Call<SolicitarAutentificacionResponseEnvelope>

    @Headers(
        "SOAPAction: http://ws.vouchers.example/exposition/servicios/tarjeta",
        "Content-Type: text/xml;charset=UTF-8"
    )
    /**
     * tarjeta is the only method that posts to the Tarjeta path instead of AppVouchers, and its
     * SOAPAction sits directly under the servicios namespace rather than under appvouchers. Its
     * envelope and response types are the desactiva card ones.
     */
    @POST("Tarjeta")
    fun tarjeta(@Body tarjetaEnvelope: DesactivaTarjetaEnvolope): Call<DesactivaTarjetaResponseEnvelope>

    @Headers(
        "SOAPAction: http://ws.vouchers.example/exposition/servicios/appvouchers/validarTarjeta",
        "Content-Type: text/xml;charset=UTF-8"
    )
    /**
     * For typed calls, a non-2xx status is not an exception: execute returns a Response whose
     * body() is null, so callers check isSuccessful before reading the parsed envelope.
     */
    @POST("AppVouchers")
    fun validarTarjeta(@Body validarTarjetaEnvelope: ValidarTarjetaEnvelope): Call<ValidarTarjetaResponseEnvelope>

    @Headers(
        "SOAPAction: http://ws.vouchers.example/exposition/servicios/appvouchers/validarUsuario",
        "Content-Type: text/xml;charset=UTF-8"
    )
    /**
     * Network failures and XML that cannot be mapped surface as an exception from execute, or
     * through onFailure when the call is enqueued.
     */
    @POST("AppVouchers")
    fun validarUsuario(@Body validarUsuario: ValidarUsuarioEnvelope): Call<ValidarUsuarioResponseEnvelope>
}
