/*
 * Simple XML envelope for a LoginBody. The SelvoToHeader and the body sit as optional children of
 * soapenv:Envelope.
 */
package com.selvoto.services.models.envelopes

import com.selvoto.services.models.body.LoginBody
import com.selvoto.services.models.commons.SelvoToHeader
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

@NamespaceList(
        Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv"),
        Namespace(reference = "http://mx.com.selvoto.ws/exposition/servicios/appsivale", prefix = "app")
)
/**
 * The root name includes the soapenv prefix as written, and because strict is false, undeclared
 * elements in a response are ignored.
 */
@Root(name = "soapenv:Envelope", strict = false)
class LoginEnvelope {
    @get:Element(name = "soapenv:Header", required = false)
    @set:Element(name = "soapenv:Header", required = false)
    var aSoapenvHeader: SelvoToHeader? = null
    /**
     * The body is optional, so an instance whose body was never set serializes with no
     * soapenv:Body element.
     */
    @get:Element(name = "soapenv:Body", required = false)
    @set:Element(name = "soapenv:Body", required = false)
    var bSoapenvBody: LoginBody? = null
}
