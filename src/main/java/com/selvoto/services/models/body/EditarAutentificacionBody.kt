/*
 * SOAP body for an EditarAutentificacionRequest, written as app:editarAutentificacionRequest. The
 * annotations sit on both getter and setter, and an absent element leaves the property null after
 * reading.
 */
package com.selvoto.services.models.body

import com.selvoto.services.models.requests.EditarAutentificacionRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class EditarAutentificacionBody {

    @get:Element(name = "app:editarAutentificacionRequest", required = false)
    @set:Element(name = "app:editarAutentificacionRequest", required = false)
    var editarAutentificacionRequest: EditarAutentificacionRequest? = null
}
