/*
 * Simple XML maps each gasolinera element onto these four optional string fields and skips unknown
 * children.
 */
package com.android.sivaleservices.models.commons

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "gasolinera", strict = false)
class Gasolinera {

    @get:Element(name = "id", required = false)
    @set:Element(name = "id", required = false)
    var id: String ?= null

    @get:Element(name = "direccion", required = false)
    @set:Element(name = "direccion", required = false)
    var direccion: String ?= null

    /**
     * Coordinates stay as strings, so callers must parse them to numbers; either may be null when
     * the element is absent.
     */
    @get:Element(name = "latitud", required = false)
    @set:Element(name = "latitud", required = false)
    var latitud: String ?= null

    @get:Element(name = "longitud", required = false)
    @set:Element(name = "longitud", required = false)
    var longitud: String ?= null
}
