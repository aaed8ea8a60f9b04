/*
 * Carries a coordinate pair as the cms:gasolinerasRequest element; both values are strings, so the
 * caller decides how the numbers are formatted.
 */
package com.android.sivaleservices.models.requests

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "cms:gasolinerasRequest", strict = false)
class GasolinerasRequest {

    @set:Element(name = "latitud", required = false)
    @get:Element(name = "latitud", required = false)
    var latitud: String? = null

    @set:Element(name = "longitud", required = false)
    @get:Element(name = "longitud", required = false)
    var longitud: String? = null

}
