/*
 * Models the app:validarTarjetaRequest element that the Simple XML library writes, carrying
 * identificador, tarjeta and alias as optional text children. Any of them left null is omitted
 * from the output rather than raising an error.
 */
package com.selvoto.services.models.requests

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "app:validarTarjetaRequest", strict = false)
class ValidarTarjetaRequest {
    @set:Element(name = "identificador", required = false)
    @get:Element(name = "identificador", required = false)
    var identificador: String? = null

    @set:Element(name = "tarjeta", required = false)
    @get:Element(name = "tarjeta", required = false)
    var tarjeta: String? = null

    @set:Element(name = "alias", required = false)
    @get:Element(name = "alias", required = false)
    var alias: String? = null
}
