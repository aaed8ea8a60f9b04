/*
 * Body of the DesactivaTarjeta reply: the element read is aplicarEstadoResponse, so the property
 * name and the XML name differ, and a reply without that element leaves the property null.
 */
package com.selvoto.services.models.responses

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class DesactivaTarjetaBodyResponse {
    @get:Element(name = "aplicarEstadoResponse", required = false)
    @set:Element(name = "aplicarEstadoResponse", required = false)
    @Namespace(prefix = "xmlns", reference = "http://mx.com.selvoto.ws/exposition/servicios/tarjeta")
    var desactivaTarjetaResponse: DesactivaTarjetaResponse? = null
}
