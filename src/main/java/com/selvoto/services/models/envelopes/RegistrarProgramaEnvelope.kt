/*
 * SOAP envelope for a RegistrarProgramaBody. Callers fill the optional header and body on a
 * default instance, and Simple XML writes them under soapenv:Envelope.
 */
package com.selvoto.services.models.envelopes

import com.selvoto.services.models.body.RegistrarProgramaBody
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
class RegistrarProgramaEnvelope {
    /**
     * Each property annotates both its getter and its setter with the same element name, which
     * gives Simple XML a consistent pair for reading and writing.
     */
    @get:Element(name = "soapenv:Header", required = false)
    @set:Element(name = "soapenv:Header", required = false)
    var aSoapenvHeader: SelvoToHeader? = null
    /**
     * Because the body is not required, a response lacking soapenv:Body parses with this property
     * left null.
     */
    @get:Element(name = "soapenv:Body", required = false)
    @set:Element(name = "soapenv:Body", required = false)
    var bSoapenvBody: RegistrarProgramaBody? = null
}
