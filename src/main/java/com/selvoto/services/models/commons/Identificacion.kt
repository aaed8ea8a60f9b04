package com.selvoto.services.models.commons

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Credentials block carried inside SelvoToHeader. Every element is optional, so a missing one stays
 * null when read.
 */
@Root(name = "identificacion", strict = false)
class Identificacion{
    @get:Element(name = "usuario", required = false)
    @set:Element(name = "usuario", required = false)
    var usuario: String? = null

    @get:Element(name = "password", required = false)
    @set:Element(name = "password", required = false)
    var password: String? = null

    @get:Element(name = "solicitante", required = false)
    @set:Element(name = "solicitante", required = false)
    var solicitante: String? = null
}
