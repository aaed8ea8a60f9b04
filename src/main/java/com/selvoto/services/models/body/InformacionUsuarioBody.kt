/*
 * Wraps an InformacionUsuarioRequest as app:informacionUsuarioRequest in soapenv:Body. Both
 * accessors are annotated for Simple XML, and a missing element reads back as null.
 */
package com.selvoto.services.models.body

import com.selvoto.services.models.requests.InformacionUsuarioRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class InformacionUsuarioBody {

    @get:Element(name = "app:informacionUsuarioRequest", required = false)
    @set:Element(name = "app:informacionUsuarioRequest", required = false)
    var informacionUsuarioRequest: InformacionUsuarioRequest? = null
}
