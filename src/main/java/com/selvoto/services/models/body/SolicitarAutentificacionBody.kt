/*
 * soapenv:Body carrying a SolicitarAutentificacionRequest as app:solicitarAutentificacionRequest.
 * It is not required, so a null property is left out, and unknown sibling elements are ignored on
 * reading.
 */
package com.selvoto.services.models.body

import com.selvoto.services.models.requests.SolicitarAutentificacionRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class SolicitarAutentificacionBody {

    @get:Element(name = "app:solicitarAutentificacionRequest", required = false)
    @set:Element(name = "app:solicitarAutentificacionRequest", required = false)
    var solicitarAutentificacionRequest: SolicitarAutentificacionRequest? = null
}
