/*
 * Wraps an EliminarTarjetaBody and the common SelvoToHeader in a soapenv:Envelope root for Simple
 * XML, which writes the body under soapenv:Body.
 */
package com.selvoto.services.models.envelopes

import com.selvoto.services.models.body.EliminarTarjetaBody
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
 * Because strict is false, parsing does not fail on unmapped elements in a response; they are
 * skipped.
 */
@Root(strict = false, name = "soapenv:Envelope")
class EliminarTarjetaEnvelope {
    @get:Element(required = false, name = "soapenv:Header")
    @set:Element(required = false, name = "soapenv:Header")
    var aSoapenvHeader: SelvoToHeader? = null

    @get:Element(required = false, name = "soapenv:Body")
    @set:Element(required = false, name = "soapenv:Body")
    var bSoapenvBody: EliminarTarjetaBody? = null
}
