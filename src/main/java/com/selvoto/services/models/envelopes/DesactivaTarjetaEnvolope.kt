/*
 * Envelope for a DesactivaTarjetaBody. It is built like the other envelopes, but its second prefix
 * is bound to a different service namespace.
 */
package com.selvoto.services.models.envelopes

import com.selvoto.services.models.body.DesactivaTarjetaBody
import com.selvoto.services.models.commons.SelvoToHeader
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

/**
 * Unlike the other envelopes, this one declares the prefix tar for the tarjeta service namespace
 * instead of app, so prefixed body elements here can bind only to tar.
 */
@NamespaceList(
        Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv"),
        Namespace(reference = "http://mx.com.selvoto.ws/exposition/servicios/tarjeta", prefix = "tar")
)
@Root(name = "soapenv:Envelope", strict = false)
class DesactivaTarjetaEnvolope {
    @get:Element(required = false, name = "soapenv:Header")
    @set:Element(required = false, name = "soapenv:Header")
    var aSoapenvHeader: SelvoToHeader? = null

    @get:Element(required = false, name = "soapenv:Body")
    @set:Element(required = false, name = "soapenv:Body")
    var bSoapenvBody: DesactivaTarjetaBody? = null
}
