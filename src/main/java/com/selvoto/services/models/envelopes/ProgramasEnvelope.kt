/*
 * Envelope around a ProgramasBody, built in the same header-plus-body form as the other SOAP
 * envelopes and serialized by Simple XML.
 */
package com.selvoto.services.models.envelopes

import com.selvoto.services.models.body.ProgramasBody
import com.selvoto.services.models.commons.SelvoToHeader
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

/**
 * Both namespace prefixes are declared on the root, so the body's prefixed elements stay within
 * their scope.
 */
@NamespaceList(
        Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv"),
        Namespace(reference = "http://mx.com.selvoto.ws/exposition/servicios/appsivale", prefix = "app")
)
@Root(name = "soapenv:Envelope", strict = false)
class ProgramasEnvelope {
    /**
     * The header is optional, so a null header is omitted on output, and a response without one
     * leaves this property null.
     */
    @get:Element(name = "soapenv:Header", required = false)
    @set:Element(name = "soapenv:Header", required = false)
    var aSoapenvHeader: SelvoToHeader? = null
    @get:Element(name = "soapenv:Body", required = false)
    @set:Element(name = "soapenv:Body", required = false)
    var bSoapenvBody: ProgramasBody? = null
}
