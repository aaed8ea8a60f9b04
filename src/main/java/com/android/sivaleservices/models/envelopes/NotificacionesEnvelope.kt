/*
 * Wraps a NotificacionesBody in a SOAP request: Simple XML emits the soapenv:Envelope root with
 * the soapenv and app namespace declarations, then the caller-set header and body under prefixed
 * element names.
 */
package com.android.sivaleservices.models.envelopes

import com.android.sivaleservices.models.body.NotificacionesBody
import com.selvoto.services.models.commons.SelvoToHeader
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

@NamespaceList(Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
        Namespace(prefix = "app", reference = "http://mx.com.selvoto.ws/exposition/servicios/app/cms"))
@Root(name = "soapenv:Envelope", strict = false)
class NotificacionesEnvelope {

    /**
     * Both elements are optional, so leaving the header null drops it from the request instead of
     * failing serialization.
     */
    @get:Element(name = "soapenv:Header", required = false)
    @set:Element(name = "soapenv:Header", required = false)
    var aSoapenvHeader: SelvoToHeader? = null

    @get:Element(name = "soapenv:Body", required = false)
    @set:Element(name = "soapenv:Body", required = false)
    var bSoapenvBody: NotificacionesBody? = null
}
