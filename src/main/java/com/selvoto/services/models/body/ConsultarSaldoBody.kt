/*
 * Simple XML model of the SOAP body that wraps an optional consultarSaldoRequest; with strict =
 * false, unknown elements are ignored when reading.
 */
package com.selvoto.services.models.body

import com.selvoto.services.models.requests.ConsultarSaldoRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class ConsultarSaldoBody {

    @get:Element(name = "app:consultarSaldoRequest", required = false)
    @set:Element(name = "app:consultarSaldoRequest", required = false)
    var consultarSaldoRequest: ConsultarSaldoRequest? = null
}
