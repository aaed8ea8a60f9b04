/*
 * Simple XML binding for a giro element's optional idGiro and giro strings; strict = false ignores
 * other children.
 */
package com.android.sivaleservices.models.commons

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "giro", strict = false)
class Giro {

    @get:Element(name = "idGiro", required = false)
    @set:Element(name = "idGiro", required = false)
    var idGiro: String ?= null

    /**
     * This child element has the same tag name as its parent, giro.
     */
    @get:Element(name = "giro", required = false)
    @set:Element(name = "giro", required = false)
    var giro: String ?= null
}
