/*
 * Maps a user-registration SOAP envelope to and from XML with the Simple framework. The root
 * element declares the soapenv and app namespace prefixes, and holds an optional SelvoToHeader and
 * an optional RegistrarUsuarioBody.
 */
package com.selvoto.services.models.envelopes

import com.selvoto.services.models.body.RegistrarUsuarioBody
import com.selvoto.services.models.commons.SelvoToHeader
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

/**
 * With strict = false, parsing skips any child this class does not map, so extra elements in a
 * reply do not raise an error.
 */
@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList(
    Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
    Namespace(prefix = "app", reference = "http://mx.com.selvoto.ws/exposition/servicios/appsivale")
)
class RegistrarUsuarioEnvelope {

    @get:Element(name = "soapenv:Header", required = false)
    @set:Element(name = "soapenv:Header", required = false)
    var aSoapenvHeader: SelvoToHeader? = null

    @get:Element(name = "soapenv:Body", required = false)
    @set:Element(name = "soapenv:Body", required = false)
    var bSoapenvBody: RegistrarUsuarioBody? = null

}
