/*
 * SOAP envelope whose body is an EditarUsuarioBody. The root declares the soapenv and app
 * prefixes, and the header and body are its optional children.
 */
package com.selvoto.services.models.envelopes

import com.selvoto.services.models.body.EditarUsuarioBody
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
class EditarUsuarioEnvelope {
    @get:Element(required = false, name = "soapenv:Header")
    @set:Element(required = false, name = "soapenv:Header")
    var aSoapenvHeader: SelvoToHeader? = null

    /**
     * Getter and setter carry the same element annotation, so Simple XML treats them as one
     * read-write element when it serializes and when it parses.
     */
    @get:Element(required = false, name = "soapenv:Body")
    @set:Element(required = false, name = "soapenv:Body")
    var bSoapenvBody: EditarUsuarioBody? = null
}
