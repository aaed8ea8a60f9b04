/*
 * soapenv:Body wrapper whose only child, app:consultarMovimientosRequest, carries a
 * ConsultarMovimientosRequest. The child is not required, so an unset request writes an empty
 * body.
 */
package com.selvoto.services.models.body

import com.selvoto.services.models.requests.ConsultarMovimientosRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class ConsultarMovimientosBody {

    @get:Element(name = "app:consultarMovimientosRequest", required = false)
    @set:Element(name = "app:consultarMovimientosRequest", required = false)
    var consultarMovimientosRequest: ConsultarMovimientosRequest? = null
}
