/*
 * Maps an estatus XML element onto optional id and value strings; absent elements leave null, and
 * strict = false skips unknown ones.
 */
package com.selvoto.services.models.commons

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "estatus", strict = false)
class Estatus {
    @get:Element(name = "id", required = false)
    @set:Element(name = "id", required = false)
    var id: String? = null

    @get:Element(name = "value", required = false)
    @set:Element(name = "value", required = false)
    var value: String? = null

}
