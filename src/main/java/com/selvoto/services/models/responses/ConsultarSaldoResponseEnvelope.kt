/*
 * Top of the consultarSaldo reply chain: the envelope's Body child is read into
 * ConsultarSaldoBodyResponse, which in turn holds ConsultarSaldoResponse.
 */
package com.selvoto.services.models.responses

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "S:Envelope", strict = false)
class ConsultarSaldoResponseEnvelope {
    @get:Element(name = "Body", required = false)
    @set:Element(name = "Body", required = false)
    var body: ConsultarSaldoBodyResponse? = null
}
