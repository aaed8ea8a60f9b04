/*
 * Entry point for a multi-card reply. Callers walk body, then agregarTarjetasResponse, and
 * null-check each step.
 */
package com.selvoto.services.models.responses

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "S:Envelope", strict = false)
class AgregarTarjetasResponseEnvelope {
    @set:Element(name = "Body", required = false)
    @get:Element(name = "Body", required = false)
    var body: AgregarTarjetasBodyResponse? =  null
}
