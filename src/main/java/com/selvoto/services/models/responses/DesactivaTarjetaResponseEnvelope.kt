/*
 * Envelope of the DesactivaTarjeta reply; its Body child is parsed into
 * DesactivaTarjetaBodyResponse, and a missing Body leaves body null.
 */
package com.selvoto.services.models.responses

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "S:Envelope", strict = false)
class DesactivaTarjetaResponseEnvelope {
    @get:Element(name = "Body", required = false)
    @set:Element(name = "Body", required = false)
    var body: DesactivaTarjetaBodyResponse? = null
}
