/*
 * Wraps an EditarTarjetaRequest as app:editarTarjetaRequest within soapenv:Body. The element is
 * optional, and strict=false lets other elements pass unread.
 */
package com.selvoto.services.models.body

import com.selvoto.services.models.requests.EditarTarjetaRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class EditarTarjetaBody {

    @get:Element(name = "app:editarTarjetaRequest", required = false)
    @set:Element(name = "app:editarTarjetaRequest", required = false)
    var editarTarjetaRequest: EditarTarjetaRequest? = null
}
