/*
 * SOAP body holding a RegistrarProgramaRequest under app:registrarProgramaRequest. Simple XML maps
 * it through the annotated getter and setter, and null omits the element.
 */
package com.selvoto.services.models.body

import com.selvoto.services.models.requests.RegistrarProgramaRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class RegistrarProgramaBody {

    @get:Element(name = "app:registrarProgramaRequest", required = false)
    @set:Element(name = "app:registrarProgramaRequest", required = false)
    var registrarProgramaRequest: RegistrarProgramaRequest? = null
}
