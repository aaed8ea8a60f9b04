/*
 * Maps the app:loginRequest element, which carries correo and autentificacion as optional string
 * children.
 */
package com.selvoto.services.models.requests

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * strict = false makes parsing tolerate elements this class does not map.
 */
@Root(name = "app:loginRequest", strict = false)
class LoginRequest {

    @get:Element(name = "correo", required = false)
    @set:Element(name = "correo", required = false)
    var correo: String? = null

    @get:Element(name = "autentificacion", required = false)
    @set:Element(name = "autentificacion", required = false)
    var autentificacion: String? = null

}
