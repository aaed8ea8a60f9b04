/*
 * Body of the editarAutentificacion reply: Simple XML fills editarAutentificacionResponse from the
 * like-named child, strict = false skips any other children, and a missing child leaves the
 * property null.
 */
package com.selvoto.services.models.responses

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class EditarAutentificacionBodyResponse {
    @get:Element(name = "editarAutentificacionResponse", required = false)
    @set:Element(name = "editarAutentificacionResponse", required = false)
    @Namespace(prefix = "xmlns", reference = "http://mx.com.selvoto.ws/exposition/servicios/appsivale")
    var editarAutentificacionResponse: EditarAutentificacionResponse? = null
}
