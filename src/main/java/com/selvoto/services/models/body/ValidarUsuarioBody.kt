/*
 * Wraps a ValidarUsuarioRequest as app:validarUsuarioRequest in soapenv:Body. The element is left
 * out on writing when null, and the property is null after reading when the element is absent.
 */
package com.selvoto.services.models.body

import com.selvoto.services.models.requests.ValidarUsuarioRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class ValidarUsuarioBody {

    @get:Element(name = "app:validarUsuarioRequest", required = false)
    @set:Element(name = "app:validarUsuarioRequest", required = false)
    var validarUsuarioRequest: ValidarUsuarioRequest? = null
}
