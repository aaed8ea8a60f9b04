/*
 * Holds a ValidarTarjetaRequest as the optional app:validarTarjetaRequest child of soapenv:Body.
 * Null omits it, and strict=false tolerates extra elements.
 */
package com.selvoto.services.models.body

import com.selvoto.services.models.requests.ValidarTarjetaRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class ValidarTarjetaBody {

    @get:Element(name = "app:validarTarjetaRequest", required = false)
    @set:Element(name = "app:validarTarjetaRequest", required = false)
    var validarTarjetaRequest: ValidarTarjetaRequest? = null
}
