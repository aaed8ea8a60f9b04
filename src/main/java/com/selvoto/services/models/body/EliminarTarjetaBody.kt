/*
 * soapenv:Body carrying an EliminarTarjetaRequest as app:eliminarTarjetaRequest. The child is
 * optional, so a null property is omitted from the XML.
 */
package com.selvoto.services.models.body

import com.selvoto.services.models.requests.EliminarTarjetaRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class EliminarTarjetaBody {

    @get:Element(name = "app:eliminarTarjetaRequest", required = false)
    @set:Element(name = "app:eliminarTarjetaRequest", required = false)
    var eliminarTarjetaRequest: EliminarTarjetaRequest? = null
}
