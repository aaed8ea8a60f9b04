/*
 * Maps app:agregarTarjetasRequest, which holds an optional identificador together with a list of
 * Tarjeta objects.
 */
package com.selvoto.services.models.requests

import com.selvoto.services.models.commons.Tarjeta
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "app:agregarTarjetasRequest", strict = false)
class AgregarTarjetasRequest {

    @get:Element(name = "identificador", required = false)
    @set:Element(name = "identificador", required = false)
    var identificador: String? = null

    /**
     * By default ElementList wraps the entries inside one tarjetas element. When the list is null,
     * that wrapper is left out entirely.
     */
    @get:ElementList(name = "tarjetas", required = false)
    @set:ElementList(name = "tarjetas", required = false)
    var tarjetas: List<Tarjeta>? = null

}
