/*
 * Simple XML envelope for an EditarTarjetaBody. The header and the body both default to null and
 * are set on a no-argument instance.
 */
package com.selvoto.services.models.envelopes

import com.selvoto.services.models.body.EditarTarjetaBody
import com.selvoto.services.models.commons.SelvoToHeader
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

@NamespaceList(
        Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv"),
        Namespace(reference = "http://mx.com.selvoto.ws/exposition/servicios/appsivale", prefix = "app")
)
@Root(name = "soapenv:Envelope", strict = false)
class EditarTarjetaEnvelope {
    /**
     * The header is optional, so leaving it null omits soapenv:Header from the output, and a
     * response without a header parses with this property null.
     */
    @get:Element(required = false, name = "soapenv:Header")
    @set:Element(required = false, name = "soapenv:Header")
    var aSoapenvHeader: SelvoToHeader? = null

    @get:Element(required = false, name = "soapenv:Body")
    @set:Element(required = false, name = "soapenv:Body")
    var bSoapenvBody: EditarTarjetaBody? = null
}
