/*
 * Holds the agregarTarjetaResponse payload, which contains only the shared error and ticket parts.
 * Neither element is required, so parsing succeeds when either is missing and the matching
 * property stays null. Callers should test both for null.
 */
package com.selvoto.services.models.responses

import com.selvoto.services.models.commons.ResponseError
import com.selvoto.services.models.commons.ResponseTicket
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "agregarTarjetaResponse", strict = false)
@Namespace(prefix = "xmlns", reference = "http://ws.example/exposition/servicios/app")
class AgregarTarjetaResponse {
    @set:Element(name = "responseError", required = false)
    @get:Element(name = "responseError", required = false)
    var responseError: ResponseError? = null

    @set:Element(name = "responseTicket", required = false)
    @get:Element(name = "responseTicket", required = false)
    var responseTicket: ResponseTicket? = null
}
