/*
 * SOAP body holding an AgregarTarjetasRequest under app:agregarTarjetasRequest. The child is
 * optional, so the property may be null both when writing and after reading.
 */
package com.selvoto.services.models.body

import com.selvoto.services.models.requests.AgregarTarjetasRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class AgregarTarjetasBody {

    @get:Element(name = "app:agregarTarjetasRequest", required = false)
    @set:Element(name = "app:agregarTarjetasRequest", required = false)
    var agregarTarjetasRequest: AgregarTarjetasRequest? = null
}
