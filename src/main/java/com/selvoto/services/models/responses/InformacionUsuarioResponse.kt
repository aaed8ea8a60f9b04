/*
 * Payload of the informacionUsuario reply, read via InformacionUsuarioBodyResponse; besides the
 * optional error and ticket it carries usuario, and every field stays null when its element is
 * missing.
 */
package com.selvoto.services.models.responses

import com.selvoto.services.models.commons.ResponseError
import com.selvoto.services.models.commons.ResponseTicket
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(prefix = "xmlns", reference = "http://mx.com.selvoto.ws/exposition/servicios/appsivale")
@Root(name = "informacionUsuarioResponse", strict = false)
class InformacionUsuarioResponse {
    @get:Element(name = "responseError", required = false)
    @set:Element(name = "responseError", required = false)
    var responseError: ResponseError? = null

    @get:Element(name = "responseTicket", required = false)
    @set:Element(name = "responseTicket", required = false)
    var responseTicket: ResponseTicket? = null

    /**
     * usuario is bound as a single text value; nothing here parses or checks its content.
     */
    @get:Element(name = "usuario", required = false)
    @set:Element(name = "usuario", required = false)
    var usuario: String? = null

}
