/*
 * Inner cms response for the gasolineras call: a list of Gasolinera entries plus optional error
 * and ticket elements. strict = false skips unknown elements, and required = false on every child
 * means any of them can come back null.
 */
package com.android.sivaleservices.models.responses

import com.android.sivaleservices.models.commons.Gasolinera
import com.selvoto.services.models.commons.ResponseError
import com.selvoto.services.models.commons.ResponseTicket
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(prefix = "xmlns", reference = "http://services.example/exposition/servicios/app/cms")
@Root(name = "gasolinerasResponse", strict = false)
class GasolineriasResponse {

    /**
     * The element name is capitalized Gasolineras, unlike the other lists, and the XML must match
     * that case exactly.
     */
    @set:ElementList(name = "Gasolineras", required = false)
    @get:ElementList(name = "Gasolineras", required = false)
    var gasolineras: List<Gasolinera>? = null

    @set:Element(name = "responseError", required = false)
    @get:Element(name = "responseError", required = false)
    var responseError: ResponseError? = null

    @set:Element(name = "responseTicket", required = false)
    @get:Element(name = "responseTicket", required = false)
    var responseTicket: ResponseTicket? = null

}
