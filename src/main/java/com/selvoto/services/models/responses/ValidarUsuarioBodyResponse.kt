/*
 * Body level under ValidarUsuarioResponseEnvelope. Its validarUsuarioResponse child, in the
 * namespace declared on the field, becomes a ValidarUsuarioResponse or stays null.
 */
package com.selvoto.services.models.responses

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class ValidarUsuarioBodyResponse {
    @get:Element(name = "validarUsuarioResponse", required = false)
    @set:Element(name = "validarUsuarioResponse", required = false)
    @Namespace(prefix = "xmlns", reference = "http://mx.com.selvoto.ws/exposition/servicios/appsivale")
    var validarUsuarioResponse: ValidarUsuarioResponse? = null
}
