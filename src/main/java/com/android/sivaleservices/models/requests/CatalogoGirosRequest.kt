/*
 * Builds the cms:catalgoGirosRequest element for Simple XML with two optional string children,
 * sistemaOperativo and producto; a null field is simply left out.
 */
package com.android.sivaleservices.models.requests

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "cms:catalgoGirosRequest", strict = false)
class CatalogoGirosRequest {

    @set:Element(name = "sistemaOperativo", required = false)
    @get:Element(name = "sistemaOperativo", required = false)
    var sistemaOperativo: String? = null

    @set:Element(name = "producto", required = false)
    @get:Element(name = "producto", required = false)
    var producto: String? = null

}
