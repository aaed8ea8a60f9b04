/*
 * Wraps an optional Identificacion block under a root element whose name, soapenv:Header, includes
 * the prefix as literal text.
 */
package com.selvoto.services.models.commons

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Header", strict = false)
class SelvoToHeader {

    @get:Element(name = "identificacion", required = false)
    @set:Element(name = "identificacion", required = false)
    var identificacion: Identificacion? = null

}
