/*
 * Envelope for requests built around an AgregarTarjetaBody. Simple XML writes it as
 * soapenv:Envelope, with the common SelvoToHeader and the body placed directly under the root.
 */
package com.selvoto.services.models.envelopes

import com.selvoto.services.models.body.AgregarTarjetaBody
import com.selvoto.services.models.commons.SelvoToHeader
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

/**
 * Both prefixes are declared on the root element, so they stay in scope for every nested element,
 * including any app-prefixed elements inside the body.
 */
@NamespaceList(
    Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv"),
    Namespace(reference = "http://mx.com.selvoto.ws/exposition/servicios/appsivale", prefix = "app")
)
@Root(strict = false, name = "soapenv:Envelope")
class AgregarTarjetaEnvelope {
    @get:Element(required = false, name = "soapenv:Header")
    @set:Element(required = false, name = "soapenv:Header")
    var aSoapenvHeader: SelvoToHeader? = null

    @get:Element(required = false, name = "soapenv:Body")
    @set:Element(required = false, name = "soapenv:Body")
    var bSoapenvBody: AgregarTarjetaBody? = null
}
