/*
 * Maps the SOAP Body of a multi-card reply to its agregarTarjetasResponse child in the service
 * namespace. Other children are ignored, and the property stays null when the child is absent.
 */
package com.selvoto.services.models.responses

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class AgregarTarjetasBodyResponse {
    @set:Element(name = "agregarTarjetasResponse", required = false)
    @get:Element(name = "agregarTarjetasResponse", required = false)
    @Namespace(prefix = "xmlns", reference = "http://ws.example/exposition/servicios/app")
    var agregarTarjetasResponse: AgregarTarjetasResponse? = null
}
