/*
 * Maps validarTarjetaResponse into the optional error and ticket plus producto and tipo, both kept
 * as the raw text of their elements with no parsing. It is the innermost level under
 * ValidarTarjetaResponseEnvelope and ValidarTarjetaBodyResponse. Missing elements leave null, and
 * unknown ones are ignored.
 */
package com.selvoto.services.models.responses

import com.selvoto.services.models.commons.ResponseError
import com.selvoto.services.models.commons.ResponseTicket
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(prefix = "xmlns", reference = "http://mx.com.selvoto.ws/exposition/servicios/appsivale")
@Root(name = "validarTarjetaResponse", strict = false)
class ValidarTarjetaResponse {
    @get:Element(name = "responseError", required = false)
    @set:Element(name = "responseError", required = false)
    var responseError: ResponseError? = null

    @get:Element(name = "responseTicket", required = false)
    @set:Element(name = "responseTicket", required = false)
    var responseTicket: ResponseTicket? = null

    @get:Element(name = "producto", required = false)
    @set:Element(name = "producto", required = false)
    var producto: String? = null

    @get:Element(name = "tipo", required = false)
    @set:Element(name = "tipo", required = false)
    var tipo: String? = null
}
