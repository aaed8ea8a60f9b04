/*
 * Wraps a DesactivaTarjetaRequest under the element tar:aplicarEstadoRequest, whose name and
 * prefix differ from the property's, inside soapenv:Body. A null request omits it.
 */
package com.selvoto.services.models.body

import com.selvoto.services.models.requests.DesactivaTarjetaRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class DesactivaTarjetaBody {

    @get:Element(name = "tar:aplicarEstadoRequest", required = false)
    @set:Element(name = "tar:aplicarEstadoRequest", required = false)
    var desactivaTarjetaRequest: DesactivaTarjetaRequest? = null
}
