/*
 * Maps registrarUsuarioResponse into the optional error and ticket plus identificador, kept as the
 * raw element text. It is reached through RegistrarUsuarioResponseEnvelope and then its body. All
 * three properties stay null when their elements are missing, and unlisted elements are skipped.
 */
package com.selvoto.services.models.responses

import com.selvoto.services.models.commons.ResponseError
import com.selvoto.services.models.commons.ResponseTicket
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(prefix = "xmlns", reference = "http://mx.com.selvoto.ws/exposition/servicios/appsivale")
@Root(name = "registrarUsuarioResponse", strict = false)
class RegistrarUsuarioResponse {
    @get:Element(name = "responseError", required = false)
    @set:Element(name = "responseError", required = false)
    var responseError: ResponseError? = null

    @get:Element(name = "responseTicket", required = false)
    @set:Element(name = "responseTicket", required = false)
    var responseTicket: ResponseTicket? = null

    @get:Element(name = "identificador", required = false)
    @set:Element(name = "identificador", required = false)
    var identificador: String? = null
}
