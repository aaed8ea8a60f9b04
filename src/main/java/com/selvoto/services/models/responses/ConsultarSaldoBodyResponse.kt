/*
 * Simple XML binds the Body element of a consultarSaldo SOAP reply here; with strict = false
 * unknown children are skipped, and an absent consultarSaldoResponse leaves the property null.
 */
package com.selvoto.services.models.responses

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class ConsultarSaldoBodyResponse {
    @get:Element(name = "consultarSaldoResponse", required = false)
    @set:Element(name = "consultarSaldoResponse", required = false)
    @Namespace(prefix = "xmlns", reference = "http://mx.com.selvoto.ws/exposition/servicios/appsivale")
    var consultarSaldoResponse: ConsultarSaldoResponse? =null
}
