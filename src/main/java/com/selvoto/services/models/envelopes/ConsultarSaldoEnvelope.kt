/*
 * Envelope around a ConsultarSaldoBody. Simple XML emits soapenv:Envelope with the shared
 * SelvoToHeader and that body as its children.
 */
package com.selvoto.services.models.envelopes

import com.selvoto.services.models.body.ConsultarSaldoBody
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
 * With strict set to false, elements in a response that this class does not map are ignored
 * instead of making parsing fail.
 */
@Root(name = "soapenv:Envelope", strict = false)
class ConsultarSaldoEnvelope {
    @get:Element(name = "soapenv:Header", required = false)
    @set:Element(name = "soapenv:Header", required = false)
    var aSoapenvHeader: SelvoToHeader? = null
    /**
     * The body element is optional, so a null body is dropped from the output.
     */
    @get:Element(name = "soapenv:Body", required = false)
    @set:Element(name = "soapenv:Body", required = false)
    var bSoapenvBody: ConsultarSaldoBody? = null
}
