/*
 * Envelope of the eliminarTarjeta reply; its Body child is read into EliminarTarjetaBodyResponse,
 * and body stays null without it.
 */
package com.selvoto.services.models.responses

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "S:Envelope", strict = false)
class EliminarTarjetaResponseEnvelope {
    @get:Element(name = "Body", required = false)
    @set:Element(name = "Body", required = false)
    var body: EliminarTarjetaBodyResponse? = null
}
