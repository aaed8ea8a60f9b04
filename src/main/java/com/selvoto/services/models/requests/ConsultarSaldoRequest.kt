/*
 * Maps app:consultarSaldoRequest, which has the same three optional children as the other card
 * requests: identificador, tarjeta and alias.
 */
package com.selvoto.services.models.requests

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * With strict = false, unknown children are skipped when this element is read back.
 */
@Root(name = "app:consultarSaldoRequest", strict = false)
class ConsultarSaldoRequest {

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
