/*
 * Holds the consultarSaldoResponse payload: Simple XML sets the ticket, error and saldo children
 * through the annotated setters, and any child missing from the reply stays null because none of
 * them is required.
 */
package com.selvoto.services.models.responses

import com.selvoto.services.models.commons.ResponseError
import com.selvoto.services.models.commons.ResponseTicket
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(prefix = "xmlns", reference = "http://mx.com.selvoto.ws/exposition/servicios/appsivale")
@Root(name = "consultarSaldoResponse", strict = false)
class ConsultarSaldoResponse {
    @get:Element(name = "responseTicket", required = false)
    @set:Element(name = "responseTicket", required = false)
    var responseTicket: ResponseTicket? = null

    @get:Element(name = "responseError", required = false)
    @set:Element(name = "responseError", required = false)
    var responseError: ResponseError? = null

    /**
     * saldo is bound as raw text, so nothing here parses it or guards against it being null.
     */
    @get:Element(name = "saldo", required = false)
    @set:Element(name = "saldo", required = false)
    var saldo: String? = null

}
