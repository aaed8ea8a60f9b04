/*
 * Maps app:editarAutentificacionRequest, which pairs an optional identificador with an optional
 * autentificacion string.
 */
package com.selvoto.services.models.requests

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "app:editarAutentificacionRequest", strict = false)
class EditarAutentificacionRequest {

    @get:Element(name = "identificador", required = false)
    @set:Element(name = "identificador", required = false)
    var identificador: String? = null

    /**
     * Like every field here, this value is sent exactly as it is set.
     */
    @get:Element(name = "autentificacion", required = false)
    @set:Element(name = "autentificacion", required = false)
    var autentificacion: String? = null

}
