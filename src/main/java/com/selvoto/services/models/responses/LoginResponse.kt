/*
 * Maps the loginResponse element into an optional error, ticket, card list and user. Every child
 * is optional and strict=false skips unlisted ones, so any of the four properties can be null and
 * each needs a check before use.
 */
package com.selvoto.services.models.responses

import com.selvoto.services.models.commons.ResponseError
import com.selvoto.services.models.commons.ResponseTicket
import com.selvoto.services.models.commons.Tarjeta
import com.selvoto.services.models.commons.Usuario
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

/**
 * The login reply: the user with the cards registered to the account.
 */
@Namespace(prefix = "xmlns", reference = "http://mx.com.selvoto.ws/exposition/servicios/appsivale")
@Root(name = "loginResponse", strict = false)
class LoginResponse {
    @get:Element(name = "responseError", required = false)
    @set:Element(name = "responseError", required = false)
    var responseError: ResponseError? = null

    @get:Element(name = "responseTicket", required = false)
    @set:Element(name = "responseTicket", required = false)
    var responseTicket: ResponseTicket? = null

    /**
     * Read from a tarjetas wrapper element that holds one entry per Tarjeta. The property is null,
     * not an empty list, when the wrapper itself is missing.
     */
    @get:ElementList(name = "tarjetas", required = false)
    @set:ElementList(name = "tarjetas", required = false)
    var tarjetas: List<Tarjeta>? = null

    @get:Element(name = "usuario", required = false)
    @set:Element(name = "usuario", required = false)
    var usuario: Usuario? = null
}
