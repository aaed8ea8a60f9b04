/*
 * Body of the eliminarTarjeta reply; the eliminarTarjetaResponse child is mapped onto the
 * property, other children are skipped because the root is non-strict, and an absent child leaves
 * the property null.
 */
package com.selvoto.services.models.responses

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class EliminarTarjetaBodyResponse {
    @get:Element(name = "eliminarTarjetaResponse", required = false)
    @set:Element(name = "eliminarTarjetaResponse", required = false)
    @Namespace(prefix = "xmlns", reference = "http://mx.com.selvoto.ws/exposition/servicios/appsivale")
    var eliminarTarjetaResponse: EliminarTarjetaResponse? = null
}
