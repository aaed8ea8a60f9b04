/*
 * Maps a servicio XML element onto optional id and value strings; Usuario collects these as its
 * servicios list, and missing elements stay null.
 */
package com.selvoto.services.models.commons

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "servicio", strict = false)
class Servicio {
    @get:Element(name = "id", required = false)
    @set:Element(name = "id", required = false)
    var id: String? = null

    @get:Element(name = "value", required = false)
    @set:Element(name = "value", required = false)
    var value: String? = null

}
