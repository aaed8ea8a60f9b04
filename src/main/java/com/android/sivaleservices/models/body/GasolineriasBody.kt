/*
 * The same SOAP body shape, carrying an optional gas station request; non-strict parsing ignores
 * unrecognised child elements.
 */
package com.android.sivaleservices.models.body

import com.android.sivaleservices.models.requests.GasolinerasRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class GasolineriasBody {

    /**
     * The element may be absent because required is false, and this property then stays null.
     */
    @get:Element(name = "app:gasolinerasRequest", required = false)
    @set:Element(name = "app:gasolinerasRequest", required = false)
    var gasolinerasRequest: GasolinerasRequest? = null
}
