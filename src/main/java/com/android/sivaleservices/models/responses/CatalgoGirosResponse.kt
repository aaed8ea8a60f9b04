/*
 * Inner cms response for the giros catalogue, which Simple XML reads from inside
 * CatalogoGirosBodyResponse. strict = false lets unknown elements pass, and every child is
 * optional, so any field may stay null when its element is missing.
 */
package com.android.sivaleservices.models.responses

import com.android.sivaleservices.models.commons.Giro
import com.selvoto.services.models.commons.ResponseError
import com.selvoto.services.models.commons.ResponseTicket
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(prefix = "xmlns", reference = "http://services.example/exposition/servicios/app/cms")
@Root(name = "catalgoGirosResponse", strict = false)
class CatalgoGirosResponse  {

    @set:Element(name = "responseError", required = false)
    @get:Element(name = "responseError", required = false)
    var responseError: ResponseError? = null

    @set:Element(name = "responseTicket", required = false)
    @get:Element(name = "responseTicket", required = false)
    var responseTicket: ResponseTicket? = null

    /**
     * Without inline, Simple expects a giros wrapper element whose children each map to one Giro.
     */
    @set:ElementList(required = false, name = "giros")
    @get:ElementList(required = false, name = "giros")
    var giros: List<Giro>? = null
}
