/*
 * Maps app:informacionUsuarioRequest, whose single child identificador is optional and disappears
 * from the XML when null.
 */
package com.selvoto.services.models.requests

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "app:informacionUsuarioRequest", strict = false)
class InformacionUsuarioRequest {

    @get:Element(name = "identificador", required = false)
    @set:Element(name = "identificador", required = false)
    var identificador: String? = null

}
