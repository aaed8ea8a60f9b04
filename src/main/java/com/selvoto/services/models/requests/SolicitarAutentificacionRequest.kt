/*
 * Wraps one optional correo element in an app:solicitarAutentificacionRequest root for the Simple
 * XML library. If correo is left null, it is omitted from the output.
 */
package com.selvoto.services.models.requests

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "app:solicitarAutentificacionRequest", strict = false)
class SolicitarAutentificacionRequest {
    @set:Element(name = "correo", required = false)
    @get:Element(name = "correo", required = false)
    var correo: String? = null
}
