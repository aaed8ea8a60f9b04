/*
 * Body of the editarTarjeta reply; Simple XML maps the editarTarjetaResponse child onto the
 * property, skips other children under strict = false, and leaves the property null when the child
 * is absent.
 */
package com.selvoto.services.models.responses

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class EditarTarjetaBodyResponse {
    @get:Element(name = "editarTarjetaResponse", required = false)
    @set:Element(name = "editarTarjetaResponse", required = false)
    @Namespace(prefix = "xmlns", reference = "http://mx.com.selvoto.ws/exposition/servicios/appsivale")
    var editarTarjetaResponse: EditarTarjetaResponse? = null
}
