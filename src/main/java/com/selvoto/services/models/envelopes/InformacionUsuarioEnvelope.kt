/*
 * Envelope carrying an InformacionUsuarioBody. Simple XML maps the root and its optional header
 * and body children through the annotations on the accessors.
 */
package com.selvoto.services.models.envelopes

import com.selvoto.services.models.body.InformacionUsuarioBody
import com.selvoto.services.models.commons.SelvoToHeader
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

/**
 * The soapenv and app prefixes are declared once here on the root, and every descendant, the
 * body's contents included, can use them.
 */
@NamespaceList(
        Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv"),
        Namespace(reference = "http://mx.com.selvoto.ws/exposition/servicios/appsivale", prefix = "app")
)
@Root(name = "soapenv:Envelope", strict = false)
class InformacionUsuarioEnvelope {
    @get:Element(required = false, name = "soapenv:Header")
    @set:Element(required = false, name = "soapenv:Header")
    var aSoapenvHeader: SelvoToHeader? = null

    /**
     * The body is not required, so a null value is left out when writing, and a missing body
     * leaves it null when reading.
     */
    @get:Element(required = false, name = "soapenv:Body")
    @set:Element(required = false, name = "soapenv:Body")
    var bSoapenvBody: InformacionUsuarioBody? = null
}
