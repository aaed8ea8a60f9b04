/*
 * Holds the agregarTarjetasResponse payload: the shared error and ticket parts, plus two plain
 * text elements, tarjetas and tarjeta. All four are optional and nullable, so a missing element
 * leaves its property null instead of failing the parse. Callers must handle any combination of
 * present and absent parts.
 */
package com.selvoto.services.models.responses

import com.selvoto.services.models.commons.ResponseError
import com.selvoto.services.models.commons.ResponseTicket
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "agregarTarjetasResponse", strict = false)
@Namespace(prefix = "xmlns", reference = "http://ws.example/exposition/servicios/app")
class AgregarTarjetasResponse {
    @set:Element(name = "responseError", required = false)
    @get:Element(name = "responseError", required = false)
    var responseError: ResponseError? = null

    @set:Element(name = "responseTicket", required = false)
    @get:Element(name = "responseTicket", required = false)
    var responseTicket: ResponseTicket? = null

    /**
     * tarjetas is mapped as a single text value, not as an element list.
     */
    @set:Element(name = "tarjetas", required = false)
    @get:Element(name = "tarjetas", required = false)
    var tarjetas: String? = null

    @set:Element(name = "tarjeta", required = false)
    @get:Element(name = "tarjeta", required = false)
    var tarjeta: String? = null
}
