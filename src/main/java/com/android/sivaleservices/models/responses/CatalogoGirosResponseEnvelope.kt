/*
 * Outermost S:Envelope for the giros reply; Simple XML starts parsing here and goes down into
 * Body.
 */
package com.android.sivaleservices.models.responses

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "S:Envelope", strict = false)
class CatalogoGirosResponseEnvelope {

    @get:Element(name = "Body", required = false)
    @set:Element(name = "Body", required = false)
    var body: CatalogoGirosBodyResponse? = null

}
