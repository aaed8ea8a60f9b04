/*
 * Describes the SOAP request sent for the gasolinerias query: Simple XML writes a soapenv:Envelope
 * root that declares the soapenv and app prefixes, followed by the header and the GasolineriasBody
 * the caller sets.
 */
package com.android.sivaleservices.models.envelopes

import com.android.sivaleservices.models.body.GasolineriasBody
import com.selvoto.services.models.commons.SelvoToHeader
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

@NamespaceList(Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
        Namespace(prefix = "app", reference = "http://mx.com.selvoto.ws/exposition/servicios/app/cms"))
@Root(name = "soapenv:Envelope", strict = false)
class GasolineriasEnvelope {

    @get:Element(name = "soapenv:Header", required = false)
    @set:Element(name = "soapenv:Header", required = false)
    var aSoapenvHeader: SelvoToHeader? = null

    /**
     * The element names carry the soapenv prefix declared on the class, and required = false means
     * a null body is left out of the output instead of raising an error.
     */
    @get:Element(name = "soapenv:Body", required = false)
    @set:Element(name = "soapenv:Body", required = false)
    var bSoapenvBody: GasolineriasBody? = null
}
