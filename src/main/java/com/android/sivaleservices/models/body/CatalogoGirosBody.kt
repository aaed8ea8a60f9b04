/*
 * Simple XML binds this class to a SOAP body holding one optional catalog request.
 */
package com.android.sivaleservices.models.body

import com.android.sivaleservices.models.requests.CatalogoGirosRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class CatalogoGirosBody {

    /**
     * Annotated on both getter and setter so Simple XML reads and writes through the property.
     */
    @get:Element(name = "app:catalgoGirosRequest", required = false)
    @set:Element(name = "app:catalgoGirosRequest", required = false)
    var catalogoGirosRequest: CatalogoGirosRequest? = null
}
