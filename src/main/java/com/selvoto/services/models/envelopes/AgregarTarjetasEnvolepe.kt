/*
 * Has the same shape as the other envelopes, but its body property holds an AgregarTarjetasBody.
 * Callers set the header and the body on a default-constructed instance before it is serialized.
 */
package com.selvoto.services.models.envelopes

import com.selvoto.services.models.body.AgregarTarjetasBody
import com.selvoto.services.models.commons.SelvoToHeader
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

@NamespaceList(
    Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv"),
    Namespace(reference = "http://mx.com.selvoto.ws/exposition/servicios/appsivale", prefix = "app")
)
@Root(strict = false, name = "soapenv:Envelope")
class AgregarTarjetasEnvolepe {
    @get:Element(required = false, name = "soapenv:Header")
    @set:Element(required = false, name = "soapenv:Header")
    var aSoapenvHeader: SelvoToHeader? = null

    /**
     * Annotating both accessors of the Kotlin property gives Simple XML a matching getter and
     * setter pair for this one element, used when writing and when reading.
     */
    @get:Element(required = false, name = "soapenv:Body")
    @set:Element(required = false, name = "soapenv:Body")
    var bSoapenvBody: AgregarTarjetasBody? = null
}
