/*
 * Wraps a ConsultarSaldoRequest under the element name app:consultarSaldpRequest inside
 * soapenv:Body. The property is optional, and null omits the element.
 */
package com.selvoto.services.models.body

import com.selvoto.services.models.requests.ConsultarSaldoRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class ConsultarSaldoBody {

    @get:Element(name = "app:consultarSaldpRequest", required = false)
    @set:Element(name = "app:consultarSaldpRequest", required = false)
    var consultarSaldoRequest: ConsultarSaldoRequest? = null
}
