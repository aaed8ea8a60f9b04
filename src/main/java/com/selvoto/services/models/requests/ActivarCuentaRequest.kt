/*
 * Maps the app:activarCuentaRequest element, whose single child, identificador, is optional and is
 * omitted while null.
 */
package com.selvoto.services.models.requests

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "app:activarCuentaRequest", strict = false)
class ActivarCuentaRequest {

    @get:Element(name = "identificador", required = false)
    @set:Element(name = "identificador", required = false)
    var identificador: String? = null

}
