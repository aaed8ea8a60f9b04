/*
 * Holds an EditarUsuarioRequest as the optional app:editarUsuarioRequest child of soapenv:Body.
 * Leaving it null writes the body with no child.
 */
package com.selvoto.services.models.body

import com.selvoto.services.models.requests.EditarUsuarioRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class EditarUsuarioBody {

    @get:Element(name = "app:editarUsuarioRequest", required = false)
    @set:Element(name = "app:editarUsuarioRequest", required = false)
    var editarUsuarioRequest: EditarUsuarioRequest? = null
}
