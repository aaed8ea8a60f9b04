/*
 * Outermost S:Envelope for the notifications reply; Simple XML parses from here down through its
 * Body.
 */
package com.android.sivaleservices.models.responses

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "S:Envelope", strict = false)
class NotificacionesResponseEnvelope {

    @get:Element(name = "Body", required = false)
    @set:Element(name = "Body", required = false)
    var body: NotificacionesBodyResponse? = null
}
