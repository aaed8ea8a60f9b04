/*
 * Wraps a ProgramasRequest as the optional app:programasRequest child of soapenv:Body. The child
 * is omitted when null, and the property is null when the child is absent.
 */
package com.selvoto.services.models.body

import com.selvoto.services.models.requests.ProgramasRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class ProgramasBody {

    @get:Element(name = "app:programasRequest", required = false)
    @set:Element(name = "app:programasRequest", required = false)
    var programasRequest: ProgramasRequest? = null
}
