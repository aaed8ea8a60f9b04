/*
 * Root S:Envelope of this reply. Its Body child becomes a SolicitarAutentificacionBodyResponse, or
 * null if missing.
 */
package com.selvoto.services.models.responses

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "S:Envelope", strict = false)
class SolicitarAutentificacionResponseEnvelope {
    @get:Element(name = "Body", required = false)
    @set:Element(name = "Body", required = false)
    var body: SolicitarAutentificacionBodyResponse? = null
}
