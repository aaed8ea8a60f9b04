/*
 * Maps the SOAP Body by reading its catalgoGirosResponse child under the cms namespace; it sits
 * between CatalogoGirosResponseEnvelope and CatalgoGirosResponse.
 */
package com.android.sivaleservices.models.responses

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class CatalogoGirosBodyResponse {

    @set:Element(name = "catalgoGirosResponse", required = false)
    @get:Element(name = "catalgoGirosResponse", required = false)
    @Namespace(prefix = "xmlns", reference = "http://services.example/exposition/servicios/app/cms")
    var catalgoGirosResponse: CatalgoGirosResponse? = null
}
