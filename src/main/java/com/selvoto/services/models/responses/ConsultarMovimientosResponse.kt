/*
 * Holds the consultarMovimientosResponse payload: the shared error and ticket parts, a saldo value
 * kept as text, and a list of Transaction entries. Every part is optional, so an error reply with
 * no movements still parses, with the absent parts left null. saldo is not converted to a number
 * here, so callers parse it themselves.
 */
package com.selvoto.services.models.responses

import com.android.sivaleservices.models.commons.Transaction
import com.selvoto.services.models.commons.ResponseError
import com.selvoto.services.models.commons.ResponseTicket
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "consultarMovimientosResponse", strict = false)
@Namespace(prefix = "xmlns", reference = "http://ws.example/exposition/servicios/app")
class ConsultarMovimientosResponse {
    @set:Element(name = "responseError", required = false)
    @get:Element(name = "responseError", required = false)
    var responseError: ResponseError? = null

    @set:Element(name = "responseTicket", required = false)
    @get:Element(name = "responseTicket", required = false)
    var responseTicket: ResponseTicket? = null

    @set:Element(name = "saldo", required = false)
    @get:Element(name = "saldo", required = false)
    var saldo: String? = null

    @set:ElementList(name = "transacciones", required = false)
    @get:ElementList(name = "transacciones", required = false)
    var transacciones: List<Transaction>? = null
}
