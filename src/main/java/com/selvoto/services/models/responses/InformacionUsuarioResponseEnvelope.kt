/*
 * Envelope of the informacionUsuario reply; Simple XML reads its Body into
 * InformacionUsuarioBodyResponse and leaves body null if the Body is missing.
 */
package com.selvoto.services.models.responses

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "S:Envelope", strict = false)
class InformacionUsuarioResponseEnvelope {
    @get:Element(name = "Body", required = false)
    @set:Element(name = "Body", required = false)
    var body: InformacionUsuarioBodyResponse? = null
}
