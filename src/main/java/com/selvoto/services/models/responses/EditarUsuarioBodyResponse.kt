/*
 * Body of the editarUsuario reply; Simple XML fills editarUsuarioResponse from the like-named
 * child and, since the root is non-strict, ignores any other element beside it.
 */
package com.selvoto.services.models.responses

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class EditarUsuarioBodyResponse {
    @get:Element(name = "editarUsuarioResponse", required = false)
    @set:Element(name = "editarUsuarioResponse", required = false)
    @Namespace(prefix = "xmlns", reference = "http://mx.com.selvoto.ws/exposition/servicios/appsivale")
    var editarUsuarioResponse: EditarUsuarioResponse? = null
}
