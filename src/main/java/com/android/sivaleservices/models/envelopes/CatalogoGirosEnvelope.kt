/*
 * Builds a SOAP request envelope with Simple XML: the soapenv:Envelope root declares the soapenv
 * and app namespace prefixes, and the caller fills a header and a CatalogoGirosBody that are
 * written as soapenv:Header and soapenv:Body children.
 */
package com.android.sivaleservices.models.envelopes

import com.android.sivaleservices.models.body.CatalogoGirosBody
import com.selvoto.services.models.commons.SelvoToHeader
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList(Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
    Namespace(prefix = "app", reference = "http://mx.com.selvoto.ws/exposition/servicios/app/cms"))
class CatalogoGirosEnvelope {

    @get:Element(name = "soapenv:Header", required = false)
    @set:Element(name = "soapenv:Header", required = false)
    var aSoapenvHeader: SelvoToHeader? = null

    /**
     * With required = false, a null header or body is simply not written, so the request can leave
     * out either part without an error.
     */
    @get:Element(name = "soapenv:Body", required = false)
    @set:Element(name = "soapenv:Body", required = false)
    var bSoapenvBody: CatalogoGirosBody? = null
}
