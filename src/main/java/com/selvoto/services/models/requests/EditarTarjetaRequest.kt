/*
 * Maps the app:editarTarjetaRequest element. It holds identificador, tarjeta and alias as optional
 * string children, and any of them is dropped from the XML while null.
 */
package com.selvoto.services.models.requests

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * strict = false lets extra children pass during parsing.
 */
@Root(name = "app:editarTarjetaRequest", strict = false)
class EditarTarjetaRequest {

    @get:Element(name = "identificador", required = false)
    @set:Element(name = "identificador", required = false)
    var identificador: String? = null

    @get:Element(name = "tarjeta", required = false)
    @set:Element(name = "tarjeta", required = false)
    var tarjeta: String? = null

    @get:Element(name = "alias", required = false)
    @set:Element(name = "alias", required = false)
    var alias: String? = null

}
