/*
 * Simple XML model of a SOAP envelope that carries an ActivarCuentaBody. The root soapenv:Envelope
 * holds an optional SelvoToHeader and that body as its two child elements.
 */
package com.selvoto.services.models.envelopes

import com.selvoto.services.models.body.ActivarCuentaBody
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
 * Because strict is false, a parsed response that has elements this class does not declare still
 * deserializes, and those elements are skipped.
 */
@Root(strict = false, name = "soapenv:Envelope")
class ActivarCuentaEnvelope {
    @get:Element(required = false, name = "soapenv:Header")
    @set:Element(required = false, name = "soapenv:Header")
    var aSoapenvHeader: SelvoToHeader? = null

    @get:Element(required = false, name = "soapenv:Body")
    @set:Element(required = false, name = "soapenv:Body")
    var bSoapenvBody: ActivarCuentaBody? = null
}
