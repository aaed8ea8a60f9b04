/*
 * SOAP envelope whose body is a ConsultarMovimientosBody. Simple XML annotations map it to a root
 * element with an optional header child and a body child.
 */
package com.selvoto.services.models.envelopes

import com.selvoto.services.models.body.ConsultarMovimientosBody
import com.selvoto.services.models.commons.SelvoToHeader
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

@NamespaceList(
    Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv"),
    Namespace(reference = "http://mx.com.selvoto.ws/exposition/servicios/appsivale", prefix = "app")
)
@Root(strict = false, name = "soapenv:Envelope")
class ConsultarMovimientosEnvelope {
    /**
     * The header is not required, so an envelope built without one leaves the element out, and a
     * response lacking one leaves this property null.
     */
    @get:Element(required = false, name = "soapenv:Header")
    @set:Element(required = false, name = "soapenv:Header")
    var aSoapenvHeader: SelvoToHeader? = null

    @get:Element(required = false, name = "soapenv:Body")
    @set:Element(required = false, name = "soapenv:Body")
    var bSoapenvBody: ConsultarMovimientosBody? = null
}
