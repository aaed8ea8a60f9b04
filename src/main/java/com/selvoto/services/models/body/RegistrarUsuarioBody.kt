/*
 * Wraps a RegistrarUsuarioRequest as app:registrarUsuarioRequest inside soapenv:Body. The element
 * is optional, so null writes an empty body.
 */
package com.selvoto.services.models.body

import com.selvoto.services.models.requests.RegistrarUsuarioRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class RegistrarUsuarioBody {

    @get:Element(name = "app:registrarUsuarioRequest", required = false)
    @set:Element(name = "app:registrarUsuarioRequest", required = false)
    var registrarUsuarioRequest: RegistrarUsuarioRequest? = null
}
