/*
 * Maps the SOAP envelope that wraps a SolicitarAutentificacionBody, with an optional SelvoToHeader
 * placed before it.
 */
package com.selvoto.services.models.envelopes

import com.selvoto.services.models.body.SolicitarAutentificacionBody
import com.selvoto.services.models.commons.SelvoToHeader
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

/**
 * The element name is written with its soapenv prefix. The NamespaceList attaches both prefix
 * declarations to this root, so nested app-prefixed elements resolve against it.
 */
@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList(
    Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
    Namespace(prefix = "app", reference = "http://mx.com.selvoto.ws/exposition/servicios/appsivale")
)
class SolicitarAutentificacionEnvelope {

    @get:Element(name = "soapenv:Header", required = false)
    @set:Element(name = "soapenv:Header", required = false)
    var aSoapenvHeader: SelvoToHeader? = null

    /**
     * Getter and setter carry the same element name so Simple pairs them as one property. A null
     * body is simply left out.
     */
    @get:Element(name = "soapenv:Body", required = false)
    @set:Element(name = "soapenv:Body", required = false)
    var bSoapenvBody: SolicitarAutentificacionBody? = null

}
