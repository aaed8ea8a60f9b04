/*
 * Maps the SOAP Body of the gasolineras reply, reading its gasolinerasResponse child into
 * GasolineriasResponse under the cms namespace; a missing child leaves the field null.
 */
package com.android.sivaleservices.models.responses

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class GasolineriasBodyResponse {

    @set:Element(name = "gasolinerasResponse", required = false)
    @get:Element(name = "gasolinerasResponse", required = false)
    @Namespace(prefix = "xmlns", reference = "http://services.example/exposition/servicios/app/cms")
    var gasolinerasResponse: GasolineriasResponse? = null
}
