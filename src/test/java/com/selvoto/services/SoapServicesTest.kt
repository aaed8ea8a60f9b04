package com.selvoto.services

import com.android.sivaleservices.SelvoToPromosInvoker
import com.android.sivaleservices.models.body.CatalogoGirosBody
import com.android.sivaleservices.models.body.GasolineriasBody
import com.android.sivaleservices.models.envelopes.CatalogoGirosEnvelope
import com.android.sivaleservices.models.envelopes.GasolineriasEnvelope
import com.android.sivaleservices.models.requests.CatalogoGirosRequest
import com.android.sivaleservices.models.requests.GasolinerasRequest
import com.android.sivaleservices.models.responses.NotificacionesResponseEnvelope
import com.selvoto.android.utils.CallServiceUtil
import com.selvoto.android.utils.ConstantsUtil
import com.selvoto.android.utils.UsesUtil
import com.selvoto.services.models.body.AgregarTarjetasBody
import com.selvoto.services.models.body.ConsultarMovimientosBody
import com.selvoto.services.models.body.EditarAutentificacionBody
import com.selvoto.services.models.body.EditarTarjetaBody
import com.selvoto.services.models.body.EditarUsuarioBody
import com.selvoto.services.models.body.EliminarTarjetaBody
import com.selvoto.services.models.body.ValidarTarjetaBody
import com.selvoto.services.models.commons.Identificacion
import com.selvoto.services.models.commons.SelvoToHeader
import com.selvoto.services.models.commons.Tarjeta
import com.selvoto.services.models.envelopes.AgregarTarjetasEnvolepe
import com.selvoto.services.models.envelopes.ConsultarMovimientosEnvelope
import com.selvoto.services.models.envelopes.EditarAutentificacionEnvelope
import com.selvoto.services.models.envelopes.EditarTarjetaEnvelope
import com.selvoto.services.models.envelopes.EditarUsuarioEnvelope
import com.selvoto.services.models.envelopes.EliminarTarjetaEnvelope
import com.selvoto.services.models.envelopes.ValidarTarjetaEnvelope
import com.selvoto.services.models.requests.AgregarTarjetasRequest
import com.selvoto.services.models.requests.ConsultarMovimientosRequest
import com.selvoto.services.models.requests.EditarAutentificacionRequest
import com.selvoto.services.models.requests.EditarTarjetaRequest
import com.selvoto.services.models.requests.EditarUsuarioRequest
import com.selvoto.services.models.requests.EliminarTarjetaRequest
import com.selvoto.services.models.requests.ValidarTarjetaRequest
import com.selvoto.services.models.responses.DesactivaTarjetaResponseEnvelope
import com.selvoto.services.models.responses.LoginResponseEnvelope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SoapServicesTest : BackendTestBase() {

    /**
     * Read through a getter because BackendTestBase builds a new client for every test's server.
     */
    private val api get() = SelvoToInvoker.selvoToApi
    private val userId = "1001"

    /**
     * Header for the main API, with usuario, password and solicitante taken from the ConstantsUtil
     * SV values; the last test shows that a header without them gets code 99.
     */
    private fun header(): SelvoToHeader {
        val identificacion = Identificacion()
        identificacion.usuario = ConstantsUtil.usuarioSV
        identificacion.password = ConstantsUtil.passwordSV
        identificacion.solicitante = ConstantsUtil.solicitanteSV
        return SelvoToHeader().also { it.identificacion = identificacion }
    }

    /**
     * Header for the promos API, which uses the cms user and requester and takes its password from
     * UsesUtil.keyServices instead of ConstantsUtil.
     */
    private fun cmsHeader(): SelvoToHeader {
        val identificacion = Identificacion()
        identificacion.usuario = ConstantsUtil.usuarioSVcms
        identificacion.password = UsesUtil.keyServices
        identificacion.solicitante = ConstantsUtil.solicitanteSVcms
        return SelvoToHeader().also { it.identificacion = identificacion }
    }

    /**
     * LoginService answers through a callback, so the answer is captured in a local and the main
     * looper is run until it arrives. awaitMain fails after 10 seconds if it never does, so the !!
     * is reached only once an answer exists.
     */
    private fun login(mail: String, password: String): LoginResponseEnvelope {
        var answer: LoginResponseEnvelope? = null
        CallServiceUtil().LoginService(mail, password) { answer = it }
        awaitMain { answer != null }
        return answer!!
    }

    /**
     * Pairs each card number with its alias; a null card list gives an empty list instead of a
     * failure.
     */
    private fun cardsOf(mail: String, password: String) =
        login(mail, password).body!!.loginResponse!!.tarjetas.orEmpty().map { it.tarjeta to it.alias }

    /**
     * Sends the number with identifier "0" and an empty alias and returns the inner response,
     * whose code is "0" for a known card and "1" for the unknown number in the card test.
     */
    private fun validate(number: String) = api.validarTarjeta(ValidarTarjetaEnvelope().also { e ->
        e.aSoapenvHeader = header()
        e.bSoapenvBody = ValidarTarjetaBody().also { b ->
            b.validarTarjetaRequest = ValidarTarjetaRequest().also { it.identificador = "0"; it.tarjeta = number; it.alias = "" }
        }
    }).execute().body()!!.body!!.validarTarjetaResponse!!

    @Test
    fun loginIsAcceptedWithThePasswordAndRefusedWithAnother() {
        val ok = login("ana.lopez@example.com", "Ana12345").body!!.loginResponse!!
        assertEquals("0", ok.responseError!!.codigo)
        assertEquals("1001", ok.usuario!!.identificador)
        assertEquals("G2G", ok.usuario!!.servicios!!.first().id)
        // These are the account's two starting cards; the movements test relies on
        // 5062210112345678 being first.
        assertEquals(listOf("5062210112345678", "5062240187654321"), ok.tarjetas!!.map { it.tarjeta })

        val refused = login("ana.lopez@example.com", "otra1234").body!!.loginResponse!!
        assertEquals("1", refused.responseError!!.codigo)
        assertNull(refused.usuario)
    }

    @Test
    fun aCardIsValidatedAddedRenamedAndDeleted() {
        // An unknown number gets code 1; a known one gets code 0 and its product, DES, the same
        // product the promos catalogue request uses.
        assertEquals("1", validate("5062249999999999").responseError!!.codigo)
        val valid = validate("5062240100001111")
        assertEquals("0", valid.responseError!!.codigo)
        assertEquals("DES", valid.producto)

        val added = api.agregarTarjetas(AgregarTarjetasEnvolepe().also { e ->
            e.aSoapenvHeader = header()
            e.bSoapenvBody = AgregarTarjetasBody().also { b ->
                b.agregarTarjetasRequest = AgregarTarjetasRequest().also {
                    it.identificador = userId
                    it.tarjetas = listOf(Tarjeta().also { t -> t.tarjeta = "5062240100001111"; t.alias = "Nueva" })
                }
            }
        }).execute().body()!!.body!!.agregarTarjetasResponse!!
        assertEquals("0", added.responseError!!.codigo)
        // A newly added card is listed after the two existing ones, so last() finds it in the next
        // login answer.
        assertEquals("5062240100001111" to "Nueva", cardsOf("ana.lopez@example.com", "Ana12345").last())

        val renamed = api.editarTarjeta(EditarTarjetaEnvelope().also { e ->
            e.aSoapenvHeader = header()
            e.bSoapenvBody = EditarTarjetaBody().also { b ->
                b.editarTarjetaRequest = EditarTarjetaRequest().also { it.identificador = userId; it.tarjeta = "5062240100001111"; it.alias = "Súper" }
            }
        }).execute().body()!!.body!!.editarTarjetaResponse!!
        assertEquals("0", renamed.responseError!!.codigo)
        // After the rename the card is still last and only its alias has changed.
        assertEquals("5062240100001111" to "Súper", cardsOf("ana.lopez@example.com", "Ana12345").last())

        val deleted = api.eliminarTarjeta(EliminarTarjetaEnvelope().also { e ->
            e.aSoapenvHeader = header()
            e.bSoapenvBody = EliminarTarjetaBody().also { b ->
                b.eliminarTarjetaRequest = EliminarTarjetaRequest().also { it.identificador = userId; it.tarjeta = "5062240100001111"; it.alias = "Súper" }
            }
        }).execute().body()!!.body!!.eliminarTarjetaResponse!!
        assertEquals("0", deleted.responseError!!.codigo)
        // The count falling from three back to two shows that the delete removed one card, the one
        // just added.
        assertEquals(2, cardsOf("ana.lopez@example.com", "Ana12345").size)
    }

    @Test
    fun movementsAndBalanceOfACardAndItsOnOffState() {
        val movements = api.consultarMovimientos(ConsultarMovimientosEnvelope().also { e ->
            e.aSoapenvHeader = header()
            e.bSoapenvBody = ConsultarMovimientosBody().also { b ->
                b.consultarMovimientosRequest = ConsultarMovimientosRequest().also { it.identificador = userId; it.tarjeta = "5062210112345678"; it.alias = "Gasolina" }
            }
        }).execute().body()!!.body!!.consultarMovimientosResponse!!
        // The formatted balance uses a comma between thousands and two decimals.
        assertEquals("1,520.50", ConstantsUtil.format(movements.saldo!!))
        // Movement amounts come back as text, in the order the server lists them.
        assertEquals(listOf("450.00", "300.00"), movements.transacciones!!.map { it.amount })

        var answer: DesactivaTarjetaResponseEnvelope? = null
        // State "A" is sent for the first card; the later login shows the server stored it as that
        // card's estatusOnOff.
        CallServiceUtil().desactivaTarjeta("5062210112345678", "A") { answer = it }
        awaitMain { answer != null }
        assertEquals("0", answer!!.body!!.desactivaTarjetaResponse!!.responseError!!.codigo)
        assertEquals("A", login("ana.lopez@example.com", "Ana12345").body!!.loginResponse!!.tarjetas!!.first().estatusOnOff)
    }

    @Test
    fun userDataAndPasswordChange() {
        // Local helper that returns only the error code; new is null when the password is not to
        // change, and both passwords pass through ConstantsUtil.encryptPass before sending.
        fun editarUsuario(current: String, new: String?, state: String) = api.editarUsuario(EditarUsuarioEnvelope().also { e ->
            e.aSoapenvHeader = header()
            e.bSoapenvBody = EditarUsuarioBody().also { b ->
                b.editarUsuarioRequest = EditarUsuarioRequest().also {
                    it.identificador = userId; it.correo = ""
                    it.autentificacion = ConstantsUtil.encryptPass(current)
                    it.autentificacionNueva = new?.let { p -> ConstantsUtil.encryptPass(p) }
                    it.entidadFederativa = state
                }
            }
        }).execute().body()!!.body!!.editarUsuarioResponse!!.responseError!!.codigo

        // The current password is checked first: a wrong one gets code 1, while the right one gets
        // code 0 and state 14 is saved, as the next login shows.
        assertEquals("1", editarUsuario("mala1234", null, "14"))
        assertEquals("0", editarUsuario("Ana12345", null, "14"))
        assertEquals("14", login("ana.lopez@example.com", "Ana12345").body!!.loginResponse!!.usuario!!.entidadFederativa)

        val changed = api.editarAuntentificacion(EditarAutentificacionEnvelope().also { e ->
            e.aSoapenvHeader = header()
            e.bSoapenvBody = EditarAutentificacionBody().also { b ->
                b.editarAutentificacionRequest = EditarAutentificacionRequest().also {
                    // This call sends only the identifier and the new encrypted password, not the
                    // current one.
                    it.identificador = userId; it.autentificacion = ConstantsUtil.encryptPass("Nueva2020")
                }
            }
        }).execute().body()!!.body!!.editarAutentificacionResponse!!
        assertEquals("0", changed.responseError!!.codigo)
        // After the change the old password is refused with code 1 and the new one is accepted.
        assertEquals("1", login("ana.lopez@example.com", "Ana12345").body!!.loginResponse!!.responseError!!.codigo)
        assertEquals("0", login("ana.lopez@example.com", "Nueva2020").body!!.loginResponse!!.responseError!!.codigo)
    }

    @Test
    fun businessTypesGasStationsAndNotifications() {
        // Business types are requested by operating system and product through the promos client
        // with the cms header, not header().
        val giros = SelvoToPromosInvoker.selvoToPromosApi.catalogoGiros(CatalogoGirosEnvelope().also { e ->
            e.aSoapenvHeader = cmsHeader()
            e.bSoapenvBody = CatalogoGirosBody().also { b ->
                b.catalogoGirosRequest = CatalogoGirosRequest().also { it.sistemaOperativo = "Android"; it.producto = "DES" }
            }
        }).execute().body()!!.body!!.catalgoGirosResponse!!
        assertEquals(listOf("Supermercados", "Farmacias", "Tiendas departamentales"), giros.giros!!.map { it.giro })

        // Latitude and longitude go as strings.
        val stations = SelvoToPromosInvoker.selvoToPromosApi.gasolinerias(GasolineriasEnvelope().also { e ->
            e.aSoapenvHeader = cmsHeader()
            e.bSoapenvBody = GasolineriasBody().also { b ->
                b.gasolinerasRequest = GasolinerasRequest().also { it.latitud = "19.4270"; it.longitud = "-99.1600" }
            }
        }).execute().body()!!.body!!.gasolinerasResponse!!
        assertEquals(listOf("1", "2"), stations.gasolineras!!.map { it.id })

        fun notifications(id: String): List<String?> {
            var answer: NotificacionesResponseEnvelope? = null
            // NotificationService answers through a callback like LoginService, so each call waits
            // on the main looper; a null list counts as no notifications.
            CallServiceUtil().NotificationService(id) { answer = it }
            awaitMain { answer != null }
            return answer!!.body!!.notificacionesResponse!!.notificaciones.orEmpty().map { it.identificador }
        }
        // An empty id gets only notifications 1 and 3, while user 1001 also gets 2.
        assertEquals(listOf("1", "3"), notifications(""))
        assertEquals(listOf("1", "2", "3"), notifications("1001"))
    }

    @Test
    fun aHeaderWithoutTheServiceIdentityIsRefused() {
        val answer = api.validarTarjeta(ValidarTarjetaEnvelope().also { e ->
            e.aSoapenvHeader = SelvoToHeader()
            e.bSoapenvBody = ValidarTarjetaBody().also { b ->
                b.validarTarjetaRequest = ValidarTarjetaRequest().also { it.tarjeta = "5062240100001111" }
            }
        }).execute().body()!!.body!!.validarTarjetaResponse!!
        assertEquals("99", answer.responseError!!.codigo)
    }
}
