/*
 * Holds an ActivarCuentaRequest as the app:activarCuentaRequest child of soapenv:Body. A null
 * request leaves the child out when written, and strict=false skips unknown elements when read.
 */
package com.selvoto.services.models.body

import com.selvoto.services.models.requests.ActivarCuentaRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class ActivarCuentaBody {

    @get:Element(name = "app:activarCuentaRequest", required = false)
    @set:Element(name = "app:activarCuentaRequest", required = false)
    var activarCuentaRequest: ActivarCuentaRequest? = null
}
