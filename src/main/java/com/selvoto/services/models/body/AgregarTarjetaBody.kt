/*
 * Places an AgregarTarjetaRequest inside soapenv:Body as app:agregarTarjetaRequest. The getter and
 * setter carry the same annotation, so Simple XML maps the property through both.
 */
package com.selvoto.services.models.body

import com.selvoto.services.models.requests.AgregarTarjetaRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class AgregarTarjetaBody {

    @get:Element(name = "app:agregarTarjetaRequest", required = false)
    @set:Element(name = "app:agregarTarjetaRequest", required = false)
    var agregarTarjetaRequest: AgregarTarjetaRequest? = null
}
