/*
 * Reads a SOAP reply rooted at S:Envelope; strict = false skips the header and any other
 * undeclared child, keeping only Body, which stays null when missing.
 */
package com.android.sivaleservices.models.envelopes

import com.android.sivaleservices.models.responses.GasolineriasBodyResponse
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "S:Envelope", strict = false)
class GasolineriasResponseEnvelope {

    @get:Element(name = "Body", required = false)
    @set:Element(name = "Body", required = false)
    var body: GasolineriasBodyResponse? = null
}
